/*
 * Board sprite with two forms, chosen by constructor and recorded in kind5. One is a composite of
 * a PoseSprite with a faceless Walker above it; the other is a rectangular patterned block. fill
 * and border are typed Object because their contents depend on the form: sprites in the composite
 * and colours in the block. drawInactive casts them back according to kind5. The composite takes
 * its size from the pose sprite, and the block takes its size from its cell span.
 */
package game.board;

import app.util.Drawing;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game.actor.Walker;
import app.game3.PoseSprite;
import app.stage.StageMath;

public final class Ground extends Sprite {

	public final Object fill;
	public final Object border;

	public final int kind5;

	/**
	 * Composite of a pose sprite and a walker placed above it.
	 */
	public Ground(int x, int y, int w) {
		super(x, y, w, 2, 0);

		kind5 = 1;
		int gy = screenY;

		fill = new PoseSprite(screenX, gy, 0);
		((app.game3.Sprite) fill).setPosY(gy + 15 - ((app.game3.Sprite) fill).altHeight / 2);

		border = new app.game.actor.Walker(screenX, screenY - ((app.game3.Sprite) fill).altHeight / 2 - 15, false);
		((Walker) border).hasFace = false;

		Color2 gb, db;
		// A width argument of 5 gives the pink and yellow scheme; any other width gives white and
		// light grey.
		if (w == 5) {
			gb = new Color2(255, 160, 190);
			db = Color2.YELLOW;
		} else {
			gb = Color2.WHITE;
			db = new Color2(230, 230, 230);
		}
		((PoseSprite) fill).normalImage = gb;
		((Walker) border).bodyColor = db;

		altWidth = ((app.game3.Sprite) fill).altWidth;
		altHeight = ((app.game3.Sprite) fill).altHeight;
	}

	/**
	 * Patterned block spanning the cells from ox to oy, rows cells high.
	 */
	public Ground(int ox, int oy, int rows, int eggAlpha, int colorId) {
		super(0, 0, 2, eggAlpha, colorId);

		kind5 = 0;

		// The cell span is inclusive. For example, ox 2 to oy 5 is 4 cells, or 120 pixels, and
		// rows 3 gives 90 pixels.
		altWidth = (oy - ox + 1) * 30;
		altHeight = rows * 30;
		// The position is the block's centre, as the drawing code shows. X is the midpoint cell
		// (3.5 for that span). Y is minus half the height, so the block spans from -altHeight up
		// to 0.
		setPos(StageMath.cellToPixelX((ox + oy) / 2.0), -altHeight / 2);

		mode = colorId;

		switch (colorId) {
			case 2:
				fill = new Color2(255, 190, 160);
				border = new Color2(160, 100, 30);
				break;
			case 3:
				fill = Color2.LIGHT_GRAY;
				border = Color2.GRAY;
				break;
			default:
				fill = new Color2(160, 100, 30);
				border = Color2.BLACK;
				break;
		}
	}

	@Override
	public final void drawInactive(PaintCanvas canvas) {
		switch (kind5) {
			case 1:
				((PoseSprite) fill).draw(canvas);
				((Walker) border).draw(canvas);
				break;
			default: {
				canvas.applyColor(((Color2) fill));
				canvas.fillRect((lastScreenX - altWidth / 2), lastScreenY - altHeight / 2, altWidth, altHeight);
				int size = 15;
				int d = size / 2;

				canvas.applyColor(((Color2) border));
				// Colour id 2 draws a row of 10-pixel half arcs about 37 pixels below the top,
				// then a black outline. Other ids draw pairs of short vertical dashes.
				if (mode == 2) {
					int unit = 10;
					for (int bix = (lastScreenX - altWidth / 2); bix < lastScreenX + altWidth / 2; bix += unit) {
						canvas.drawArcStroke(bix, lastScreenY - altHeight / 2 + 30 + d, unit, unit, 180, 180);
					}
					
					canvas.applyColor(Color2.BLACK);
					canvas.drawRectStroke(lastScreenX - altWidth / 2, lastScreenY - altHeight / 2, altWidth, altHeight);
				} else {
					// Dash columns repeat every 30 pixels from a start given by
					// Drawing.alignStart.
					for (int bix = Drawing.alignStart(altWidth, 2, lastScreenX, size); bix < lastScreenX + altWidth / 2; bix += size * 2) {
						for (int biy = Drawing.alignStart(altHeight, 2, lastScreenY, size * 2) + 0; biy < 0; biy += size * 2) {
							canvas.drawLine((bix + 1), (biy + 2 + d), (bix + 1), (biy + 2) + d * 2 - 2);
							canvas.drawLine(bix, (biy + size), bix, (biy + size) + d - 2);
						}
					}
				}
			}
		}
	}
}
