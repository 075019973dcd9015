/*
 * A QuestionBlock that sets flags to 5 after the parent constructor and draws nothing while
 * pending is true.
 */
package game.entity;

import app.draw.PaintCanvas;

/**
 * A hidden item block (flags 5): invisible and passable, except from below, until it is hit;
 * then it shows as a used question block and its item comes out.
 */
public final class Coin extends QuestionBlock {
    public Coin(int x, int y, int itemType, int kind, int size) {
        super(x, y, itemType, kind, size);
        flags = 5;
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        if (!pending) {
            super.drawInactive(g);
        }
    }
}
