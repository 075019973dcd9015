/*
 * Draws a 30 px tile centred on its last screen position in one of two styles. Size 2 gives a
 * plate with top and bottom accent lines and a ruby knob; other sizes give an upper body with two
 * half-circles below. leftFace or rightFace rounds that end; in the fill code leftFace is checked
 * first. Size 2 uses an orange body with a black accent, size 3 white with gray, and all other
 * sizes green with black.
 */
package game.entity;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.stage.StageMath;

/**
 * Tank: block drawn in two shapes by its size code (2: a framed plate with a ruby knob, otherwise
 * an arched piece), with optional rounded left and right ends; colours depend on the size code.
 */
public final class Tank extends BlockSprite {
    public final boolean leftFace;
    public final boolean rightFace;
    public final Color2 bodyColor;
    public Color2 accentColor;

    public Tank(int x, int y, int kind, boolean same, boolean sideCol, int size) {
        super(x, y, kind, size);
        leftFace = same;
        rightFace = sideCol;
        flags = 16392;
        accentColor = Color2.BLACK;
    if(size == 2){
         bodyColor = new Color2(220, 160, 60);
    }else{
     if(size == 3){
        bodyColor = Color2.WHITE;
        accentColor = Color2.GRAY;
    }else{
        bodyColor = new Color2(130, 190, 0);
    }
}
       
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        // r is 15, half the 30 px tile, and k is 7 after truncating 15/2.
        int r = (int) 15.0d;
        int k = (int)((double)(r / 2));
        g.applyColor(bodyColor);
        if(size == 2) {
            if(leftFace) {
                // The rounded rect covers the left half. The plain rect from x-7 to x+15 then
                // hides its right corners, so only the left end looks round.
                g.fillRoundRect(lastScreenX - r, lastScreenY - r, r, 30, 12, 12);
                g.applyColor(accentColor);
                g.drawRoundRectStroke(lastScreenX - r, lastScreenY - r, r, 30, 12, 12);
                g.applyColor(bodyColor);
                g.fillRect(lastScreenX - k, lastScreenY - r, r + k, 30);
                g.applyColor(accentColor);
                // The top and bottom lines start at x-7 so they do not cross the rounded outline.
                g.drawLine((lastScreenX - k), (lastScreenY - r), (lastScreenX + r), (lastScreenY - r));
                g.drawLine((lastScreenX - k), (lastScreenY + r), (lastScreenX + r), (lastScreenY + r));
            }else if(rightFace) {
                g.fillRoundRect(lastScreenX, lastScreenY - r, r, 30, 12, 12);
                g.applyColor(accentColor);
                g.drawRoundRectStroke(lastScreenX, lastScreenY - r, r, 30, 12, 12);
                g.applyColor(bodyColor);
                g.fillRect(lastScreenX - r, lastScreenY - r, r + k, 30);
                g.applyColor(accentColor);
                g.drawLine((lastScreenX - r), (lastScreenY - r), (lastScreenX + k), (lastScreenY - r));
                g.drawLine((lastScreenX - r), (lastScreenY + r), (lastScreenX + k), (lastScreenY + r));
            }else{
                g.fillRect(lastScreenX - r, lastScreenY - r, 30, 30);
                g.applyColor(accentColor);
                g.drawLine((lastScreenX - r), (lastScreenY - r), (lastScreenX + r), (lastScreenY - r));
                g.drawLine((lastScreenX - r), (lastScreenY + r), (lastScreenX + r), (lastScreenY + r));
            }
            g.applyColor(StageMath.rubyColor);
            // o and p become the top-left of the 18×17 knob oval. The offset depends on the end
            // shape, and the plain plate also gets a lower half-ellipse above the knob.
            int o = lastScreenX;
            int p = lastScreenY;
            if(leftFace) {
                o -= 7;
                p -= 6;
            }else if(rightFace) {
                o -= 7;
                p -= 9;
            }else{
                g.fillArc((o - r + 2), (p - r - 7), 18, 16, 180, 180);
                o -= 4;
                p -= 2;
            }
            g.fillOval(o, p , 18, 17);
        }else{
            if(leftFace) {
                // The body spans y-15 to y+7 (r+k = 22 px). The rounded rect gives the top-left
                // corner, and the rects fill in the rest.
                g.fillRoundRect(lastScreenX - r, lastScreenY - r, r, r + k, 12, 12);
                g.fillRect(lastScreenX, lastScreenY - r, r, r + k);
                g.fillRect(lastScreenX - k, lastScreenY - r, k, k);
                g.fillRect(lastScreenX - r, lastScreenY, 30, k);
            }else if(rightFace) {
                g.fillRoundRect(lastScreenX, lastScreenY - r, r, r + k, 12, 12);
                g.fillRect(lastScreenX, lastScreenY - r, k, k);
                g.fillRect(lastScreenX - r, lastScreenY - r, r, r);
                g.fillRect(lastScreenX - r, lastScreenY, 30, k);
            }else{
                g.fillRect(lastScreenX - r, lastScreenY - r, 30, r + k);
            }
            // Two 15 px lower half-circles, starting 1 px above centre, form the arched underside.
            g.fillArc((lastScreenX - r), (lastScreenY - 1), r, r, 180, 180);
            g.fillArc((lastScreenX), (lastScreenY - 1), r, r, 180, 180);
            g.applyColor(accentColor);
            int start = lastScreenX - r;
            int end = lastScreenX + r;
            if(leftFace) {
                // On a rounded side the top line is shortened by 8 px so it stops before the
                // corner curve.
                start += 8;
            }else if(rightFace){
                end -= 8;
            }
            g.drawLine(start, (lastScreenY - r), end, (lastScreenY - r));
            g.drawArcStroke((lastScreenX - r), (lastScreenY - 1), r, r, 180, 180);
            g.drawArcStroke((lastScreenX), (lastScreenY - 1), r, r, 180, 180);
            if(leftFace) {
                // The left edge is closed with a line from y-7 to y+7 and a top-left quarter arc
                // (90° to 180°); the right side uses 0° to 90°.
                g.drawLine((lastScreenX - r), (lastScreenY - k), (lastScreenX - r), (lastScreenY + k));
                g.drawArcStroke((lastScreenX - r), (lastScreenY - r), r, r, 90, 90);
            }
            if(rightFace) {
                g.drawLine((lastScreenX + r), (lastScreenY - k), (lastScreenX + r), (lastScreenY + k));
                g.drawArcStroke((lastScreenX), (lastScreenY - r), r, r, 0, 90);
            }
        }
    }
}
