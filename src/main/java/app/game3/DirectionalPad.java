/*
 * Draws a round on-screen pad with four arrows and turns a touch into direction bits from the
 * angle around the pad's centre. A successful hit in mode 0 or 1 stores those bits in
 * lastDirection, which draw reads to light the matching arrows while the pad is checked. Mode 0
 * resolves eight directions, mode 1 four, and other modes give 0.
 */
package app.game3;

import android.graphics.Paint;
import android.graphics.Path;

import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;

public final class DirectionalPad extends Button {
    public Color2 activeColor;
    public int mode;
    public Color2 inactiveColor;
    public int lastDirection = 0;

    /**
     * Returns the direction bits for a touch point, in screen coordinates:
     * 1 up, 2 right, 4 down, 8 left; diagonals combine two bits.
     */
    public final int directionAt(double d, double d2) {
        // Right is the default, kept when the angle falls in the band around zero: ±π/8 in mode 0,
        // ±π/4 in mode 1.
        int i = 2;
        // The angle is measured from the pad's centre. Because screen y grows downward, a positive
        // angle means below the centre: a touch 10 px right and 10 px down gives π/4, which mode 0
        // maps to 6 (right plus down).
        double atan2 = Math.atan2(d2 - (this.y + (this.height / 2)), d - (this.x + (this.width / 2)));
        int i2 = this.mode;
        // Mode 0 uses eight 45° sectors whose edges lie at odd multiples of π/8. The leftover band
        // beyond ±7π/8 gives 8 (left).
        if (i2 == 0) {
            if (!(-0.39269908169872414d < atan2) || !(atan2 <= 0.39269908169872414d)) {
                if (0.39269908169872414d < atan2 && atan2 <= 1.1780972450961724d) {
                    i = 6;
                } else if (!(1.1780972450961724d < atan2) || !(atan2 <= 1.9634954084936207d)) {
                    if (1.9634954084936207d < atan2 && atan2 <= 2.748893571891069d) {
                        i = 12;
                    } else if (-2.748893571891069d < atan2 && atan2 <= -1.9634954084936207d) {
                        i = 9;
                    } else if (-1.9634954084936207d < atan2 && atan2 <= -1.1780972450961724d) {
                        i = 1;
                    } else if (-1.1780972450961724d < atan2 && atan2 <= -0.39269908169872414d) {
                        i = 3;
                    } else {
                        i = 8;
                    }
                } else {
                    i = 4;
                }
            }
        } else if (i2 != 1) {
            i = 0;
        } else if (!(0.7853981633974483d < atan2) || !(atan2 <= 2.356194490192345d)) {
            if (!(-0.7853981633974483d < atan2) || !(atan2 <= 0.7853981633974483d)) {
                if (-2.356194490192345d < atan2 && atan2 <= -0.7853981633974483d) {
                    i = 1;
                } else {
                    i = 8;
                }
            }
        } else {
            i = 4;
        }
        // Each call overwrites lastDirection, so even a query for a point changes what draw
        // highlights.
        this.lastDirection = i;
        return i;
    }

    @Override
    public final boolean checkHit(double d, double d2, boolean z, boolean z2) {
        boolean checkHit = super.checkHit(d, d2, z, z2);
        if (checkHit) {
            int i = this.mode;
            if (i == 0 || i == 1) {
                this.lastDirection = directionAt(d, d2);
            } else if (i == 2) {
                // In mode 2 lastDirection is left as it was.
                Math.atan2(-this.height, -this.width);
            }
        }
        return checkHit;
    }

    @Override
    public final void draw(PaintCanvas paintCanvas) {
        Color2 color2 = this.inactiveColor;
        paintCanvas.applyColor(color2);
        paintCanvas.drawOvalStroke(this.x, this.y, this.width, this.height);
        // Builds one arrow pointing right, relative to the centre. For a 100×100 pad the tip sits
        // at 47, the base at 22, and the half-spread is 18.
        int tip = (this.width / 2) - 3;
        int back = tip - ((int) (this.width * 0.25d));
        int spread = (int) (this.height * 0.18d);
        int[] iArr = {tip, back, back};
        int[] iArr2 = {0, spread, -spread};
        int centerX = (this.width / 2) + this.x;
        int centerY = (this.height / 2) + this.y;
        // Moves the triangle from centre-relative to absolute coordinates.
        for (int i4 = 0; i4 < iArr.length; i4++) {
            iArr[i4] = iArr[i4] + centerX;
            iArr2[i4] = iArr2[i4] + centerY;
        }
        // Direction bit of each arrow, in rotation order
        int[] arrowBits = {2, 4, 8, 1};
        // Arrows light only while the pad is checked, and never in mode 2.
        boolean highlight = this.checked && this.mode != 2;
        // Each arrow is the same triangle turned by i5 quarter turns about the centre. pushMatrix
        // and popMatrix keep the rotations from piling up.
        for (int i5 = 0; i5 < 4; i5++) {
            paintCanvas.pushMatrix();
            paintCanvas.rotateCanvas((i5 * 3.141592653589793d) / 2.0d, centerX, centerY);
            // Arrows are tested bit by bit, so a diagonal such as 6 lights two arrows.
            paintCanvas.applyColor(highlight && (arrowBits[i5] & this.lastDirection) != 0 ? this.activeColor : color2);
            paintCanvas.fillPolygon(iArr, iArr2);
            paintCanvas.applyColor(color2);
            // The outline is stroked over the fill. Afterwards the style goes back to
            // FILL_AND_STROKE.
            paintCanvas.paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            path.moveTo(iArr[0], iArr2[0]);
            for (int i8 = 1; i8 < iArr.length; i8++) {
                path.lineTo(iArr[i8], iArr2[i8]);
            }
            path.close();
            paintCanvas.canvas.drawPath(path, paintCanvas.paint);
            paintCanvas.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paintCanvas.popMatrix();
        }
    }

    public DirectionalPad(int i, int i2, ButtonStyle buttonStyle, String str, boolean z) {
        super(i, i2, buttonStyle, str, z);
    }
}
