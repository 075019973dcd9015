/*
 * Draws a white arrow-shaped polygon at offsetX and offsetY, turned a quarter turn in the
 * direction set by reverse. It can flicker while hidden and bob back and forth.
 */
package app.scene;

import app.draw.Color2;
import app.draw.PaintCanvas;

public final class Spinner2 extends Widget {
    public boolean bobbing;
    public int restY;
    public int offsetX, offsetY;
    public boolean hidden;
    public boolean reverse;
    public int[][] outline;

    public double angle;
    public Color2 color;

    public Spinner2(final int x, final int defaultY, final boolean down) {
        offsetX = x;
        // The rest position is 10 units below defaultY when down is true and above it otherwise;
        // bobbing then moves the arrow back toward and past defaultY.
        restY = defaultY + (down ? 1 : -1) * 10;
        offsetY = restY;
        reverse = down;
        bobbing = true;
        outline = new int[][] {
                {20, 0, 0, -20, -20, 0, 0},
                {0, -20, -8, -8, 8, 8, 20}
        };
        angle = (reverse ? -1 : 1) * Math.PI / 2;
        color = Color2.WHITE;
    }

    @Override
    public final void tick() {
        super.tick();
        if (bobbing) {
            // Moves one unit every third tick; at tick 60 the counter resets and the arrow snaps
            // back to restY, so each cycle drifts about 20 units.
            if (ticks % 3 == 0) {
                offsetY += (reverse ? -1 : 1);
            }
            if (ticks == 60) {
                ticks = 0;
                offsetY = restY;
            }
        }
    }

    @Override
    public final void draw(final PaintCanvas g) {
        if (hidden && 75 < ticks % 80) {
            return;
        }
        g.applyColor(color);
        g.pushMatrix();
        g.translateCanvas(offsetX, offsetY);
        if (angle != 0) {
            g.rotateCanvas(angle, 0, 0);
        }
        g.fillPolygonGrid(outline);
        g.popMatrix();
    }

    public Spinner2() {}
}
