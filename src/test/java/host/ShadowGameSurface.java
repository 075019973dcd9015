/*
 * Replaces SurfaceView.getHolder for tests that use this shadow, so every SurfaceView returns one
 * static 500 × 800 BitmapSurfaceHolder, whose callbacks GameHost drives and whose bitmap it reads.
 * Because the holder is static, every host shares the same bitmap, and earlier pixels stay until
 * they are drawn over.
 */
package host;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The host's SurfaceView: its holder draws into a bitmap (Robolectric's own returns no canvas). */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	public static final BitmapSurfaceHolder holder = new BitmapSurfaceHolder(500, 800);

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
