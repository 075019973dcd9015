/*
 * Board sprite drawn as a 30-pixel square centred on its last screen position. It is ruby when
 * strokeAlpha is 2 and violet otherwise. With the item flag set, the top is a polygon from a fixed
 * point table, filled and then stroked white, over a solid lower half. A blue strip sits behind
 * the top half when variant is 4.
 */
package game.board;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.stage.StageLoader;
import app.stage.StageMath;

public final class Disc extends Sprite {

	public final Color2 color;
	public final boolean item;

	public Disc(boolean inItem, int x, int y, int strokeAlpha, int colorId) {
		super(x, y, 3, strokeAlpha, colorId);

		item = inItem;
		color = (strokeAlpha == 2) ? StageMath.rubyColor : StageMath.violetColor;
	}

	@Override
	public final void drawInactive(PaintCanvas canvas) {
		int size = 30;
		int ox = lastScreenX - size / 2;
		int oy = lastScreenY - size / 2;

		if (variant == 4 && item) {
			canvas.applyColor((StageLoader.blueColor));
			canvas.fillRect(ox, oy, size, size / 2);
		}
		canvas.applyColor((color));
		if (item) {
			int[][] block = {
				{ -1, -1, 4, 10, 11, 17, 22, 28, 31, 31 },
				{ 16, 6, 4, 0, 7, 6, 4, 0, 7, 16 }
			};
			// Translating makes the polygon's points relative to the square's corner, and the clip
			// confines them to 30 by 30. Restore and then pop undo both steps.
			canvas.pushMatrix();
			canvas.translateCanvas(ox, oy);
			canvas.saveAndClip(0, 0, size, size);
			canvas.fillPolygonGrid(block);
			canvas.applyColor(Color2.WHITE);
			canvas.drawPolygonStroke(block);
			canvas.restoreCanvas();
			canvas.popMatrix();

			// The colour is applied again because the outline switched it to white.
			canvas.applyColor((color));
			canvas.fillRect(ox, oy + size / 2, size + 1, size / 2 + 1);
		} else
			canvas.fillRect(ox, oy, size, size);
	}
}
