// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A text input layout and its end icon.
package com.google.android.material.textfield;

public class TextInputLayout {
	public EndIcon m = new EndIcon();
	public static class EndIcon { public android.view.View q; }
}
