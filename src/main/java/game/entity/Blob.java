/*
 * Draws a white triangle with a round emblem in faceColor: one 10 px dot and four 4 px dots. While
 * inactive, onPrepare stops its slide by snapping it to restY. Once active, it adds 0.4 to velY
 * each frame and is recycled once screenY goes above 0. When active it is drawn rotated about its
 * last screen position. restY, faceColor, mirror and the velocity are set by the owning object.
 */
package game.entity;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game3.Sprite;

/**
 * Blob: a white triangular flag with a round emblem in its face colour. It slides down to its
 * rest height and, once released, tumbles away spinning.
 */
public final class Blob extends Sprite {
    public double restY;
    public double mirror;
    public boolean active;
    public Color2 faceColor;

    public Blob(double x, double y, int modeDefId) {
        super(x, y, modeDefId);
    }

    @Override
    public final void onPrepare() {
        if(active){
            velY += 0.4d;
            if(screenY > 0) {
                recycle();
            }
        }else {
            // Snaps only while velY is positive and restY has been reached or passed, so a blob at
            // rest (velY 0) is left alone; e.g. restY -105 and screenY -103 gives position -105
            // and velY 0.
            if(0.0d < velY && restY <= screenY) {
                setPosY(restY);
                velY = 0.0d;
            }
        }
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        if(active) {
            g.pushMatrix();
            // The angle grows with elapsed; its sign follows the horizontal direction and mirror
            // scales the spin rate.
            g.rotateCanvas(elapsed * (0.0d < velX ? 1 : -1) * mirror, lastScreenX, lastScreenY);
        }
        // The vertices are offsets from the last screen position, with the x row first and the y
        // row second: (-30,-15), (0,15), (0,-15).
        int[][] points = new int[][] { { -30, 0, 0 }, { -15, 15, -15 } };
        int i = points[0].length - 1;
        for(; i >= 0; i--) {
            points[0][i] += lastScreenX;
            points[1][i] += lastScreenY;
        }
        g.applyColor(Color2.WHITE);
        g.fillPolygonGrid(points);
        g.applyColor(faceColor);
        g.fillOval((lastScreenX - 15), lastScreenY - 7, 10, 10);
        g.fillOval((lastScreenX - 18), lastScreenY - 9, 4, 4);
        g.fillOval((lastScreenX - 14), lastScreenY - 12, 4, 4);
        g.fillOval((lastScreenX - 10), lastScreenY - 12, 4, 4);
        g.fillOval((lastScreenX - 6), lastScreenY - 9, 4, 4);
        if(active) {
            g.popMatrix();
        }
    }
}
