// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A button whose background its helper builds.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class MaterialButton extends Button {
	public MaterialButton(Context context) { super(context); }
	public void setInternalBackground(Drawable background) { super.setBackground(background); }
}
