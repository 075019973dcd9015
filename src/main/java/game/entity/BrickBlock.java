/*
 * Configures a breakable one-hit block whose look depends on kind and size. Most kinds load and
 * recolour a block image, while kind 4 is inactive and carries a posed creature drawn in two
 * colours. A big hit breaks it through Block.takeDamage, a small one only triggers the base bump
 * offset. render keeps the creature on the block's current position, which BrickDebris relies on
 * when it moves the block to draw each piece.
 */
package game.entity;

import android.graphics.Color;

import app.draw.Color2;
import app.draw.ColorScaleFilter;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.emoji.ColorMapper;
import app.game3.PoseSprite;
import app.stage.StageMath;
import app.util.Drawing;

public final class BrickBlock extends Block {
    public final Color2 tint;
    public PoseSprite creature;

    public Color2 flashColor;

    public BrickBlock(int x, int y, int kind, int size) {
        super(x, y, 1, kind, size);
        health = 1;
        Color2 base;
        if (kind == 2) {
            base = StageMath.blackColor;
            // The tint is blackColor darkened by 40 on red and green and 80 on blue, each channel
            // clamped to 0 to 255.
            int a = Color.red(base.argb) - 40;
            int b = Color.green(base.argb) - 40;
            int c = Color.blue(base.argb) - 80;
            if (a < 0) {
                a = 0;
            } else if (255 < a) {
                a = 255;
            }
            if (b < 0) {
                b = 0;
            } else if (255 < b) {
                b = 255;
            }
            if (c < 0) {
                c = 0;
            } else if (255 < c) {
                c = 255;
            }
            tint = new Color2(a, b, c);

            // ColorScaleFilter scales the image's channels by 0.8, 0.8 and 0.6.
            sprite = ReaderUtils.applyFilter(
                    new SpriteImage(Drawing.loadPath(this.level.gameId, "block02.png", new StringBuilder())),
                    new ColorScaleFilter(0.8, 0.8, 0.6));
        } else if (kind == 1) {
            base = tint = StageMath.blueGreenColor;

            sprite = new SpriteImage(Drawing.loadPath(this.level.gameId, "block10.png", new StringBuilder()));
            // ColorMapper swaps the image's red colour for blueGreenColor.
            sprite = ReaderUtils.applyFilter(sprite, new ColorMapper(StageMath.redColor.argb, base.argb));
        } else if (kind == 4) {
            // Inactive, so Block.takeDamage ignores it and it cannot break; no sprite is loaded
            // and the constructor returns early.
            active = false;
            creature = new PoseSprite(screenX, screenY, 0);
            creature.legSpread = 6.0D;
            creature.setScale(0.6D);
            creature.tilt = 5.0F;
            creature.setPose(new int[][]{{0, -7, -12, -8, 0, -1, 1, 7, 12, 7, 12},
                    {20, 12, -10, -3, 7, -3, -7, -4, -8, 14, 7}});
            // drawInactive uses flashColor for the offset copy and tint for the creature itself.
            flashColor = new Color2(190, 60, 100);
            tint = new Color2(255, 130, 130);
            return;
        } else {
            // Sizes other than 3 keep block10.png unchanged in red.
            if (size != 3) {
                base = tint = StageMath.redColor;

                sprite = new SpriteImage(Drawing.loadPath(this.level.gameId, "block10.png", new StringBuilder()));
                return;
            }

            base = tint = Color2.LIGHT_GRAY;

            sprite = new SpriteImage(Drawing.loadPath(this.level.gameId, "block10.png", new StringBuilder()));
            // Size 3 maps the red to light gray and a dark gray of 60, 60, 60 to gray.
            sprite = ReaderUtils.applyFilter(sprite, new ColorMapper(
                            new int[]{StageMath.redColor.argb, new Color2(60, 60, 60).argb},
                            new int[]{base.argb, Color2.GRAY.argb}));
        }
    }

    @Override
    public final void onHit(boolean isBig, boolean isDrawEffect) {
        // Health is 1, so one point of damage breaks the block; the break sound is queued whether
        // or not takeDamage changed anything.
        if (isBig) {
            takeDamage(1, null);
            game.queueSound("break_block");
        } else {
            super.onHit(isBig, isDrawEffect);
        }
    }

    @Override
    public final void render(PaintCanvas app) {
        lastScreenX = screenX;
        lastScreenY = screenY;
        // Moving the creature here keeps it on the block even after BrickDebris has moved the
        // block to draw a piece.
        if (this.creature != null) {
            this.creature.setPos(this.screenX, this.screenY);
        }
        this.drawInactive(app);
    }

    @Override
    public final void drawInactive(PaintCanvas app) {
        if (kind2 == 4) {
            PoseSprite creature = this.creature;
            if (creature != null) {
                // shadow copy offset by 3 px, then the creature itself
                creature.normalImage = flashColor;
                creature.setPosX(creature.screenX + 3);
                creature.draw(app);
                creature.normalImage = tint;
                creature.setPos(creature.screenX - 3, creature.screenY - 3);
                creature.draw(app);
                creature.setPosY(creature.screenY + 3);
            }
        } else {
            app.drawImageCentered(sprite, lastScreenX, lastScreenY);
        }
    }
}
