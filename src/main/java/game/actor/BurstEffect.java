/*
 * Drives a small piece of debris from a burst: it is launched at speed 8, gravity is added each
 * frame in both the prepare and alive phases, and collisions stay off for its first 14 frames.
 * Dying flips the vertical speed so the piece rebounds more slowly. Drawing rotates the canvas by
 * elapsed time and mirrors a bar, a six-point outlined polygon and a red mark by the sign of velX,
 * so the piece seems to tumble in its direction of travel.
 */
package game.actor;

import app.util.Drawing;

import app.ads.GameScreen;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.PaintCanvas;

import app.game3.AbstractBox;
import app.game3.Sprite;

import app.stage.StageMath;

/**
 * Short-lived effect piece that spins while it falls under gravity, drawn as a
 * tinted bar with a dark outlined polygon.
 */
public final class BurstEffect extends AbstractBox {
    /** Tint color of the bar (warm pinkish-white). */
    public final Color2 tint;

    public BurstEffect(double x, double y, double angle, Sprite source) {
        super(x, y, angle, 8.0, 0, 1, source);
        fixed = true;
        noCollide = true;
        // Draw size is 22 square and hit size 16 square, so the visible piece is slightly larger
        // than its collision box.
        altHeight = altWidth = 22;
        height = width = 16;
        lifeSpan = 200;
        tint = new Color2(255, 190, 160);
        GameScreen screen = (GameScreen) AppState.renderer;
        // The burst sound path is built from the current game's id, so the renderer must be a
        // GameScreen here or the cast fails.
        burstSound = Drawing.resolvePath(screen.getCurrentGame().gameId, "burst", new StringBuilder());
    }

    @Override public final void drawByKind(PaintCanvas g) {
        drawInactive(g);
    }

    /** Reverses the vertical speed and keeps a third of it. */
    @Override public final void onDie() {
        this.velY /= -3.0;
    }

    /** Applies gravity and advances. */
    @Override public final void onAlive() {
        this.velY += 0.1;
        advance();
    }

    /** Applies gravity; noCollide is cleared after 14 frames. */
    @Override public final void onPrepare() {
        this.velY += 0.1;
        if (this.elapsed == 14) {
            this.noCollide = false;
        }
    }

    @Override public final void drawInactive(PaintCanvas g) {
        // Rotation grows with elapsed frames, and its sign follows the horizontal direction:
        // moving left at frame 10 gives -10 × 0.3 = -3.0 radians.
        int rot = (0.0 < this.velX ? 1 : -1) * this.elapsed;
        g.rotateCanvas(((double) rot) * 0.3, (double) this.lastScreenX, (double) this.lastScreenY);
        g.applyColor(tint);
        // The tinted bar sits 3 pixels behind the centre relative to the direction of travel and
        // extends 5 pixels below the piece.
        int dx = (0.0 < this.velX ? -1 : 1) * 3;
        int dh = this.altHeight;
        g.fillRect(this.lastScreenX + dx, this.lastScreenY - dh / 2, 2, dh + 5);
        g.applyColor(Color2.BLACK);
        // The first row holds x offsets and the second row y offsets of a six-point outline around
        // the piece centre.
        int[][] quad = {
                new int[]{-11, -5, 10, 10, -5, -11},
                new int[]{-11, -7, -4, 0, 3, 7}
        };
        // A new array is built on each draw, so negating x when moving right mirrors the shape
        // without changing later frames; each point is then moved to screen coordinates.
        for (int i = quad[0].length - 1; i >= 0; i--) {
            if (0.0 < this.velX) {
                quad[0][i] *= -1;
            }
            quad[0][i] = this.lastScreenX + quad[0][i];
            quad[1][i] = this.lastScreenY + quad[1][i];
        }
        g.fillPolygonGrid(quad);
        g.applyColor(Color2.LIGHT_GRAY);
        g.drawPolygonStroke(quad);
        g.applyColor(StageMath.redColor);
        // The red mark sits on the opposite side from the bar's offset: at +6 when moving left, at
        // -6 when moving right.
        int sx = (!(0.0 < this.velX) ? 1 : -1) * 6;
        g.fillRect(this.lastScreenX + sx, this.lastScreenY - 5, 2, 6);
    }
}
