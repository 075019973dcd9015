/*
 * Draws a red cross with 8-unit strokes over the fixed x range 340 to 380, reaching 20 units above
 * and below the given center y.
 */
package app.scene;

import app.draw.Color2;
import app.draw.PaintCanvas;

public final class CrossIcon extends Widget {
    public final int left, right;
    public final int top, bottom;
    public final Color2 color;
    public boolean blinking;

    public CrossIcon(final int centerY) {
        left = 340;
        right = 380;
        top = centerY - 20;
        bottom = centerY + 20;
        color = Color2.RED;
    }

    @Override
    public final void draw(final PaintCanvas g) {
        // When blinking, drawing is skipped on ticks 76 to 79 of every 80, which gives a short
        // flicker.
        if (blinking && 75 < ticks % 80) {
            return;
        }
        g.applyColor(color);
        g.pushStrokeWidth();
        g.setStrokeWidth(8);
        g.drawLine(left, top, right, bottom);
        g.drawLine(left, bottom, right, top);
        g.popStrokeWidth();
    }
}
