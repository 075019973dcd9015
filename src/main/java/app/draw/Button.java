/*
 * A tappable rectangle that shows an image, text lines, or both, with a padding margin around the
 * content box. The fields x, y, width and height hold the content box, while getX, getY, getWidth,
 * getHeight, checkHit and drawBorder work on the padded box. Constructors size the content from
 * the image or from measured text and pass it to init, which places the button and sets default
 * colours and border values. A press hit sets checked, and drawing then shifts the button down by
 * pressOffset while it is pressable.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Button extends ViewComponent {
	public static final ButtonStyle DEFAULT_FONT = new ButtonStyle(14);

	public static final Color2 SHADOW_COLOR = new Color2(0, 0, 0, 150);
	/**
	 * Not final and read only by init, so a change affects buttons created afterwards.
	 */
	public static boolean DEFAULT_SHADOW = false;

	public boolean pressable;
	public Color2 borderColor;
	public boolean bordered;
	public float borderWidth;
	public int paddingX;
	public int paddingY;
	public SpriteImage image;
	public SpriteImage pressedImage;
	public ButtonStyle font;
	public String text;
	public String[] lines;
	public int lastX;
	public int lastY;
	public Color2 textColor;
	public Color2 disabledTextColor;
	public String altText;
	public Updatable listener;
	public boolean centerText;
	public boolean shadow;
	public int pressOffset;

	public Button(SpriteImage image) {
		// Starts the button centred at (-100, -100) until it is positioned.
		this(image, -100, -100, false);
	}

	public Button(int x, int y, ButtonStyle font, String text, boolean center) {
		this.font = font == null ? DEFAULT_FONT : font;
		this.text = text;
		this.lines = text.split("\n");
		// Passing 0 for both sizes makes init measure the text through applyFont.
		init(center, x, y, 0, 0);
	}

	public Button(SpriteImage image, int x, int y, boolean center) {
		int w = image.getWidth();
		int h = image.getHeight();
		this.image = image;
		init(center, x, y, w, h);
	}

	/**
	 * Needs a non-empty array with a non-null first entry. Padding is ignored. Example: widths 80,
	 * null and 120 give 120 to both non-null buttons.
	 */
	public static void matchWidths(Button... buttons) {
		int max = buttons[0].width;
		for (int i = 1; i < buttons.length; ++i) {
			ViewComponent comp = buttons[i];
			if (comp != null && max < comp.width) max = comp.width;
		}
		if (max < 0) max = 0;
		for (int i = 0; i < buttons.length; ++i) {
			ViewComponent comp = buttons[i];
			if (comp != null) comp.width = max;
		}
	}

	/**
	 * Adding the padding puts the padded top edge at y, and lastY becomes the content centre.
	 */
	public final void positionVertically(int y) {
		this.y = y + paddingY;
		this.lastY = this.y + height / 2;
	}

	@Override
	public final int getHeight() {
		return height + paddingY * 2;
	}

	@Override
	public final int getWidth() {
		return width + paddingX * 2;
	}

	/**
	 * Together with getY this undoes the padding offset that setPosition adds.
	 */
	@Override
	public final int getX() {
		return x - paddingX;
	}

	@Override
	public final int getY() {
		return y - paddingY;
	}

	@Override
	public boolean checkHit(double rawX, double y, boolean press, boolean force) {
		// A disabled button rejects only presses, so non-press queries still report hits.
		if (press && !enabled) return false;
		double canvasTouchX = rawX - 0;
		double canvasTouchY = y - 0;
		boolean hit = false;
		// Parsed as force || (interactive && visible), so force skips both state checks.
		if (force || interactive && visible) {
			// Inclusive test on the padded box. With x=10, width=50 and paddingX=5, touches from 5
			// through 65 hit.
			hit = canvasTouchX >= this.x - paddingX &&
					canvasTouchX <= this.x + width + paddingX &&
					canvasTouchY >= this.y - paddingY &&
					canvasTouchY <= this.y + height + paddingY;
		}
		// Forced probes never mark the button as pressed.
		if (!force && press && hit) setChecked(true);
		return hit;
	}

	@Override
	public final void setCenter(int cx, int cy) {
		// Padding is ignored and integer division rounds down. A width of 51 with cx=100 gives
		// x=75.
		this.x = cx - width / 2;
		this.y = cy - height / 2;
		this.lastX = cx;
		this.lastY = cy;
	}

	@Override
	public boolean setVisible(boolean show) {
		boolean r = super.setVisible(show);
		// Clears checked so a button hidden in mid-press reappears unpressed.
		if (show) checked = false;
		return r;
	}

	@Override
	public final void setPosition(int x, int y) {
		this.x = x + paddingX;
		this.lastX = this.x + width / 2;
		positionVertically(y);
	}

	public final void init(boolean center, int x, int y, int w, int h) {
		// Only text buttons have a font here, so image buttons take their size from the image.
		// applyFont needs text to be non-null.
		if ((w == 0 || h == 0) && font != null) applyFont(font);
		else {
			width = w;
			height = h;
		}
		// Padding is still 0 during construction, so padding assigned later does not move the
		// button until it is positioned again.
		if (center) setCenter(x, y);
		else setPosition(x, y);
		centerText = true;
		shadow = DEFAULT_SHADOW;
		textColor = disabledTextColor = Color2.BLACK;
		Color2 c = Color2.WHITE;
		borderColor = new Color2(140, 140, 140);
		pressOffset = 2;
		borderWidth = 2f;
	}

	public void draw(PaintCanvas g) {
		if (image != null) {
			int extraY = pressable && checked ? pressOffset : 0;
			if (checked && pressedImage != null) g.drawImageFlipped(pressedImage, x, y + extraY, false, false);
			else {
				g.drawImageFlipped(image, x, y + extraY, false, false);
				// This shadow is used only for unbordered image buttons. Bordered ones get theirs
				// in drawBorder.
				if (shadow && !bordered && (!interactive || checked)) {
					g.applyColor(SHADOW_COLOR);
					g.fillRect(x, y, width, height);
				}
			}
		}
		if (text != null) {
			if (font != null) font.textStyle.applyTo(g.paint);
			if (interactive) {
				if (disabledTextColor != null) g.applyColor(disabledTextColor);
			} else if (textColor != null) g.applyColor(textColor);
			drawText(g);
		}
		if (bordered) drawBorder(g);
	}

	public final void drawIfVisible(PaintCanvas g) {
		if (visible && enabled) {
			boolean drawPressed = pressable && checked;
			// y is shifted only for this call and then restored, so the stored position never
			// changes.
			if (drawPressed) y += pressOffset;
			draw(g);
			if (drawPressed) y -= pressOffset;
		}
	}

	public void drawBorder(PaintCanvas g) {
		if (shadow && (!interactive || checked)) {
			g.applyColor(SHADOW_COLOR);
			g.fillRoundRect(x - paddingX, y - paddingY, width + paddingX, height + paddingY, 6, 6);
		}
		Canvas c = g.canvas;
		Paint paint = g.paint;
		// The stroke width and style of the shared paint are saved and put back afterwards. The
		// colour is left as the border colour.
		float strokeWidth = paint.getStrokeWidth();
		android.graphics.Paint.Style style = paint.getStyle();
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(borderColor.argb);
		c.drawRoundRect(new RectF(x - paddingX, y - paddingY, x + width + paddingX, y + height + paddingY), 6, 6, paint);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(style);
	}

	public void drawText(PaintCanvas g) {
		if (lines == null) {
			if (text == null) return;
			lines = text.split("\n");
		}
		// Row height is 1.3 times the text size, so size 14 gives 18.
		int rowH = (int) (1.3 * (double) font.textStyle.textSize);
		int cx = x;
		int cy = y + height / 2;
		int num = lines.length;
		// num/2 uses integer division. One line gives baseY=cy, and three lines with rowH 18 give
		// cy-9.
		int baseY = cy - ((num / 2) * rowH) / 2;
		if (centerText) {
			for (int i = lines.length - 1; i >= 0; --i)
				g.drawTextCentered(lines[i], cx + width / 2, baseY + i * rowH);
		} else {
			for (int i = lines.length - 1; i >= 0; --i)
				g.drawTextCentered(lines[i], cx + g.measureTextWidth(text) / 2, baseY + i * rowH);
		}
	}

	public void onClick() {
		if (listener != null) listener.update();
	}

	/**
	 * Measures with a new Paint, so the canvas paint is not changed. Height runs from the font's
	 * top to its bottom metric.
	 */
	public void applyFont(ButtonStyle s) {
		this.font = s;
		Paint p = new Paint();
		s.textStyle.applyTo(p);
		Paint.FontMetrics fm = p.getFontMetrics();
		int w = (int) p.measureText(text);
		int h = (int) (fm.bottom - fm.top);
		this.width = w;
		this.height = h;
	}
}
