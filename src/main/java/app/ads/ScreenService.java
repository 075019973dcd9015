/*
 * A service whose release does nothing, so calling it any number of times has no effect.
 */
package app.ads;

/** A service the view may hold while it runs; MainActivity releases it before disposing the view. */
public final class ScreenService {
	public void release() {
	}
}
