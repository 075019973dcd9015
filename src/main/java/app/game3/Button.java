/*
 * Game button drawn in mode 0 as a bevelled box over its base drawing, or in any other mode as an
 * arrow-and-bar glyph centred on the button and turned half a turn when pressed.
 */
package app.game3;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

public final class Button extends app.draw.Button {
	public final boolean pressed;
	public int mode;

	public Button(SpriteImage img) {
		super(img, 0, 0, true);
		this.mode = 0;
		this.paddingX = 0;
		this.paddingY = 0;
		this.pressed = true;
		setVisible(false);
	}

	@Override
	public final void draw(PaintCanvas canvas) {
		final boolean pressed = this.pressed;
		switch (this.mode) {
		case 0:
			// Darkens the area inset 4 pixels when the button is not interactive, or when it is
			// both checked and pressed.
			if (interactive == false || (checked && pressed)) {
				canvas.applyColor(new Color2(0, 0, 0, 160));
				canvas.fillRect(x + 4, y + 4, width - 8, height - 8);
			}
			canvas.drawBevelBox(x, y, width, height, 1);
			super.draw(canvas);
			break;
		default:
			int halfW = width / 2;
			int halfH = height / 2;
			int centerX = x + halfW;
			int centerY = y + halfH;
			if (pressed) {
				canvas.pushMatrix();
				// Rotating by pi about the centre makes the glyph point the opposite way;
				// popMatrix below undoes it.
				canvas.rotateCanvas(Math.PI, centerX, centerY);
			}
			// Arrow head followed by a bar, drawn around the button centre.
			int[][] v = new int[][] {{7, -11, 7}, {-15, 0, 15}};
			canvas.applyColor(interactive == false || checked ? Color2.GRAY : Color2.WHITE);
			// Shifts the relative vertices to the centre, so centre (20,25) puts the tip (-11,0)
			// at (9,25).
			for (int i = 0; i < v[0].length; i++) {
				v[0][i] = v[0][i] + centerX;
				v[1][i] = v[1][i] + centerY;
			}
			canvas.fillPolygonGrid(v);
			canvas.fillRect(centerX + 9, centerY - 15, 2, 30);
			if (pressed) {
				canvas.popMatrix();
			}
			break;
		}
	}

	public Button(boolean pressed) {
		this("", pressed);
		this.mode = 1;
	}

	public Button(String text, boolean pressed) {
		super(-100, -100, null, text, true);
		this.pressed = pressed;
		this.paddingX = 0;
		this.paddingY = 0;
		this.width = 40;
		this.height = 50;
		this.mode = 1;
	}
}
