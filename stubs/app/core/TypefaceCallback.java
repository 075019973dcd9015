// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A font load's callback: told of the loaded typeface or of a failure.
package app.core;

import android.graphics.Typeface;

public abstract class TypefaceCallback implements callbacks.FontCallback {
	public abstract void onLoaded(Typeface typeface);
}
