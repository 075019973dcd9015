/*
 * Small white ring that bobs up and down and recycles itself once its screenY is above the map's
 * scroll mark.
 */
package game.board;

import app.draw.Color2;
import app.draw.PaintCanvas;

public final class Dot extends Sprite {

	public Dot(int x, int y, int width, int alphaBits, int id) {
		super(x, y, width, alphaBits, id);
	}

	@Override
	public final void onPrepare() {
		if (screenY < game.map.scrollMark)
			recycle();
	}

	@Override
	public final void drawInactive(PaintCanvas canvas) {
		int size = 6;
		canvas.applyColor((Color2.WHITE));
		// The sine term moves the ring up to 5 pixels either way, so one bob lasts about 63
		// elapsed units (2π / 0.1).
		canvas.drawOvalStroke(lastScreenX - size / 2, (int) (lastScreenY + Math.sin(elapsed * .1) * 5) - size / 2, size, size);
	}
}
