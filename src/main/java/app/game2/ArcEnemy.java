/*
 * Simulates and draws an enemy whose body is two filled arcs plus an eye, a polygon and a swinging
 * oval. Variant 4 starts fixed with zero gravity, may sway around baseY, and switches to state 2
 * once the map's scrollMark reaches -120. Other variants are launched upward toward the player in
 * state 1. In state 2, onStateChange gives it heavy gravity and bounceVelocity, and separate and
 * onPrepare reuse that velocity to bounce it off ground contact or the scrollMark line.
 */
package app.game2;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.stage.StageMath;

/** 扇形を組み合わせて描く敵 */
public final class ArcEnemy extends Creature {
    /**
     * Vertical speed given on every bounce; it is negative because a fall shows up as positive
     * velY, as separate checks.
     */
    public final double bounceVelocity;
    public final Color2 bodyColor;
    /**
     * Sway in pixels around baseY; only variant 4 can get 30, and a value of 0 skips the sway in
     * onPrepare.
     */
    public int swayAmplitude;
    /**
     * Holds the last y passed to setPos, which the sway in onPrepare oscillates around.
     */
    public double baseY;
    public ArcEnemy(int x, int y, int variant) {
        super(x, y, 10, variant);
        this.fixed = true;
        this.elapsed = AppState.sound.s(100);
        this.gravity = 0;
        this.bounceVelocity = -12.0d;
        // red needs variant 4 and a nonzero AppState.sound.s(4); when it is true the body uses
        // LIGHT_GRAY instead of rubyColor.
        boolean red = variant == 4 && AppState.sound.s(4) != 0;
        this.bodyColor = red ? Color2.LIGHT_GRAY : StageMath.rubyColor;
        if (variant != 4) {
            this.width -= 8;
            this.gravity = 0.2d;
            // m is +1 when the enemy is left of the player, so the launch heads toward the player;
            // for example a draw of 25 from t(10, 30) gives velX 2.5 times m.
            int m = this.screenX < this.player.screenX ? 1 : -1;
            this.velX = m * AppState.sound.t(10, 30) / 10.0d;
            double px = this.player.velX;
            // A positive product means the player moves the same way, so the player's speed is
            // added on top; an opposite or zero player speed leaves velX as drawn.
            if (0.0d < this.velX * px) {
                this.velX += px;
            }
            this.velY = -14.0d;
            changeState(1);
        } else {
            this.active = false;
            // Drifts left at 0.5 per step when red and at 1.0 otherwise.
            this.velX = -0.5d;
            if (!red) {
                this.velX = -0.5d * 2;
            }
            if (AppState.sound.s(3) == 0) {
                this.swayAmplitude = 30;
            }
        }
    }
    @Override
    public void onStateChange(int state) {
        // Entering state 2 releases the enemy: it stops moving sideways and starts at
        // bounceVelocity under gravity 2.0.
        if (state == 2) {
            this.fixed = false;
            this.active = true;
            this.gravity = 2.0d;
            this.velX = 0;
            this.velY = this.bounceVelocity;
        }
    }
    @Override
    public void setPos(double x, double y) {
        super.setPos(x, y);
        this.baseY = y;
    }
    @Override
    public void drawSprite(PaintCanvas g) {
        // 状態 2 で生きている間は描画位置を中心に反転して描く
        boolean f = 0 < this.health && this.state == 2;
        if (f) {
            g.pushMatrix();
            // Translate, scale, translate back mirrors the sprite about (lastScreenX, lastScreenY) instead of
            // the canvas origin.
            g.translateCanvas(this.lastScreenX, this.lastScreenY);
            g.scaleCanvas(-1.0d);
            g.translateCanvas(-this.lastScreenX, -this.lastScreenY);
        }
        // The body's box is altWidth wide and two-thirds of altHeight tall, centered on the draw
        // position.
        int i = this.altWidth / 2;
        int j = this.altHeight / 3;
        g.applyColor(this.bodyColor);
        // Each arc sweeps 150 degrees, which leaves a 60-degree gap: from 330 to 30 degrees when
        // moving right, and from 150 to 210 otherwise.
        if (0.0d < this.velX) {
            g.fillArc(this.lastScreenX - i, this.lastScreenY - j, i * 2, j * 2, 30, 150);
            g.fillArc(this.lastScreenX - i, this.lastScreenY - j, i * 2, j * 2, 180, 150);
        } else {
            g.fillArc(this.lastScreenX - i, this.lastScreenY - j, i * 2, j * 2, 0, 150);
            g.fillArc(this.lastScreenX - i, this.lastScreenY - j, i * 2, j * 2, 210, 150);
        }
        g.applyColor(Color2.WHITE);
        // The 6x6 eye sits i - 10 pixels toward the heading side and 2j/3 above the center; the -3
        // terms center the oval on that point.
        g.fillOval(this.lastScreenX + ((0.0d < this.velX ? 1 : -1) * (i - 10)) - 3, this.lastScreenY - ((j * 2) / 3) - 3, 6, 6);
        // The array is rebuilt on each call because the loop below rewrites it in place into
        // screen coordinates.
        int[][] p = {new int[]{13, 18, 18, 13}, new int[]{-3, -9, 9, 3}};
        int d = p[0].length - 1;
        while (0 <= d) {
            // Moving right negates the x offsets. For example, with lastScreenX 100, the values
            // 13,18,18,13 become 87,82,82,87.
            if (0.0d < this.velX) {
                int[] iArr = p[0];
                iArr[d] = iArr[d] * -1;
            }
            int[] iArr2 = p[0];
            iArr2[d] = iArr2[d] + this.lastScreenX;
            int[] iArr3 = p[1];
            iArr3[d] = iArr3[d] + this.lastScreenY;
            d--;
        }
        g.fillPolygonGrid(p);
        if (0.0d < this.velX) {
            g.pushMatrix();
            // The oval swings between +30 and -30 degrees (converted to radians), switching every
            // 10 ticks of elapsed, and pivots one pixel beside the center.
            g.rotateCanvas((this.elapsed % 20 < 10 ? 1 : -1) * 30 * 0.017453292519943295d, this.lastScreenX - 1, this.lastScreenY);
            g.fillOval(this.lastScreenX - 11, this.lastScreenY - 3, 10, 8);
            g.popMatrix();
        } else {
            g.pushMatrix();
            g.rotateCanvas((this.elapsed % 20 < 10 ? 1 : -1) * 30 * 0.017453292519943295d, this.lastScreenX + 1, this.lastScreenY);
            g.fillOval(this.lastScreenX + 1, this.lastScreenY - 3, 10, 8);
            g.popMatrix();
        }
        if (f) {
            g.popMatrix();
        }
    }
    @Override
    public void onDie() {
        this.velX = 0.0d;
        this.gravity = 1;
        if (this.state == 1) {
            this.velY = 0.1d;
        }
    }
    @Override
    public int separate(ComponentList list) {
        // A dead enemy skips collision and returns -1, the same value super.separate gives for no
        // contact.
        if (this.health == 0) {
            return -1;
        }
        // velY is saved first because super.separate may zero it on contact; a positive saved
        // value means the enemy was falling.
        double d = this.velY;
        int x = super.separate(list);
        // 落下中に着地したら跳ね返る
        if (x != -1 && this.velY == 0.0d && 0.0d < d) {
            // Lifts the enemy one unit off the surface before giving it bounceVelocity.
            setPosY(this.screenY - 1);
            this.velY = this.bounceVelocity;
        }
        return x;
    }
    @Override
    public void onPrepare() {
        super.onPrepare();
        int boundaryY = this.level.map.scrollMark;
        int i = this.state;
        if (i == 0) {
            // ignoreBounds is cleared only on the tick where elapsed equals exactly 100.
            if (this.elapsed == 100) {
                this.ignoreBounds = false;
            }
            if (this.swayAmplitude != 0) {
                // Offset is 30 * sin(0.01 * elapsed), a full cycle about every 628 ticks; for
                // example, elapsed 157 gives about +30.
                setPosY(this.baseY + (this.swayAmplitude * Math.sin(0.01d * this.elapsed)));
            }
        } else if (i == 1) {
            if (this.elapsed == 100) {
                this.ignoreBounds = false;
            }
        } else if (i == 2 && boundaryY < this.screenY) {
            setPosY(boundaryY);
            this.velY = this.bounceVelocity;
        }
        if (this.variant == 4 && this.state != 2) {
            // Before the drop, y is held at least altHeight/2 below scrollMark; for example,
            // scrollMark -300 and altHeight 40 give a minimum y of -280.
            if (-120 <= boundaryY) {
                changeState(2);
            } else if (this.screenY < (this.altHeight / 2) + boundaryY) {
                setPosY((this.altHeight / 2) + boundaryY);
            }
        }
    }
}
