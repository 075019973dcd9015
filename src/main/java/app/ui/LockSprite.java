/*
 * Draws a rounded button in lockColor, darkened while checked. When locked, it overlays a
 * three-quarter-circle arrow, and drawBorder is applied last on top of everything.
 */
package app.ui;

import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;

/** 角丸ボタン。locked のときは円弧の矢印を重ねて描く */
public final class LockSprite extends Button {
    public boolean locked;
    public Color2 lockColor;
    @Override
    public void draw(PaintCanvas g) {
        g.applyColor(this.checked ? this.lockColor.darker() : this.lockColor);
        g.fillRoundRect(this.x, this.y, this.width, this.height, 6, 6);
        if (this.locked) {
            // White is used only when lockColor is the BLACK constant itself (a reference
            // comparison); every other color gets black.
            g.applyColor(this.lockColor == Color2.BLACK ? Color2.WHITE : Color2.BLACK);
            g.pushStrokeWidth();
            g.setStrokeWidth(3.0f);
            int cx = this.x + (this.width / 2);
            int cy = this.y + (this.height / 2);
            // A radius-10 arc around the button center; the two lines from (cx - 3, cy - 10) form
            // the arrowhead.
            g.drawArcStroke(cx - 10, cy - 10, 20, 20, 180, 270);
            g.drawLine(cx - 3, cy - 10, cx + 1, cy - 15);
            g.drawLine(cx - 3, cy - 10, cx + 1, cy - 5);
            g.popStrokeWidth();
        }
        drawBorder(g);
    }
    public LockSprite(int ax, int ay, ButtonStyle style, String label, boolean border) {
        super(ax, ay, style, label, border);
    }
}
