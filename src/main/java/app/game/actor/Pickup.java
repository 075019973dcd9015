/*
 * Draws a collectible flower. Setting isTarget lets auto collection pull it toward the player.
 */
package app.game.actor;

import app.draw.Color2;
import app.draw.PaintCanvas;

/**
 * Collectible drawn as a flower: two leaves on a stem, four petals and a centre.
 */
public final class Pickup extends GameActor {

	public Pickup(double x, double y) {
		super(x, y, 1);
		this.isTarget = true;
	}

	@Override
	public final void drawInactive(PaintCanvas g2) {
		// The first row holds x offsets and the second y offsets; both are shifted in place to
		// screen coordinates.
		int[][] xs = { { 0, -10, -13, -15, -8 }, { 15, 13, 11, 0, 6 } };
		for (int i = xs[0].length - 1; i >= 0; --i) {
			xs[0][i] += this.lastScreenX;
			xs[1][i] += this.lastScreenY;
		}
		g2.applyColor(Color2.GREEN);
		g2.fillPolygonGrid(xs);
		// Mirror the leaf around the centre line.
		for (int i = xs[0].length - 1; i >= 0; --i) {
			xs[0][i] -= this.lastScreenX;
			xs[0][i] *= -1;
			xs[0][i] += this.lastScreenX;
		}
		g2.fillPolygonGrid(xs);
		g2.fillRect(this.lastScreenX - 2, this.lastScreenY - 5, 4, 20);
		g2.applyColor(Color2.WHITE);
		g2.fillOval(this.lastScreenX - 8, this.lastScreenY - 16, 8, 8);
		g2.fillOval(this.lastScreenX - 8, this.lastScreenY - 8, 8, 8);
		g2.fillOval(this.lastScreenX, this.lastScreenY - 16, 8, 8);
		g2.fillOval(this.lastScreenX, this.lastScreenY - 8, 8, 8);
		// The centre, 8 px wide at lastScreenY - 12, sits over the four petals' shared corner at
		// lastScreenY - 8.
		g2.applyColor(Color2.YELLOW);
		g2.fillOval(this.lastScreenX - 4, this.lastScreenY - 12, 8, 8);
	}
}
