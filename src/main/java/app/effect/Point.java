/*
 * Draws a star polygon at the particle's position, sized by scale and shrinking over its lifetime.
 */
package app.effect;

import app.draw.Color2;
import app.draw.PaintCanvas;

import ui.particle.Particle;

/** A star that marks a gain (points, an item), shrinking away over its lifetime. */
public final class Point extends Particle {

    public Color2 paint;
    public double scale;

    public Point(double startX, double startY) {
        super(startX, startY);
        paint = Color2.YELLOW;
        scale = 3;
        // The lifetime also sets how fast render shrinks the star.
        lifetime = 30;
        velocityY = -1;
    }

    /** Draws a star outline that shrinks over the lifetime when one is set. */
    @Override
    public final void render(PaintCanvas canvas) {
        Point starParticle = this;
        // The outline is rebuilt on every call because it is scaled in place below.
        int[][] star = new int[][]{{-4, -1, 0, 1, 4, 1, 0, -1}, {0, -1, -6, -1, 0, 1, 6, 1}};
        // With a lifetime set, scale shrinks linearly toward 0. For example, scale 3, lifetime 30
        // and frame 15 give 1.5, truncated to 1. Without one, scale is used truncated.
        int scaleInt = (int) (starParticle.lifetime > 0 ? (starParticle.scale * ((double) (starParticle.lifetime - starParticle.frames))) / ((double) starParticle.lifetime) : starParticle.scale);
        // Row 0 holds the x values and row 1 the y values. Each vertex is scaled, then moved to
        // the draw point.
        int i = 0;
        while (i < star[0].length) {
            // Since scaleInt is whole, the star shrinks in steps. With scale 3 over 30 frames:
            // size 3 at frame 0, 2 for frames 1 to 10, 1 for frames 11 to 20, and 0 (a single
            // point) after that.
            star[0][i] = ((int) ((double) (star[0][i] * scaleInt))) + starParticle.drawX;
            star[1][i] = ((int) ((double) (star[1][i] * scaleInt))) + starParticle.drawY;
            i++;
        }
        canvas.applyColor(starParticle.paint);
        canvas.fillPolygonGrid(star);
    }
}
