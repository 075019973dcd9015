/*
 * Runs the game with a local GameServer holding three entries, then replays the steps given in the
 * taps property one after another. Each step is either a tap followed by the wait or a slide whose
 * final hold is the wait. After the start and after every step, report() saves the frame and
 * prints the class names of the top screen and the running game, so each frame can be matched to
 * its printed line.
 */
package host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): runs MainActivity under Robolectric, lets the game loop go,
 * then applies the taps of -Dtaps="x,y;x,y..." (game coordinates, 500x800) with -Dwait ms between
 * them; a step "x,y>x2,y2" touches x,y, slides to x2,y2 and holds there for the wait. After each step it writes the frame to -Dout (a folder) as step-N.png and prints the class of
 * the top screen and of the running game. The game's server is the stand-in of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGameSurface.class, ShadowSpinnerSelection.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	@Test
	public void start() throws Exception {
		String taps = System.getProperty("taps", "");
		long wait = Long.parseLong(System.getProperty("wait", "1500"));
		File out = new File(System.getProperty("out", "target/start"));
		out.mkdirs();
		server.GameServer.startHere("A puzzle game", "A racing game", "More stages");
		GameHost host = new GameHost();
		host.run(wait);
		report(host, out, 0, "start");
		// Splitting an empty string would give one empty step that fails to parse, so no taps
		// means no steps.
		String[] steps = taps.isEmpty() ? new String[0] : taps.split(";");
		for (int i = 0; i < steps.length; i++) {
			// Splits on both "," and ">": "10,20>30,40" gives four parts and a slide, and "10,20"
			// gives two and a tap; any other count is read as a tap at the first two numbers.
			String[] xy = steps[i].split("[,>]");
			if (xy.length == 4) {
				// The wait is the hold at the end of the slide, so no extra run follows.
				host.press(Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim()),
						Double.parseDouble(xy[2].trim()), Double.parseDouble(xy[3].trim()), wait);
			} else {
				host.tap(Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim()));
				host.run(wait);
			}
			report(host, out, i + 1, "tap " + steps[i].trim());
		}
		host.stop();
	}

	private static void report(GameHost host, File out, int step, String what) throws Exception {
		// Step 0 is the frame from before any tap.
		File png = new File(out, "step-" + step + ".png");
		host.snapshot(png);
		Object top = host.topScreen();
		Object game = host.view.currentGame;
		System.out.println("step " + step + " (" + what + "): screen " + (top == null ? "-" : top.getClass().getName())
				+ ", game " + (game == null ? "-" : game.getClass().getName()) + ", frame " + png.getPath());
	}
}
