/*
 * Draws one flying quarter of a broken block: it starts offset from the block's position, falls
 * with gravity of 0.6 per tick, and draws by clipping to its own 15-pixel square and rendering the
 * parent block shifted so that the matching quarter shows through.
 */
package game.entity;

import app.draw.PaintCanvas;
import app.game3.Sprite;

public final class BrickDebris extends Sprite {
    public final int offsetX;
    public final int offsetYIndex;
    public final Block parent;

    public BrickDebris(double startX, double startY, double offsetX, double offsetY, double velocityX,
                double velocityY, Block block) {
        super(startX + offsetX, startY + offsetY, 0);
        velX = velocityX;
        velY = velocityY;
        this.offsetX = (int) offsetX;
        offsetYIndex = (int) offsetY;
        parent = block;
        fixed = true;
        altHeight = 15;
        altWidth = 15;
    }

    @Override
    public final void onPrepare() {
        velY += 0.6;
    }

    @Override
    public final void drawInactive(PaintCanvas app) {
        // draw the parent block clipped to this piece
        int width = altWidth;
        int half = width / 2;
        app.saveAndClip(lastScreenX - half, lastScreenY - half, width, altHeight);
        // This overwrites the shared parent's position each time any piece is drawn.
        parent.setPos(lastScreenX - offsetX, lastScreenY - offsetYIndex);
        parent.render(app);
        app.restoreCanvas();
    }
}
