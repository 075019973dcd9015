/*
 * A checkbox-style button that draws an icon at the left with the label iconGap pixels after it.
 * checked2 holds the toggle state and flips on each real press hit, while the inherited checked
 * still marks the pressed look. Width is the text width plus the icon width, plus the gap when the
 * label is non-empty, and height comes from the icon. setImages measures again with the shared
 * AppState.graphics paint.
 */
package app.draw;

public final class ToggleButton extends Button {
	public boolean checked2;
	public SpriteImage checkedImage;
	public SpriteImage uncheckedImage;
	// space between the check icon and the label
	public final int iconGap;

	public ToggleButton(String label, ButtonStyle style) {
		// The super constructor calls the applyFont override while checkedImage is still null, so
		// the icon width is added below instead.
		super(0, 0, style, label, false);
		checkedImage = new SpriteImage(2131689495);
		uncheckedImage = new SpriteImage(2131689493);
		iconGap = 8;
		int tw = width;
		boolean hasLabel = !label.equals("");
		width = tw + checkedImage.getWidth() + (hasLabel ? iconGap : 0);
		height = checkedImage.getHeight();
		// Padding is set after the button was placed at (0,0), so it affects placement only from
		// the next setPosition call.
		paddingX = 10;
		paddingY = 6;
	}

	public final void setImages(SpriteImage checked, SpriteImage unchecked) {
		checkedImage = checked;
		uncheckedImage = unchecked;
		PaintCanvas g = AppState.graphics;
		// Applies the button font to the shared paint so the measured width matches the drawn
		// text. The paint keeps that font afterwards.
		if (this.font != null) this.font.textStyle.applyTo(g.paint);
		int tw = g.measureTextWidth(this.text);
		int iw = checked.getWidth();
		boolean hasLabel = this.text != null && !this.text.equals("");
		width = tw + iw + (hasLabel ? iconGap : 0);
		height = checked.getHeight();
	}

	@Override
	public final boolean checkHit(double rawX, double y, boolean press, boolean force) {
		boolean hit = super.checkHit(rawX, y, press, force);
		// Flips only on non-forced press hits, after super has set checked.
		if (press && hit && !force) checked2 = !checked2;
		return hit;
	}

	@Override
	public final void draw(PaintCanvas g) {
		if (image != null) {
			// The image sits to the right of the icon.
			if (checked && pressedImage != null)
				g.drawImage(pressedImage, x + checkedImage.getWidth(), y);
			else
				g.drawImage(image, x + checkedImage.getWidth(), y);
		}
		if (text != null) {
			if (font != null) font.textStyle.applyTo(g.paint);
			if (interactive) {
				if (disabledTextColor != null) g.applyColor(disabledTextColor);
			} else if (textColor != null) g.applyColor(textColor);
			drawText(g);
		}
		SpriteImage icon = checked2 ? checkedImage : uncheckedImage;
		// The icon is centred vertically using checkedImage's height for both states.
		int iconY = y + height / 2 - checkedImage.getHeight() / 2;
		g.drawImage(icon, x, iconY);
		if (bordered) drawBorder(g);
	}

	@Override
	public final void drawText(PaintCanvas g) {
		int rowH = (int) (1.3 * (double) font.textStyle.textSize);
		// Text starts after the icon and the gap. Each line is centred at cx+tw/2, so its left
		// edge lands at cx.
		int cx = x + checkedImage.getWidth() + iconGap;
		int cy = y + height / 2;
		// Unlike the base method, this expects lines to be non-null.
		int num = lines.length;
		int baseY = cy - ((num / 2) * rowH) / 2;
		for (int i = lines.length - 1; i >= 0; --i) {
			int tw = g.measureTextWidth(lines[i]);
			g.drawTextCentered(lines[i], cx + tw / 2, baseY + i * rowH);
		}
	}

	@Override
	public final void applyFont(ButtonStyle s) {
		super.applyFont(s);
		if (checkedImage != null) {
			boolean hasLabel = text != null && !text.equals("");
			// Skipped while constructing, because checkedImage is still null then.
			width += checkedImage.getWidth() + (hasLabel ? iconGap : 0);
		}
	}
}
