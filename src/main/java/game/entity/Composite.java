/*
 * A question block that draws as its own BrickBlock while pending and as a normal question block
 * otherwise. The inner block is built from the same position, definition and skin.
 */
package game.entity;

import app.draw.PaintCanvas;

/**
 * Composite: question block (flags 16390) that is drawn as a brick block while pending.
 */
public final class Composite extends QuestionBlock {
    public final BrickBlock inner;

    public Composite(int x, int y, int modeCode, int modeDefId, int skinCode) {
        super(x, y, modeCode, modeDefId, skinCode);
        flags = 16390;
        inner = new BrickBlock(x, y, modeDefId, skinCode);
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        if(pending) {
            double screenX = lastScreenX;
            double screenY = lastScreenY;
            BrickBlock inner = this.inner;
            // The inner block is moved to this block's last screen position just before each draw,
            // so it follows this block wherever it goes.
            inner.setPos(screenX, screenY);
            inner.draw(g);
        }else {
            super.drawInactive(g);
        }
    }
}
