/*
 * A flickering lantern that vanishes in a world burst when the player touches it or when it gets
 * behind the player within a 90 px band. Contact uses the plain sprite test, so it gives no score,
 * tally or collect sound. drawByKind and drawInactive both draw the same dome with its flame.
 */
package app.game.actor;

import app.draw.Color2;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.game3.Sprite;
import app.stage.Player;
import app.stage.StageMath;
import app.paint.ApiDropPayload;

/**
 * A flickering lantern. When the player touches it, or passes it while within
 * 90 px vertically, it triggers the world's burst and disappears.
 * {@code health > 0} selects the taller dome shape.
 */
public final class Lantern extends app.game.actor.GameActor {
    public int alpha;
    public final float[] gradientStops;
    public final Color2[] gradientColors;

    public Lantern(int x, int y) {
        super(StageMath.cellToPixelX(x), StageMath.cellToPixelY(y), 4);
        ignoreBounds = true;
        noCollide = false;
        lifeSpan = 2000;
        alpha = 255;
        gradientStops = new float[]{0f, 1f};
        gradientColors = new Color2[]{Color2.LIGHT_GRAY, Color2.GRAY};
        burstSound = null;
    }

    @Override
    public final void drawByKind(PaintCanvas g2) {
        drawInactive(g2);
    }

    @Override
    public final boolean collidesWith(Sprite other) {
        // Skips GameActor's collect handling, so touching the lantern adds no score popup, tally
        // or sound.
        boolean hit = this.collidesWith2(other);
        if (hit && other instanceof Player) {
            // Put the player on top of the lantern if its bottom is lower.
            if (this.screenY + this.altHeight / 2 < other.screenY + other.altHeight / 2) {
                other.setPosY(this.screenY - this.altHeight / 2 - other.altHeight / 2 - 1);
            }
            world.triggerBurst();
            die();
        }
        return hit;
    }

    @Override
    public final void onPrepare() {
        // The flicker keeps alpha between 195 and 255.
        this.alpha = 255 - (int) GeomUtil.abs(Math.sin(this.elapsed * 0.04) * 60.0);
        // Fires once the lantern's right edge is left of the player's right edge while their
        // centres are less than 90 px apart vertically.
        if (this.screenX + this.altWidth / 2 < this.player.screenX + this.player.altWidth / 2
                && Math.abs(this.screenY - this.player.screenY) < 90) {
            world.triggerBurst();
            this.die();
        }
    }

    @Override
    public final void drawInactive(PaintCanvas g2) {
        g2.applyColor(Color2.GRAY);
        // The body uses a gradient shader built from gradientStops and gradientColors, which is
        // cleared afterwards so the flame below is a flat colour.
        g2.setShaderFill(new ApiDropPayload((float) (this.lastScreenX - this.altWidth / 4),
                (float) (this.lastScreenY + this.altHeight / 4), this.altWidth / 2,
                this.gradientStops, this.gradientColors));
        // A positive health gives a 25 px tall body starting 2 px below centre; otherwise it is 21
        // px tall starting 5 px below.
        if (this.health > 0) {
            g2.fillArc((int) (this.lastScreenX - (int) (this.altWidth / 2)),
                    (int) (this.lastScreenY + 2), this.altWidth,
                    (int) (this.altHeight / 2 + 10), 0, 180);
        } else {
            g2.fillArc((int) (this.lastScreenX - (int) (this.altWidth / 2)),
                    (int) (this.lastScreenY + 5), this.altWidth,
                    (int) (this.altHeight / 2 + 6), 0, 180);
        }
        g2.setShaderFill(null);
        g2.applyColor(new Color2(this.alpha, this.alpha - 20, 0));
        if (this.health > 0) {
            g2.fillArc(this.lastScreenX - 8, (int) this.lastScreenY, 16, 14, 0, 180);
        } else {
            g2.fillArc(this.lastScreenX - 8, (int) (this.lastScreenY + 4), 16, 8, 0, 180);
        }
        // Lower half-ellipse drawn for both shapes, closing the flame's base.
        g2.fillArc((int) (this.lastScreenX - 8), (int) (this.lastScreenY + 4), 16, 4, 180, 180);
    }
}
