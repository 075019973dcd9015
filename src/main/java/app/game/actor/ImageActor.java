/*
 * Draws its image centred on the actor and outlines it with a 4 px white rounded rectangle of
 * altWidth by altHeight, 26 by 30 from GameActor.
 */
package app.game.actor;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

/**
 * An actor drawn from a bitmap, framed by a white rounded outline.
 */
public final class ImageActor extends GameActor {
    public SpriteImage image;

    public ImageActor(double x, double y, int trajectory) {
        super(x, y, trajectory);
    }

    @Override
    public final void drawInactive(PaintCanvas g2) {
        g2.drawImageCentered(this.image, this.lastScreenX, this.lastScreenY);
        // Saved and restored so the 4 px width does not carry into later drawing.
        g2.pushStrokeWidth();
        g2.setStrokeWidth(4.0F);
        g2.applyColor(Color2.WHITE);
        g2.drawRoundRectStroke(this.lastScreenX - this.altWidth / 2, this.lastScreenY - this.altHeight / 2, this.altWidth, this.altHeight, 8, 8);
        g2.popStrokeWidth();
    }
}
