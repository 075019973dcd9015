/*
 * Holds a tile's kind, place and state, and draws it. Matching, copying and text form are based on
 * suit and number only.
 */
package app.tile;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

/**
 * A mahjong tile: suit 0-2 numbers 1-9, suit 3 winds 1-4, suit 4 dragons 1-3. x, y is its top-left
 * corner and its size that of its face. Two tiles match when they are different tiles of the same
 * kind.
 */
public final class Tile {
	public int suit;
	public int number;
	public int x, y, width, height;
	public boolean faceUp, selected, dimmed;
	public SpriteImage face, back;

	public Tile() {
	}

	public Tile(int suit, int number, SpriteImage face, SpriteImage back) {
		this.suit = suit;
		this.number = number;
		this.face = face;
		this.back = back;
		// Size comes from the face, so this constructor needs a non-null face.
		width = face.getWidth();
		height = face.getHeight();
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int centerX() {
		return x + width / 2;
	}

	public int centerY() {
		return y + height / 2;
	}

	public Tile copy() {
		// The copy shares the images and keeps faceUp; its position, selected and dimmed start at
		// their defaults.
		Tile copy = new Tile(suit, number, face, back);
		copy.faceUp = faceUp;
		return copy;
	}

	public boolean matches(Tile other) {
		// Only suit and number are compared, and a tile never matches itself.
		return other != this && other.suit == suit && other.number == number;
	}

	// Suit digit, number digit and "U" when face up, e.g. "05U"
	@Override
	public String toString() {
		return "" + suit + number + (faceUp ? "U" : "");
	}

	public void draw(PaintCanvas canvas) {
		// It falls back from the face to the back, then to a plain green rounded box.
		if (faceUp && face != null) {
			canvas.drawImage(face, x, y);
		} else if (back != null) {
			canvas.drawImage(back, x, y);
		} else {
			canvas.applyColor(new Color2(40, 110, 70));
			canvas.fillRoundRect(x, y, width, height, 6, 6);
		}
		// The overlays are drawn after the tile; when both are set, dimmed goes on top of
		// selected.
		if (selected) {
			canvas.applyColor(new Color2(255, 220, 0, 110));
			canvas.fillRect(x, y, width, height);
		}
		if (dimmed) {
			canvas.applyColor(new Color2(0, 0, 0, 120));
			canvas.fillRect(x, y, width, height);
		}
	}
}
