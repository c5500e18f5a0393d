// Stand-in for the network time server time-a.nist.gov that the daily reward asks (through NTPUDPClient):
// a small NTP server on this machine that answers with this machine's clock. Tests and the start
// driver run it, and map the server's host name to this machine (jdk.net.hosts.file), so no query
// leaves the machine.
package timeserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

public class NtpResponder extends Thread {

	private final DatagramSocket socket;

	/** Listens on the loopback address; port 0 takes a free port (see getPort). */
	public NtpResponder(int port) throws IOException {
		socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** The time this server answers with; this machine's clock. */
	protected long currentTime() {
		return System.currentTimeMillis();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				NtpV3Impl request = new NtpV3Impl();
				DatagramPacket in = request.getDatagramPacket();
				socket.receive(in);
				// Receive, reference and transmit times share one clock reading, and the leap
				// indicator, precision, root delay and reference ID stay at their zero defaults,
				// which a real server fills.
				TimeStamp now = TimeStamp.getNtpTime(currentTime());
				NtpV3Impl reply = new NtpV3Impl();
				reply.setMode(NtpV3Packet.MODE_SERVER);
				reply.setVersion(request.getVersion());
				reply.setStratum(1);
				reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
				reply.setReceiveTimeStamp(now);
				reply.setReferenceTime(now);
				reply.setTransmitTime(now);
				DatagramPacket out = reply.getDatagramPacket();
				out.setAddress(in.getAddress());
				out.setPort(in.getPort());
				socket.send(out);
			} catch (IOException e) {
				// closed, or a bad packet: go on until closed
			}
		}
	}

	public void close() {
		socket.close();
	}
}
