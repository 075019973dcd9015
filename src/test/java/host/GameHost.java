/*
 * Wraps one MainActivity for tests. The constructor builds and resumes it and hands its view the
 * shared bitmap surface; run() lets wall-clock time pass while the main looper's queued work runs;
 * and tap(), hold() and press() turn game coordinates into touch events on the view. topScreen()
 * and snapshot() read back what the game is showing, and stop() ends the loop and takes the
 * activity down.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.ads.GameScreen;
import app.scene.BaseScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jp.ne.valrevex.android.game.byebye_stress.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part for the game: creates and resumes MainActivity, hands its view the surface (as
 * Android's surface callbacks would) so the game loop runs, feeds taps, and keeps the main looper
 * going while time passes.
 */
public final class GameHost {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GameScreen view;

	public GameHost() {
		// Each host is a fresh process: the statics that outlive an activity start over
		app.draw.AppState.billing = null;
		app.game.GameScreen.selectedIndex = 0;
		// setup() takes the activity through create, start and resume, so _gameView exists before
		// the surface calls below.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = activity._gameView;
		// The same static 500 × 800 holder that ShadowGameSurface hands to every SurfaceView, so
		// snapshot() reads what this view draws.
		BitmapSurfaceHolder holder = ShadowGameSurface.holder;
		view.surfaceCreated(holder);
		// Passes format 0 and the bitmap's own size, as a device would report them after creation.
		view.surfaceChanged(holder, 0, holder.bitmap.getWidth(), holder.bitmap.getHeight());
	}

	// A host started as a returning player (first-run tutorial done), run until the game list has
	// faded in
	public static GameHost atGameList() {
		// Committed before the host exists, so the game's first start reads the tutorial as done.
		RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0).edit()
				.putBoolean("tutorial_opening_done", true).commit();
		GameHost host = new GameHost();
		host.run(1500);
		BaseScreen menu = host.topScreen();
		// Waits up to 100 runs of 200 ms, about 20 s, for the top screen to reach state 1, and
		// returns even if it never does.
		for (int i = 0; i < 100 && menu.state != 1; i++) host.run(200);
		host.run(1500);
		return host;
	}

	// Lets the game loop run for ms, running the main looper's work meanwhile
	public void run(long ms) {
		// Measured on the wall clock; the main looper is idled about every 10 ms, and once more at
		// the end so that work posted during the last sleep is run too.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the final idle.
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Taps at x, y in the game's coordinates
	public void tap(double x, double y) {
		press(x, y, x, y, 100);
	}

	// Taps the centre of a button
	public void tap(app.draw.Button button) {
		hold(button, 100);
	}

	// Holds the centre of a button for ms, then lets go
	public void hold(app.draw.Button button, long ms) {
		// The centre in game coordinates: a button at x 100 with width 50 gives x 125.
		int x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
		press(x, y, x, y, ms);
	}

	// Touches x, y, slides to toX, toY in ten moves, holds there for ms, then lets go
	public void press(double x, double y, double toX, double toY, long ms) {
		// All events share this down time, as the parts of one gesture do.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(event(now, MotionEvent.ACTION_DOWN, x, y));
		// Sends ten moves 20 ms apart, move i at fraction i/10 of the way, so the last one lands
		// exactly on toX, toY; a plain tap makes ten moves in place and takes about 200 ms plus
		// the hold.
		for (int i = 1; i <= 10; i++) {
			run(20);
			view.dispatchTouchEvent(event(now, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10));
		}
		run(ms);
		view.dispatchTouchEvent(event(now, MotionEvent.ACTION_UP, toX, toY));
	}

	private MotionEvent event(long downTime, int action, double x, double y) {
		// Maps game to view pixels as x × viewScale + viewMarginX; with a scale of 2 and a margin
		// of 10, game x 100 becomes 210.
		return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				(float) (x * view.viewScale + view.viewMarginX), (float) (y * view.viewScale + view.viewMarginY), 0);
	}

	// The screen on top of the view's screen stack, or null
	public BaseScreen topScreen() {
		// Screens are stacked in the event manager's actor list, and the last one added is on top.
		List actors = view.eventManager.actors;
		return actors.isEmpty() ? null : (BaseScreen) actors.get(actors.size() - 1);
	}

	// Writes what the view shows to a PNG file
	public void snapshot(File file) throws Exception {
		Bitmap frame;
		// Copies while holding the holder's monitor, so drawing code that synchronizes on the
		// holder cannot write mid-copy.
		synchronized (ShadowGameSurface.holder) {
			frame = ShadowGameSurface.holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public void stop() {
		// Lowered before the lifecycle calls, so the loop is told to end before the activity goes
		// away.
		view.running = false;
		controller.pause().stop().destroy();
	}
}
