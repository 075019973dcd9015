/*
 * Builds a column of height cells that is drawn as one shape. The constructor adds a Cannon at the
 * last cell, plus one hidden BrickBlock per cell, each owned by this stack, to both the caller's
 * enemies list and the private blocks list. Those hidden bricks take the hits. onPrepare watches
 * them, and when any one reaches zero health it breaks all the others, recycles the cannon and
 * then recycles the stack itself.
 */
package game.entity;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.game2.Cannon;
import app.paint.ApiDropPayload;
import app.util.Drawing;

public final class BlockStack extends Block {
    public final int height2;
    public final ComponentList blocks;
    public final Cannon flagpole;
    public final Color2 topColor, gray;
    public final float[] stops;
    public final Color2[] colors;

    public BlockStack(int x, int y, int height, int kind, int size, ComponentList enemies) {
        super(x, y, 10, kind, size);

        height2 = height;
        // Not solid itself; collisions go through the hidden per-cell bricks.
        solid = false;

        // The centre moves by 15 - h/2 from the first cell's centre, so height 3 gives h = 90 and
        // a shift of -30 px.
        int h = altHeight = height * 30;
        setPos(screenX - 15 + altWidth / 2, screenY + 15 - h / 2);

        Color2 main = new Color2(255, 190, 160);
        topColor = main.darker();
        gray = new Color2(70, 70, 70);

        // Gradient from black to the main colour at 0.2, back to black from 0.4 onward, used for
        // the first cell's bars.
        stops = new float[]{0, 0.2f, 0.4f, 1};
        colors = new Color2[]{Color2.BLACK, main, Color2.BLACK, Color2.BLACK};

        // Placed at the last cell of the column, shrunk by 4 px in each size, held still and
        // weightless, with a first firing tick from AppState.sound.nextInt(50, 150).
        flagpole = new Cannon(x, y + height - 1, 17, kind2);
        flagpole.noCollide = true;
        flagpole.fixed = true;
        flagpole.altHeight -= 4;
        flagpole.altWidth -= 4;
        flagpole.width -= 4;
        flagpole.height -= 4;
        flagpole.velX = 0;
        flagpole.gravity = 0;
        flagpole.nextFireTick = AppState.sound.nextInt(50, 150);
        game.addEnemy(flagpole);

        ComponentList list = blocks = new ComponentList();
        for (int i = 0; i < height; i++) {
            BrickBlock block = new BrickBlock(x, y + i, kind, size);
            // Hidden so only the stack draws the column; being in enemies still lets the game
            // collide with and damage each brick.
            block.shown = false;
            block.owner = this;

            list.add(block);
            enemies.add(block);
        }
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();

        // once one block is broken, break the rest and remove the stack
        ComponentList blocks = this.blocks;
        // Scans from the end; only the first dead brick found matters, because the loop breaks
        // after tearing everything down.
        for (int i = blocks.items.size() - 1; 0 <= i; i--) {
            Block block = ((Block) blocks.get(i));
            if (block.health != 0) {
                continue;
            }

            // Each other brick takes 1 damage, which breaks a BrickBlock at health 1 and spawns
            // its debris; bricks already broken are skipped inside Block.takeDamage.
            for (int j = blocks.items.size() - 1; 0 <= j; j--) {
                if (i != j) {
                    ((Block) blocks.get(j)).takeDamage(1, this);
                }
            }

            flagpole.recycle();
            // Clearing leaves nothing for later scans to find.
            blocks.clear();
            recycle();
            break;
        }
    }

    @Override
    public final void drawInactive(PaintCanvas app) {
        int h = height2;
        for (int i = h - 1; i >= 0; i--) {
            // Cell i starts i*30 px below the stack's top edge; cells are painted from the last
            // one up to the first.
            int y = lastScreenY - altHeight / 2 + i * 30;

            Color2 border = topColor;
            // The first cell gets gradient bars at both sides and a narrower inner bar, then an
            // outlined half-ellipse and a small ring in its lower half.
            if (i == 0) {
                app.setShaderFill(new ApiDropPayload(0, y, 0, y + 30, stops, colors));
                app.fillRect(lastScreenX - 15, y, 6, 30);
                app.fillRect(lastScreenX + 9, y, 6, 30);

                app.setShaderFill(null);
                int s = 3;
                app.setShaderFill(new ApiDropPayload(0, y + s, 0, y + 30 - s, stops, colors));
                app.fillRect(Drawing.align(altWidth, 2, lastScreenX, 6), y + s, 6 * 3, 30 - s * 2);
                app.setShaderFill(null);

                app.applyColor(Color2.BLACK);
                app.fillArc(lastScreenX - 7, y + 17, 15, 26, 0, 180);
                app.applyColor(border);
                app.drawArcStroke(lastScreenX - 7, y + 17, 15, 26, 0, 180);
                app.drawOvalStroke(lastScreenX - 3, y + 21, 6, 6);
            } else if (i == 1) {
                int[][] poly = {
                        {lastScreenX - 15 / 2 + 1 / 2, lastScreenX + 15 / 2, lastScreenX + 15, lastScreenX - 15},
                        {y, y, y + 11, y + 11}};
                app.applyColor(Color2.BLACK);
                app.fillPolygonGrid(poly);

                int a = 30 / 2;
                app.fillRect(lastScreenX - a, y + 11, 30, 30 / 2 + 4);
                app.applyColor(border);
                app.drawLine(poly[0][0], poly[1][0], poly[0][3], poly[1][3]);
                app.drawLine(poly[0][1], poly[1][1], poly[0][2], poly[1][2]);
                app.drawLine(lastScreenX - a, y + 11, lastScreenX - a, y + 30);
                app.drawLine(lastScreenX + a, y + 11, lastScreenX + a, y + 30);
            } else {
                // Every further cell is a plain black rectangle with border lines on its left and
                // right edges.
                app.applyColor(Color2.BLACK);
                app.fillRect(lastScreenX - 15, y, altWidth, 30);
                app.applyColor(border);
                app.drawLine(lastScreenX - 15, y, lastScreenX - 15, y + 30);
                app.drawLine(lastScreenX + 15, y, lastScreenX + 15, y + 30);
            }
        }

        // Stacks of two or more cells get three gray ovals stretched vertically by (h - 2) / 2 + 1
        // around their pivot, so height 2 keeps scale 1 and height 4 doubles them.
        if (2 <= h) {
            app.applyColor(gray);
            int y = lastScreenY + altHeight / 2 - (altHeight - 15) / 2;
            app.pushMatrix();
            app.translateCanvas(lastScreenX, y + 7);
            app.canvas.scale((float) 1.0, (float) ((h - 2) / 2.0 + 1.0));
            app.translateCanvas(-lastScreenX, -(y + 7));
            app.fillOval(lastScreenX - 8, y - 2, 5, 10);
            app.fillOval(lastScreenX + 2, y - 2, 5, 10);
            app.fillOval(lastScreenX - 3, y + 7, 6, 14);
            app.popMatrix();
        }
    }
}
