/*
 * A particle drawn as a yellow circle (255, 255, 0) that grows each frame while its alpha falls
 * linearly to zero over a fixed lifetime of 50.
 */
package ui.particle;

import app.draw.Color2;
import app.draw.PaintCanvas;

public final class FadingDot extends Particle {
    public final int radius;
    public int red;
    public int green;
    public int blue;

    public FadingDot(double startX, double startY, int radius) {
        super(startX, startY);
        this.red = 255;
        this.green = 255;
        this.blue = 0;
        this.radius = radius;
        this.lifetime = 50;
    }

    /** Draws a growing circle whose alpha fades out over the lifetime. */
    @Override
    public final void render(PaintCanvas canvas) {
        FadingDot fadingDot = this;
        // Integer math: frame 0 gives 255, frame 25 gives 127 and frame 50 gives 0, after which
        // nothing is drawn.
        int alpha = (int) ((double) (((fadingDot.lifetime - fadingDot.frames) * 255) / fadingDot.lifetime));
        if (alpha > 0) {
            // With radius 4 at frame 10, size is 21, giving a 42-px oval centred on drawX, drawY.
            int size = (fadingDot.frames * fadingDot.radius / 2) + 1;
            canvas.applyColor(new Color2(fadingDot.red, fadingDot.green, fadingDot.blue, alpha));
            canvas.fillOval(fadingDot.drawX - size, fadingDot.drawY - size, size * 2, size * 2);
        }
    }
}
