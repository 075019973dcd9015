package game.entity;

import app.draw.Color2;
import app.draw.PaintCanvas;

/** Plain coloured block; a broken launcher pole falls apart into these. */ 
public final class Brick extends Block {
    /** Fill colour. */
    public Color2 color;

    /**
     * color stays null until assigned; the launcher sets it for each brick.
     */
    public Brick(int x, int y, int v, int kind, int size) {
        super(x, y, v, kind, size);
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        g.applyColor(color);
        g.fillRect(lastScreenX - altWidth / 2, lastScreenY - altHeight / 2, altWidth, altHeight);
    }
}
