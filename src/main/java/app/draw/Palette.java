/*
 * Declares the two fetch entry points; both return an untyped result that the caller must cast.
 */
package app.draw;

import app.data.ApiDropPayload;

/** A source that BackgroundTask mode 0 fetches from off the UI thread, with a client's options or by default. */
public interface Palette {
	Object fetch(ApiDropPayload client);

	Object fetchDefault(Object options);
}
