/*
 * Sets a block's colours and sprite once in the constructor from the stage, its kind and variant,
 * and whether it sits in the ground rows, then draws it each frame from those fields. A single
 * stage overrides every other choice. Kinds 1 and grey variants reuse the brown block image and
 * recolour it, while compact blocks and kinds 3 and 4 get no sprite of their own because the draw
 * method paints them with shapes instead. Blocks start neither active nor solid, and hits have no
 * effect.
 */
package game.entity;

import app.util.Drawing;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;

import app.emoji.ColorMapper;

import app.stage.StageMath;
import app.stage.StageScreen;

/**
 * Block whose fill and outline colours and sprite depend on its kind and variant.
 * Kinds 3 and 4 are drawn as four rounded tiles with highlights; ground-row blocks of
 * other kinds (except 2) as an outlined rectangle with crack lines, the rest as a sprite.
 */
public class BlockSprite extends Block {
    public boolean activated2;
    public final boolean compact;
    public final Color2 fillColor;
    public Color2 outlineColor;

    public BlockSprite(int x, int y, int kind, int variant) {
        super(x, y, 0, kind, variant);
        boolean small;
        // Blocks in cell rows 2 and below, the ground rows, are compact; render draws them as an
        // outlined rectangle instead of a sprite (kinds 2, 3 and 4 excepted).
        if (y <= 2) {
            small = true;
        } else {
            small = false;
        }
        this.compact = small;
        // Blocks start inactive and not solid, so they neither block movement nor count as active
        // until something changes these flags.
        this.active = false; 
        this.solid = false; 
        int world = StageScreen.stageWorld(level.savedStage);
        // Only the last three digits of the saved stage are compared, e.g. a saved stage of 8402
        // gives 402.
        int stage = level.savedStage % 1000;
        this.outlineColor = Color2.BLACK; 
        // Stage 402 of world 8 has its own colours
        if (world == 8) {
            if (stage == 402) {
                this.fillColor = StageMath.greenColor;
                this.outlineColor = new Color2(130, 130, 255);
                // Returning here skips every kind-based branch, so in this stage only the colours
                // are set.
                return;
            }
        }
        if (kind == 2) {
            this.fillColor = StageMath.blackColor;
            this.sprite = new SpriteImage(Drawing.resolvePath(level.gameId, "block02.png", new StringBuilder())); 
            return;
        }
        SpriteImage tinted;
        if (kind == 1) {
            Color2 color = StageMath.blueGreenColor;
            this.fillColor = color;
            this.sprite = new SpriteImage(Drawing.resolvePath(level.gameId, "block000.png", new StringBuilder()));
            // The filter maps the image's three brown tones onto the new colour and its brighter
            // and darker shades, keeping the shading while changing the hue.
            tinted = ReaderUtils.applyFilter(this.sprite, new ColorMapper(new int[]{new Color2(150, 80, 30).argb, new Color2(210, 110, 40).argb, new Color2(110, 60, 20).argb}, new int[]{color.argb, color.brighter().argb, color.darker().argb}));
            this.sprite = tinted; 
            return;
        }
        if (kind == 3) {
            Color2 color = Color2.WHITE;
            this.fillColor = color;
            return;
        }
        if (kind == 4) {
            Color2 color = StageMath.greenColor;
            this.fillColor = color;
            return;
        }
        // Non-compact blocks of kind 0 or any other kind get the brown image, recoloured grey for
        // variant 3.
        if (!this.compact) {
            if (variant == 3) {
                Color2 color = Color2.LIGHT_GRAY;
                this.fillColor = color;
                this.outlineColor = Color2.GRAY; 
                this.sprite = new SpriteImage(Drawing.resolvePath(level.gameId, "block000.png", new StringBuilder()));
                tinted = ReaderUtils.applyFilter(this.sprite, new ColorMapper(new int[]{new Color2(150, 80, 30).argb, new Color2(210, 110, 40).argb, new Color2(110, 60, 20).argb}, new int[]{color.argb, color.brighter().argb, color.darker().argb}));
                this.sprite = tinted; 
            } else {
                this.fillColor = new Color2(150, 80, 30);
                this.sprite = new SpriteImage(Drawing.resolvePath(level.gameId, "block000.png", new StringBuilder())); 
            }
            return;
        }
        // Compact blocks get only colours: red, or grey with a grey outline for variant 3.
        if (variant != 3) {
            this.fillColor = StageMath.redColor;
            return;
        }
        Color2 color = Color2.LIGHT_GRAY;
        this.fillColor = color;
        this.outlineColor = Color2.GRAY; 
    }

    /**
     * Hits are ignored, so this block never reacts to being struck.
     */
    @Override public final void onHit(boolean byPlayer, boolean strong) {}

    public final void activate() {
        this.activated2 = true;
    }

    @Override public void drawInactive(PaintCanvas canvas) {
        int kind = this.kind2;
        if (kind != 2) {
            Color2 outline = this.outlineColor;
            Color2 fill = this.fillColor;
            if (kind == 3 || kind == 4) {
                int[][] corners = {new int[]{-1, -1}, new int[]{-1, 1}, new int[]{1, -1}, new int[]{1, 1}};
                int blockWidth = this.altWidth;
                // For a width of 30: radius = (15 + 2) / 2 = 8 and offset = 30 / 4 - 1 = 6, so
                // four 16-pixel tiles centred 6 pixels from the middle overlap into one rounded
                // shape.
                int radius = (blockWidth / 2 + 2) / 2;
                int offset = blockWidth / 4 - 1;
                for (int corner = 0; corner < 4; corner++) {
                    int centerX = this.lastScreenX + corners[corner][0] * offset;
                    int centerY = this.lastScreenY + corners[corner][1] * offset;
                    canvas.applyColor(fill);
                    int tileSize = radius * 2; 
                    canvas.fillRoundRect(centerX - radius, centerY - radius, tileSize, tileSize, 8, 8);
                    canvas.applyColor(outline);
                    canvas.drawRoundRectStroke(centerX - radius, centerY - radius, tileSize, tileSize, 8, 8);
                }
                canvas.applyColor(fill);
                int screenX = this.lastScreenX;
                int width = this.altWidth;
                int screenY = this.lastScreenY;
                int height = this.altHeight;
                // A filled rectangle 8 pixels smaller than the block covers the seams between the
                // four tiles.
                canvas.fillRect(Drawing.scaledOffset(width, 2, screenX, 4), Drawing.scaledOffset(height, 2, screenY, 4), width - 8, height - 8);
                // Kind 3 gets light grey highlights; kind 4 gets a brighter shade of its fill.
                canvas.applyColor(kind == 3 ? Color2.LIGHT_GRAY : fill.brighter());
                int x = this.lastScreenX;
                int y = this.lastScreenY;
                canvas.fillOval(x - 9, y - 11, 8, 8);
                canvas.fillOval(x + 1, y - 10, 8, 8);
                canvas.fillOval(x - 3, y - 2, 6, 14);
                return;
            }
            if (this.compact) {
                int x = this.lastScreenX;
                int y = this.lastScreenY;
                canvas.applyColor(fill);
                // The fill starts 15 pixels left of and above the centre, which assumes a block
                // about 30 pixels wide; the lines that follow draw cracks inside the outline.
                canvas.fillRect(x - 15, y - 15, this.altWidth, this.altHeight);
                canvas.applyColor(outline);
                canvas.drawLine(x + 8, y - 15, x + 8, y - 8);
                canvas.drawLine(x + 8, y - 8, x + 14, y - 8);
                canvas.drawLine(x + 8, y - 8, x, y + 14);
                canvas.drawLine(x - 14, y + 8, x, y + 14);
                canvas.drawRectStroke(x - 15, y - 15, this.altWidth - 1, this.altHeight - 1);
                return;
            }
        }
        // Reached by kind 2 and by non-compact blocks of kinds other than 3 and 4, the cases for
        // which the constructor loads a sprite.
        canvas.drawImageCentered(this.sprite, this.lastScreenX, this.lastScreenY);
    }
}
