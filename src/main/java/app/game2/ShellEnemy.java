/*
 * Simulates an enemy drawn as a togezo.png tile over a PoseSprite of legs. It waits in state 0
 * until standingOn is set. onPrepare then turns it toward the player, raises gravity and enters
 * state 1, where the legs animate through frameTable. onAlive and onPrepare both place the leg
 * sprite at the body's next position (position plus velocity) and flip it to the heading, and
 * drawSprite reuses that flip for the body image.
 */
package app.game2;

import app.draw.PaintCanvas;
import app.draw.SpriteCache;
import app.draw.SpriteImage;
import app.game3.PoseSprite;
import app.game3.Sprite;
import app.stage.StageMath;

/** togezo.png の画像と、子スプライトで動かす脚で描く敵 */
public final class ShellEnemy extends Creature {
    /**
     * Holds five leg poses, each an x row and a y row of 11 points; the first and last poses are
     * equal, so the looped animation wraps without a jump.
     */
    public final int[][][] frameTable = new int[][][]{new int[][]{new int[]{15, 6, -15, -10, 3, -8, -9, -1, -4, 1, 12}, new int[]{20, 20, 20, 17, 16, 15, 13, 17, 20, 20, 20}}, new int[][]{new int[]{11, 4, -8, -3, 3, -7, -9, -3, -9, 4, 12}, new int[]{20, 20, 20, 17, 15, 14, 12, 17, 20, 20, 20}}, new int[][]{new int[]{12, 1, -4, -1, 3, -8, -9, -10, -15, 6, 15}, new int[]{20, 20, 20, 17, 16, 15, 13, 17, 20, 20, 20}}, new int[][]{new int[]{12, 4, -9, -3, 3, -7, -9, -3, -8, 4, 11}, new int[]{20, 20, 20, 17, 15, 14, 12, 17, 20, 20, 20}}, new int[][]{new int[]{15, 6, -15, -10, 3, -8, -9, -1, -4, 1, 12}, new int[]{20, 20, 20, 17, 16, 15, 13, 17, 20, 20, 20}}};
    public final PoseSprite sprite;
    public final SpriteImage[] images;
    public ShellEnemy(int x, int y, int variant) {
        super(x, y, 14, variant);
        this.active = false;
        this.velX = 0.0d;
        this.gravity = 0.3d;
        this.sprite = new PoseSprite(this.screenX, this.screenY, 0);
        this.sprite.normalImage = StageMath.rubyColor;
        this.sprite.setPose(frameTable[0]);
        // Keeps only the first row of 30x30 tiles; drawSprite uses tile 1 in state 0 and tile 0
        // otherwise.
        this.images = SpriteCache.getInstance().loadTiles(this.spritePrefix + "togezo.png", 30, 30)[0];
    }
    @Override
    public void drawSprite(PaintCanvas g) {
        int i = this.state;
        PoseSprite poseSprite = this.sprite;
        if (i == 1) {
            // The legs are drawn first so the body image overlaps them.
            poseSprite.draw(g);
        }
        // The body rises one pixel for 10 of every 20 ticks of elapsed.
        int yi = this.elapsed % 20 < 10 ? 0 : -1;
        g.drawImageCenteredFlipped(this.images[this.state != 0 ? 0 : 1], this.lastScreenX, this.lastScreenY + yi, this.sprite.flipped, false);
    }
    @Override
    public boolean canStackOn(Sprite p) {
        return p.flags != 13;
    }
    @Override
    public void onAlive() {
        super.onAlive();
        // The legs are offset by half the difference between the body's and the legs' altHeight.
        this.sprite.setPos(this.posX + this.velX, this.posY + (this.altHeight / 2) - (this.sprite.altHeight / 2) + this.velY);
        this.sprite.flipped = 0.0d < this.velX;
    }
    @Override
    public void onPrepare() {
        super.onPrepare();
        int i = this.state;
        PoseSprite poseSprite = this.sprite;
        if (i != 0) {
            if (i == 1) {
                poseSprite.interpolatePose(frameTable, this.elapsed, 20, true);
            }
        } else if (this.standingOn != null) {
            // 着地したらプレイヤーの方へ歩き出す
            this.velX = this.speedScale * (this.screenX < this.player.screenX ? 1 : -1);
            this.gravity = 1.0d;
            changeState(1);
        }
        poseSprite.setPos(this.posX + this.velX, this.posY + (this.altHeight / 2) - (poseSprite.altHeight / 2) + this.velY);
        poseSprite.flipped = 0.0d < this.velX;
    }
}
