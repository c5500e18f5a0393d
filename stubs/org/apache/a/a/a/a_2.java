// Stand-in for the NTP client of Apache commons-net (org.apache.commons.net.ntp.NTPUDPClient) under
// the shortened names the game calls: a(address).b().k().b() is
// getTime(address).getMessage().getTransmitTimeStamp().getTime(). It hands on to the real
// commons-net client. The port is the NTP port 123 unless the system property "ntp.port" names
// another.
package org.apache.a.a.a;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;

public class a_2 {

	private final NTPUDPClient client = new NTPUDPClient();

	public a_2() {
		client.setDefaultTimeout(10000);
	}

	/** getTime(address) */
	public Info a(InetAddress address) throws IOException {
		try {
			return new Info(client.getTime(address, Integer.getInteger("ntp.port", NTPUDPClient.DEFAULT_PORT)));
		} finally {
			client.close();
		}
	}

	/** TimeInfo */
	public static class Info {
		private final TimeInfo info;

		Info(TimeInfo info) {
			this.info = info;
		}

		/** getMessage() */
		public Packet b() {
			return new Packet(info.getMessage());
		}
	}

	/** NtpV3Packet */
	public static class Packet {
		private final NtpV3Packet packet;

		Packet(NtpV3Packet packet) {
			this.packet = packet;
		}

		/** getTransmitTimeStamp() */
		public Stamp k() {
			return new Stamp(packet.getTransmitTimeStamp());
		}
	}

	/** TimeStamp */
	public static class Stamp {
		private final TimeStamp stamp;

		Stamp(TimeStamp stamp) {
			this.stamp = stamp;
		}

		/** getTime(): milliseconds since 1970 */
		public long b() {
			return stamp.getTime();
		}
	}
}
