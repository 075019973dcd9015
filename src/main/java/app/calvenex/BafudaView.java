/*
 * Draws a pile slot: when the pile is empty, it first paints a 4-unit rounded outline with the
 * letter A at the pile's position, then runs the inherited pile drawing.
 */
package app.calvenex;

import app.cards.Pile;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;

public final class BafudaView extends Pile {

    public Color2 fillColor;
    public ButtonStyle strokePaint;

    public BafudaView(int x, int y, int width) {
        super(x, y, width);
    }

    @Override
    public final void draw(PaintCanvas canvas) {
        if (cards.items.size() == 0) {
            canvas.pushMatrix();
            canvas.translateCanvas(x, y);
            // The stroke width is pushed here and popped after the outline, so the 4-unit width
            // does not leak into later drawing.
            canvas.pushStrokeWidth();
            canvas.setStrokeWidth(4.0F);
            canvas.applyColor(fillColor);
            canvas.applyEffect(strokePaint);
            // The rectangle runs from -width/2+4 to width/2-4, which centres the outline on x and
            // insets it by 4 on each side.
            canvas.drawRoundRectStroke(-width / 2 + 4, 4, width - 8, height - 8, 6, 6);
            canvas.popStrokeWidth();
            canvas.drawTextCentered("A", 0, height / 2 - 3);
            canvas.popMatrix();
        }
        super.draw(canvas);
    }

}
