/*
 * Pose sprite that animates by state between the two poses in frames. State 1 interpolates forward
 * over 15 ticks, state 3 runs the same interpolation backward, and entering state 2 holds the
 * second pose. The head alternates between a filled circle and an open arc every 10 ticks, and
 * limbs are stroked in the fill colour.
 */
package app.game2;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game3.PoseSprite;

/**
 * Pose sprite for the missile body; opens in state 1 and closes in state 3.
 */
public final class AnimatedBlob extends PoseSprite {
    /**
     * Pose table, each pose holding two rows of 11 values; it starts null and must be assigned
     * before state 2 is entered or state 1 or 3 is prepared.
     */
    public int[][][] frames;
    public Color2 fillColor; // body fill tied to variant
    @Override
    public final void onStateChange(final int newState) {
        if (newState == 2) {
            setPose(this.frames[1]);
        }
    }
    public AnimatedBlob(final double x, final double y, final int kind) {
		super(x, y, kind);
	}
	@Override
    public final void onPrepare() {
        switch (this.state) {
        case 1:
            interpolatePose(this.frames, this.elapsed, 15,false);
            return;
        case 3:
            // Passing 15 - elapsed plays the opening backward: elapsed 0 gives 15 and elapsed 15
            // gives 0.
            interpolatePose(this.frames, 15 - this.elapsed, 15,false);
            return;
        }
    }
    @Override
    public final void drawHead(PaintCanvas canvas,final int[] cx,final int[] cy,
        final double scale) {
		// With legSpread 8 and scale 1.5, sz is 12 and the head box is 24 by 24, centred on point
		// 6.
		int sz = (int) (this.legSpread * scale);
        canvas.applyColor(fillColor);
        // Fill: full circle or open arc, alternating every 10 ticks
        if (elapsed%20 < 10) {
        	canvas.fillOval(cx[6] - sz, cy[6] - sz, sz*2, sz*2);
        } else {
        	canvas.fillArc(cx[6] - sz, cy[6] - sz, sz*2, sz*2,40, 280);
        }
        // Outline (circle with a radius line, or open arc)
        canvas.applyColor(normalImage);
        // Same 10-tick test as the fill, so the outline always matches the shape under it.
        if (elapsed%20 < 10) {
        	canvas.drawOvalStroke(cx[6] - sz, cy[6] - sz, sz*2, sz*2);
            canvas.drawLine(cx[6],cy[6], cx[6]+sz, cy[6]);
        } else {
        	canvas.drawArcStroke(cx[6] - sz, cy[6] - sz, sz*2, sz*2, 40, 280);
        }
        
	}
    @Override
    public final void drawLimbs(final PaintCanvas canvas,final int[] cx,final int[] cy,
        final double scale) {
		// Saving and later popping the width keeps 2.0 from leaking into drawing that follows.
		canvas.pushStrokeWidth();
		canvas.setStrokeWidth(2.0F);
        canvas.applyColor(fillColor);
        super.drawLimbs(canvas, cx, cy, scale);
        canvas.popStrokeWidth();
    }
}
