package app.game3;

import android.graphics.Typeface;

import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;

import app.util.Drawing;

import app.ui.text.TextStyleHelper;

public final class TextStyle {
    public boolean increasing;
    public Color2 outlineColor;
    public Color2 upColor;
    public int y;
    public int animStep;
    public Color2 downColor;
    public int x;
    public ButtonStyle font;
    public Color2 color;
    public int value;
    public boolean outlined;
    public boolean shiftWithSize;

    /**
     * Sets the paint's font for this label and returns the pixel x of value drawn as text.
     */
    public final int drawLabel(PaintCanvas paintCanvas) {
        int i = this.animStep;
        ButtonStyle buttonStyle = this.font;
        // Level 50 applies the style as it is, with no size change.
        if (i == 50) {
            paintCanvas.applyEffect(buttonStyle);
        } else {
            TextStyleHelper textStyleHelper = buttonStyle.textStyle;
            Typeface typeface2 = (Typeface) textStyleHelper.target;
            Typeface typeface3 = Typeface.SERIF;
            // Maps the family to 0 for serif, 1 for sans-serif and 2 for monospace. Unknown
            // families count as serif.
            int i2 = typeface2 != typeface3 ? typeface2 == Typeface.SANS_SERIF ? (char) 1 : typeface2 == Typeface.MONOSPACE ? (char) 2 : (char) 0 : (char) 0;
            int i3 = textStyleHelper.textSize;
            if (i != 50) {
                // Size grows by 2 for each animStep below 50 and shrinks above it. Level 40 adds 20.
                i3 += (50 - i) * 2;
            }
            // Any family other than sans-serif or monospace keeps serif
            if (i2 != 0) {
                if (i2 == 1) {
                    typeface3 = Typeface.SANS_SERIF;
                } else if (i2 == 2) {
                    typeface3 = Typeface.MONOSPACE;
                } else {
                    typeface3 = null;
                }
            }
            Drawing.setFont(paintCanvas.paint, i3, typeface3, 1);
        }
        return paintCanvas.measureTextWidth(this.value + "");
    }
}
