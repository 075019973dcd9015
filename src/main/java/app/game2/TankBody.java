/*
 * A pose sprite whose head is a filled 310-degree arc around pose point 6, with a small white
 * three-point polygon. The arc's radius is trackSpeed scaled by scale2. For example, trackSpeed 5
 * and scale2 2 give d = 10 and a 20×20 arc box centered on the head point. The 50-degree gap moves
 * with flip and with health reaching zero.
 */
package app.game2;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game3.PoseSprite;

public final class TankBody extends PoseSprite {
   public int trackSpeed;

   public TankBody(double x, double y, int offsetYPx) {
      super(x, y, offsetYPx);
   }

   @Override
   public final void drawHead(PaintCanvas context, int[] hx, int[] hy, double scale2) {
      // Flipped, the start angle is 25, or 50 when health is 0. Unflipped, it is 205, or 180 when
      // health is 0.
      int startAngle = this.flipped ? (this.health == 0 ? 50 : 25) : (this.health == 0 ? 180 : 205);
      int d = (int)((double)this.trackSpeed * scale2);
      int cx = hx[6] - d;
      int cy = hy[6] - d;
      context.fillArc(cx, cy, d * 2, d * 2, startAngle, 310);
      // Row 0 holds x offsets and row 1 holds y offsets of the three polygon points.
      int[][] dash = new int[][]{{0, 10, 4}, {1, -3, 3}};

      // mirror the polygon when flipped and move it onto the head point
      for(int idx = dash[0].length - 1; idx >= 0; --idx) {
         // x is negated when flipped and added to the head x. y is lifted by d to the top of the
         // arc.
         dash[0][idx] = (this.flipped ? -1 : 1) * dash[0][idx] + hx[6];
         dash[1][idx] += hy[6] - d;
      }

      context.applyColor(Color2.WHITE);
      context.fillPolygonGrid(dash);
   }
}
