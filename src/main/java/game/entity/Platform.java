/*
 * Draws a multi-cell platform as one shape. The constructor sizes it to cols by rows cells, picks
 * a three-stop gradient by world, kind and size, and registers one hidden BlockSprite per cell.
 * type decides the shape drawn in drawInactive. Types 1 and 4 give a full-width cap row at the top
 * or bottom with a narrower stem, and types 8 and 2 give a full-height cap column at the left or
 * right with a shorter body.
 */
package game.entity;

import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.paint.ApiDropPayload;
import app.stage.StageMath;
import app.stage.StageScreen;
import app.util.Drawing;

/**
 * Block spanning cols by rows cells. It adds one hidden, inactive BlockSprite per covered cell to
 * enemies, each owned by this platform, and draws the whole shape itself.
 */
public final class Platform extends Block {
    public final DirectionalInfo map;
    public final int type, cols, rows;
    public final float[] stops;
    public final Color2[] colors;

    public Platform(int x, int y, int cols, int rows,
             int kind, int size, DirectionalInfo map, int type, ComponentList enemies) {
        super(x, y, 3, kind, size);

        int width = altWidth = cols * 30;
        int height = altHeight = rows * 30;
        // Moves the centre by -15 + width/2 and 15 - height/2; cols 3 and rows 2 give +30 and -15.
        setPos(screenX - 15 + width / 2, screenY + 15 - height / 2);

        this.map = map;
        active = false;
        solid = false;
        this.type = type;
        this.cols = cols;
        this.rows = rows;

        int w = StageScreen.stageWorld(level.menuIndex);
        Color2 main = StageMath.greenColor;
        Color2 dark = new Color2(0, 100, 0);

        // World 8 with kind 4 takes precedence over size 1; all other cases keep green over dark
        // green.
        if (w == 8 && kind == 4) {
            main = new Color2(190, 60, 100);
            dark = StageMath.violetColor;
        } else if (size == 1) {
            main = Color2.WHITE;
            dark = Color2.GRAY;
        }

        // main at both ends with dark at 70 percent makes the gradient darkest 70 percent of the
        // way across.
        stops = new float[]{0, 0.7f, 1};
        colors = new Color2[]{main, dark, main};

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                BlockSprite obj = new BlockSprite(x + col, y + row, kind, size);
                obj.shown = false;
                obj.owner = this;
                obj.active = false;
                enemies.add(obj);
            }
        }
    }

    @Override
    public final void drawInactive(PaintCanvas app) {
        int w = cols * 30;
        int h = rows * 30;

        int type = this.type;
        // Types 1 and 4 shade across the width, so the gradient runs horizontally from the left to
        // the right edge.
        if (type == 1 || type == 4) {
            int half = w / 2;
            app.setShaderFill(new ApiDropPayload(
                    lastScreenX - half, 0,
                    lastScreenX + half, 0, stops, colors));
            if (type == 1) {
                app.fillRect(lastScreenX - half, lastScreenY - h / 2, w, 30);
            } else if (type == 4) {
                app.fillRect(lastScreenX - half, lastScreenY + h / 2 - 30, w, 30);
            }

            // The stem is 3 px narrower on each side and fills the remaining h - 30 pixels; one
            // column and three rows give a 24 by 60 stem under a 30 by 30 cap.
            half -= 3;
            int bottom = h - 30, x = lastScreenX - half, y = lastScreenY;
            app.setShaderFill(new ApiDropPayload(x, 0, lastScreenX + half, 0, stops, colors));
            if (type == 1) {
                app.fillRect(x, Drawing.align(h, 2, y, 30), half * 2, bottom);
            } else if (type == 4) {
                app.fillRect(x, y - h / 2, half * 2, bottom);
            }

            app.setShaderFill(null);
            app.applyColor(Color2.DARK_GRAY);
            x = lastScreenX;
            y = lastScreenY;
            // Outlines trace the same cap and stem rectangles as the fills.
            if (type == 1) {
                app.drawRectStroke(x - w / 2, y - h / 2, w, 30);
                app.drawRectStroke(x - half, y - h / 2 + 30, half * 2, bottom);
            } else if (type == 4) {
                app.drawRectStroke(x - w / 2, y + h / 2 - 30, w, 30);
                app.drawRectStroke(x - half, y - h / 2, half * 2, bottom);
            }
        } else { // every type except 1 and 4
            // Other types shade across the height instead, with a 30 px cap column and a body 3 px
            // shorter at top and bottom.
            int half = h / 2;
            app.setShaderFill(new ApiDropPayload(
                    0, lastScreenY - half,
                    0, lastScreenY + half, stops, colors));
            if (type == 8) {
                app.fillRect(lastScreenX - w / 2, lastScreenY - half, 30, h);
            } else if (type == 2) {
                app.fillRect(lastScreenX + w / 2 - 30, lastScreenY - half, 30, h);
            }

            half -= 3;
            int right = w - 30, y = lastScreenY, x = lastScreenX;
            app.setShaderFill(new ApiDropPayload(0, y - half, 0, y + half, stops, colors));
            if (type == 8) {
                app.fillRect(Drawing.align(w, 2, x, 30), y - half, right, half * 2);
            } else if (type == 2) {
                app.fillRect(x - w / 2, y - half, right, half * 2);
            }

            app.setShaderFill(null);
            app.applyColor(Color2.DARK_GRAY);
            x = lastScreenX;
            y = lastScreenY;
            if (type == 8) {
                app.drawRectStroke(x - w / 2, y - h / 2, 30, h);
                app.drawRectStroke(x - w / 2 + 30, y - half, right, half * 2);
            } else {
                app.drawRectStroke(x + w / 2 - 30, y - h / 2, 30, h);
                app.drawRectStroke(x - w / 2, y - half, right, half * 2);
            }
        }
    }
}
