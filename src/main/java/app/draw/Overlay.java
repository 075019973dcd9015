/*
 * Keeps one text label's colour, motion and frame count, and paints it. Callers either set a
 * colour outright (setColor, setColorAlpha) or set only targets (setTargetRgb, setTargetColor).
 * Each update call then moves every channel toward its target, moves the label and counts the
 * frame. draw paints in this order: shadow, slide copy, then the main text, all with the current
 * alpha.
 */
package app.draw;

/**
 * A text label that steps its colour toward a target colour each frame and drifts by its velocity
 * until frame fadeAt (for ever while fadeAt is negative). A label that is not fancy shows only once
 * revealed, with its shadow offset by slideX/slideY in color.
 */
public final class Overlay {
	public final ButtonStyle font;
	public String text;
	public final boolean center;
	/**
	 * posX and posY move with the velocity. baseX and baseY keep the construction point, and
	 * nothing here changes them.
	 */
	public double posX, posY, baseX, baseY;
	public boolean relocated;
	public double velocityX, velocityY;
	/**
	 * This is the frame counter that update advances; it is compared with fadeAt.
	 */
	public int position;
	public int fadeAt = -1;
	public int red = 255, green = 255, blue = 255, alpha = 255;
	public int targetRed = 255, targetGreen = 255, targetBlue = 255, targetAlpha = 255;
	/**
	 * Most a channel moves per update. At 8, a channel goes from 0 to 255 in 32 updates.
	 */
	public int redStep = 8, greenStep = 8, blueStep = 8, alphaStep = 8;
	public boolean shadow;
	public Color2 shadowColor = Color2.BLACK;
	public int outlineRed, outlineGreen, outlineBlue, outlineWidth;
	public boolean fancy = true, fixed, revealed;
	public int slideX, slideY;
	public int color = Color2.BLACK.argb;

	public Overlay(int x, int y, ButtonStyle font, String text, boolean center) {
		this.font = font;
		this.text = text;
		this.center = center;
		posX = baseX = x;
		posY = baseY = y;
	}

	public final void setColor(int r, int g, int b) {
		// Current and target are set together, so update leaves these channels still. Alpha is
		// left as it was.
		targetRed = red = r;
		targetGreen = green = g;
		targetBlue = blue = b;
	}

	public final void setColorAlpha(int r, int g, int b, int a) {
		setColor(r, g, b);
		targetAlpha = alpha = a;
	}

	/**
	 * Only the targets change, so update fades the current channels toward them over the next
	 * frames.
	 */
	public final void setTargetRgb(int r, int g, int b) {
		targetRed = r;
		targetGreen = g;
		targetBlue = b;
	}

	public final void setTargetColor(int r, int g, int b, int a) {
		setTargetRgb(r, g, b);
		targetAlpha = a;
	}

	private static int step(int value, int target, int step) {
		// Moves value toward target by at most step and never overshoots. Value 250, target 255,
		// step 8 gives 255; value 10, target 0 gives 2.
		return value < target ? Math.min(value + step, target) : Math.max(value - step, target);
	}

	public final void update() {
		red = step(red, targetRed, redStep);
		green = step(green, targetGreen, greenStep);
		blue = step(blue, targetBlue, blueStep);
		alpha = step(alpha, targetAlpha, alphaStep);
		// With fadeAt 30 the label moves on the updates where position is 0 to 29, so 30 times in
		// all. A fixed label never moves.
		if (!fixed && (fadeAt < 0 || position < fadeAt)) {
			posX += velocityX;
			posY += velocityY;
		}
		// The counter advances even when the label is fixed or has stopped moving.
		position++;
	}

	public final void draw(PaintCanvas g) {
		if (!fancy && !revealed) return;
		g.applyEffect(font);
		int x = (int) posX;
		int y = (int) posY;
		if (!center) {
			// x, y is the top-left corner of the text
			x += g.measureTextWidth(text) / 2;
			// All drawing below is centred on x, y, so the top-left point is shifted by half the
			// text's width and height.
			y += g.getTextHeight() / 2;
		}
		if (shadow) {
			// The shadow keeps its own RGB but takes the label's current alpha, so it fades with
			// the text. It is drawn 3 pixels down and right, before the text, so it lies
			// underneath.
			g.applyColor(new Color2(shadowColor.argb & 0xFFFFFF | alpha << 24));
			g.drawTextCentered(text, x + 3, y + 3);
		}
		if (slideX != 0 || slideY != 0) {
			// The slide copy uses color's RGB with the current alpha and is drawn before the main
			// text.
			g.applyColor(new Color2(color & 0xFFFFFF | alpha << 24));
			g.drawTextCentered(text, x + slideX, y + slideY);
		}
		Color2 fill = new Color2(red, green, blue, alpha);
		// With a positive width the outlined call draws both fill and outline, and the outline
		// shares the fill's alpha.
		if (outlineWidth > 0) {
			g.drawOutlinedText(text, x, y, fill, new Color2(outlineRed, outlineGreen, outlineBlue, alpha), outlineWidth);
		} else {
			g.applyColor(fill);
			g.drawTextCentered(text, x, y);
		}
	}
}
