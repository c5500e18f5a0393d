/*
 * main sets system properties and starts a local time server, then runs the play test through
 * JUnitCore so that Robolectric sets up Android. play reads the steps back from the property, runs
 * each on a GameHost and prints the state after it. Failures are printed, and the exit status is
 * 1.
 */
package com.garlevel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import timeserver.NtpResponder;

/**
 * The start command: runs the game under Robolectric on a 480x320 landscape screen and plays the
 * steps given on the command line, printing the game state after each one.
 * 
 * Steps (x, y in screen pixels, 0,0 at the top left):
 *   frames:N           run N frames (25 frames are one second of the game)
 *   until:S            run frames until the game state is S (at most 1000 frames)
 *   tap:X,Y            finger down and up at X,Y (a frame after each)
 *   drag:X1,Y1,X2,Y2   finger down at X1,Y1, moved to X2,Y2 over 10 frames, then up
 *   press:X,Y move:X,Y release:X,Y   the three touch events one by one (no frame)
 *   back               the back key
 *   save:FILE.png      the screen as it is now, as a PNG file
 * 
 * Robolectric runs outside JUnit's test run here through JUnitCore; the steps reach the test
 * method as a system property, because Robolectric loads this class again in its own class loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayer {

	public static void main(String[] args) throws Exception {
		// As in the test run (pom.xml): Robolectric instruments Android here, and the only host
		// name the game looks up (the daily reward's time server) stays on this machine.
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		if (System.getProperty("jdk.net.hosts.file") == null) {
			System.setProperty("jdk.net.hosts.file", "src/test/resources/hosts");
		}
		// The daily reward's time server: a local one on a free port, as in the tests.
		NtpResponder timeServer = new NtpResponder(0);
		timeServer.start();
		// The chosen port is published before the test run starts.
		System.setProperty("ntp.port", "" + timeServer.getPort());
		// Arguments are joined with spaces and play splits on whitespace again, so a step must not
		// contain spaces: "tap:10, 20" would become the two steps "tap:10," and "20".
		System.setProperty("gameplayer.steps", String.join(" ", args));
		Result result = JUnitCore.runClasses(GamePlayer.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		// Exit code 0 only when the test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		GameHost host = new GameHost();
		// As RenderThread, a frame that throws is printed and the game goes on.
		host.lenient = true;
		System.out.println("start -> state " + GameHost.state());
		// An empty property splits to one empty string, which the isEmpty check skips.
		for (String step : System.getProperty("gameplayer.steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			// A limit of 2 keeps any later colons in the argument, so save:a:b.png writes a:b.png.
			String[] p = step.split(":", 2);
			// save's argument is a file name, so it is not parsed as numbers. A step with no
			// colon, like back, gets an empty array, and a numeric step given too few numbers
			// fails with ArrayIndexOutOfBoundsException.
			int[] n = p.length > 1 && !p[0].equals("save") ? numbers(p[1]) : new int[0];
			switch (p[0]) {
			case "frames":
				host.frames(n[0]);
				break;
			case "until":
				// The result of waitFor is not checked; the printed state shows whether the state
				// was reached.
				host.waitFor(n[0], 1000);
				break;
			case "tap":
				host.tap(n[0], n[1]);
				break;
			case "drag":
				// Ten steps make 12 frames: one after the down, ten moves, and one after the up.
				host.drag(n[0], n[1], n[2], n[3], 10);
				break;
			case "press":
				host.press(n[0], n[1]);
				break;
			case "move":
				host.move(n[0], n[1]);
				break;
			case "release":
				host.release(n[0], n[1]);
				break;
			case "back":
				host.back();
				break;
			case "save":
				host.save(p[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
			// isFinishing turns true once finish has been called, for example by
			// GameActivity.quit.
			System.out.println(step + " -> state " + GameHost.state()
					+ (host.activity.isFinishing() ? " (the game has quit)" : ""));
		}
	}

	private static int[] numbers(String s) {
		String[] parts = s.split(",");
		int[] n = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Spaces around a number are trimmed, and any part that is not an integer throws
			// NumberFormatException, which fails the test.
			n[i] = Integer.parseInt(parts[i].trim());
		}
		return n;
	}
}
