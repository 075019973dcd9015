/*
 * Arrow-shaped cursor button that fades in, is drawn as a triangle with a thin bar beside it, and
 * can be mirrored by rotating the canvas half a turn around its centre. Its colour reflects its
 * state: shadow when not interactive, gray when checked, otherwise white at the current fade
 * alpha.
 */
package app.scene;

import android.graphics.Color;

import app.draw.Button;
import app.draw.Color2;
import app.draw.PaintCanvas;

public final class MenuCursor extends Button {
	public final boolean mirrored;
	/**
	 * Fade alpha; it starts at 0 and is raised by reset.
	 */
	public int alpha;

	public final Color2 activeColor;
	public final Color2 inactiveColor;

	public MenuCursor(boolean mirrored) {
		// Starts at -100, -100, off screen, until positioned.
		super(-100, -100, null, "", true);
		this.mirrored = mirrored;
		this.paddingX = 10;
		this.paddingY = 0;
		this.width = 30;
		this.height = 100;
		this.activeColor = Color2.WHITE;
		this.inactiveColor = Color2.GRAY;
	}
	@Override
	public final void reset() {
		// Raises alpha by 2 per call and caps it at 255. From 0 it takes 128 calls: 127 calls give
		// 254, and the next gives 256, clamped to 255.
		if (alpha < 255) {
			alpha += 2;
			if (255 < alpha) alpha = 255;
		}
	}
	@Override
	public final void draw(PaintCanvas g) {
		int centerX = this.x + this.width / 2;
		int centerY = this.y + this.height / 2;

		if (this.mirrored) {
			g.pushMatrix();
			g.rotateCanvas(Math.PI, centerX, centerY);
		}
		if (this.interactive) {
			if (this.checked) {
				g.applyColor(this.inactiveColor);
			} else {
				if (alpha == 255) {
					g.applyColor(this.activeColor);
				} else {
					// Below full alpha a new colour is built from activeColor's RGB with the fade
					// alpha.
					g.applyColor(new Color2(
							Color.red(this.activeColor.argb),
							Color.green(this.activeColor.argb),
							Color.blue(this.activeColor.argb), alpha));
				}
			}
		} else {
			g.applyColor(SHADOW_COLOR);
		}
		// Triangle points relative to the centre. With width 30 and height 100 they are (+11,
		// -50), (-15, 0) and (+11, +50), a left-pointing arrow, which mirroring turns to point
		// right.
		int[][] polygon = new int[][] { { 11, -(this.width / 2), 11 }, { -(this.height / 2), 0, this.height / 2 } };
		for (int i = 0; i < polygon[0].length; ++i) {
			polygon[0][i] += centerX;
			polygon[1][i] += centerY;
		}
		g.fillPolygon(polygon[0], polygon[1]);
		// A 2px bar of full height, 2px right of the triangle's base.
		g.fillRect(centerX + 13, centerY - this.height / 2, 2, this.height);

		if (this.mirrored) {
			g.popMatrix();
		}
	}
}
