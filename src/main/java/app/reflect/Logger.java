/*
 * Sends log messages to Android's log with a shared prefix, and offers check helpers and a future
 * adapter. The instance methods are callback defaults that report nothing and capture nothing.
 */
package app.reflect;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;

import concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * The game's log: messages go to the Android log under TAG. The library pieces also extend it as
 * their callback base (a sheet's drag callback, an emoji text helper): those hooks do nothing here.
 */
public class Logger {
	/**
	 * Both values are static and can be changed, so a change applies to every later message.
	 */
	public static String domain = "game";
	public static String TAG = "GameLog";

	public Logger() {
	}

	// kind is the library piece's own: 0 for each of its users
	public Logger(int kind) {
	}

	/**
	 * The defaults allow no drag range, give 0 from the clamps and refuse every capture.
	 */
	public int getHorizontalRange(View child) { return 0; }
	public int getVerticalRange() { return 0; }
	public void onDragStateChanged(int state) { }
	public void onPositionChanged(View changedView, int left, int top) { }
	public void onReleased(View releasedChild, float xvel, float yvel) { }
	public int clampHorizontal(View child, int targetLeft) { return 0; }
	public int clampVertical(View child, int targetTop) { return 0; }
	public boolean tryCapture(View child, int pointerId) { return false; }

	/**
	 * The filters are returned unchanged.
	 */
	public InputFilter[] getFilters(InputFilter[] filters) { return filters; }
	public void setAllCaps(boolean allCapsEnabled) { }
	public void setEnabled(boolean enabled) { }

	// value kept between min and max
	public static int clamp(int value, int min, int max) {
		// Below min gives min; otherwise the result is capped at max. clamp(5, 0, 3) gives 3, and
		// clamp(-2, 0, 3) gives 0.
		return value < min ? min : Math.min(value, max);
	}

	public static void log(String message) {
		// Logs "game: message" under the tag GameLog.
		Log.d(TAG, domain + ": " + message);
	}

	public static void info(String message) {
		Log.i(TAG, domain + ": " + message);
	}

	public static void logError(String tag, String message, Throwable error) {
		// The caller's tag goes into the message text; the Android tag stays TAG.
		Log.e(TAG, domain + ": " + tag + ": " + message, error);
	}

	// The value, which must not be null
	public static <T> T checkNotNull(T value, String message) {
		if (value == null) throw new NullPointerException(message);
		return value;
	}

	// Throws with the message unless the condition holds
	public static void check(String message, boolean condition) {
		if (!condition) throw new IllegalStateException(message);
	}

	// A deferred result (a started FutureTask) as a future that tells listeners when it is done
	public static ListenableFuture asListenableFuture(Object deferred) {
		// deferred must be a FutureTask, or the cast throws.
		FutureTask task = (FutureTask) deferred;
		return new ListenableFuture() {
			@Override public void addListener(Runnable listener, Executor executor) {
				// Each listener gets its own background wait. It waits for the task, ignores any
				// failure, then runs the listener on the executor, so listeners run even when the
				// task fails.
				CompletableFuture.runAsync(() -> {
					try { task.get(); } catch (Exception ignored) { }
					executor.execute(listener);
				});
			}
			// get blocks until the task is done and passes on its failure as the task reports it.
			@Override public Object get() throws ExecutionException, InterruptedException { return task.get(); }
		};
	}
}
