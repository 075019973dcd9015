/*
 * Implements SurfaceHolder over one ARGB bitmap, so that drawing code that locks a canvas, draws
 * and posts it ends up writing pixels that a test can read.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The host's surface: a bitmap that each locked canvas draws into, as a device's screen would show it. */
public final class BitmapSurfaceHolder implements SurfaceHolder {
	public final Bitmap bitmap;

	public BitmapSurfaceHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Each lock wraps the same bitmap in a new Canvas, so frames draw over each other in place and
	 * nothing is cleared between them.
	 */
	@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
	/**
	 * The dirty rectangle is ignored; the whole bitmap can be drawn.
	 */
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	/**
	 * There is nothing to post: the canvas has already written into the bitmap.
	 */
	@Override public void unlockCanvasAndPost(Canvas canvas) { }
	/**
	 * Callbacks are not kept, so the surface's creation and size change must be announced to the
	 * view by hand, as GameHost does.
	 */
	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
	/**
	 * No real Surface exists, so callers get null.
	 */
	@Override public Surface getSurface() { return null; }
}
