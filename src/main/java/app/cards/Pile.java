/*
 * A pile of Card objects, bottom first, in a ComponentList, laid out as a fan from its origin.
 * visibleCount picks how many top cards are drawn, fanOffset spaces them by the spreads, and draw,
 * contains, offsetOf and topY all use that same layout. splitFrom and moveFrom move cards between
 * piles for dragging and dealing.
 */
package app.cards;

import app.draw.AppState;
import app.draw.ComponentList;
import app.draw.PaintCanvas;

/**
 * A stack of cards, bottom first, drawn as a fan. x is the pile's horizontal centre and y its top
 * edge (posX/posY keep the fractions while it moves by its velocity); a slot is width x height
 * including border. Only the top maxVisible cards show (all when 0), each spreadX/spreadY further
 * on; reversed, the top card sits at the origin and the older ones go before it.
 */
public class Pile {
	/**
	 * Holds Card objects; getCard and top cast what comes back.
	 */
	public final ComponentList cards = new ComponentList();
	public int x, y;
	public double posX, posY;
	public final int width, height, border;
	public int spreadX, spreadY;
	public boolean reverseX, reverseY;
	/**
	 * 0 means every card is shown.
	 */
	public int maxVisible;
	public double velocityX, velocityY;

	public Pile(int width, int height, int border) {
		this.width = width;
		this.height = height;
		this.border = border;
	}

	public final int size() {
		return cards.items.size();
	}

	public final boolean isEmpty() {
		return cards.items.size() == 0;
	}

	public final Card top() {
		// null when empty, so callers must check before using the top card.
		return isEmpty() ? null : (Card) cards.get(size() - 1);
	}

	public final Card getCard(int index) {
		return (Card) cards.get(index);
	}

	public final int indexOf(Card card) {
		// indexOf uses Card.equals, so it finds the first card of the same suit and rank, not
		// necessarily the same object.
		return cards.items.indexOf(card);
	}

	public final void add(Card card) {
		cards.add(card);
	}

	public final void clear() {
		cards.clear();
	}

	public final void shuffle() {
		for (int i = size() - 1; i > 0; i--) {
			// A Fisher-Yates shuffle: nextInt(i + 1) gives 0 to i, so each card swaps with one at
			// or below it.
			int j = AppState.sound.nextInt(i + 1);
			Object card = cards.items.get(i);
			cards.items.set(i, cards.items.get(j));
			cards.items.set(j, card);
		}
	}

	public final void setPosition(double x, double y) {
		posX = x;
		posY = y;
		// The int position truncates toward zero; posX and posY keep the fraction for movement by
		// velocity.
		this.x = (int) x;
		this.y = (int) y;
	}

	// Every card face down
	public final void reset() {
		for (int i = size() - 1; i >= 0; i--) getCard(i).faceUp = false;
	}

	public final void setRevealed(boolean revealed) {
		for (int i = size() - 1; i >= 0; i--) getCard(i).revealed = revealed;
	}

	// The number of cards drawn
	public final int visibleCount() {
		// With maxVisible 3, a pile of 10 shows 3 and a pile of 2 shows 2.
		return maxVisible == 0 || size() < maxVisible ? size() : maxVisible;
	}

	// The fan offset of the k-th visible card (0 is the lowest one shown)
	private int fanOffset(int k, int spread, boolean reverse) {
		// Reversed, the offsets for 3 visible cards at spread 20 are -40, -20 and 0, so the top
		// card sits at the origin.
		int shift = reverse ? -(visibleCount() - 1) * spread : 0;
		return shift + k * spread;
	}

	// The y offset of card in the fan (that of the lowest shown card if it is hidden below)
	public final int offsetOf(Card card) {
		// In a pile of 10 showing 3, the card at index 8 gets k = 8 - 7 = 1; a hidden card or one
		// not in the pile gives a negative value, clamped to 0.
		int k = Math.max(0, indexOf(card) - (size() - visibleCount()));
		return fanOffset(k, spreadY, reverseY);
	}

	// The y of the top card, where moved cards head
	public final int topY() {
		// An empty pile reports its own y.
		return isEmpty() ? y : y + offsetOf(top());
	}

	// Whether (px, py) is on the fan, or on the empty slot
	public final boolean contains(double px, double py) {
		// An empty pile counts as one slot so the empty place can still be hit.
		int visible = Math.max(1, visibleCount());
		int areaWidth = width - border, areaHeight = height - border;
		// Starts the hit box at the lowest shown card, which a reversed fan moves left or up.
		double left = posX - areaWidth / 2 + (isEmpty() ? 0 : fanOffset(0, spreadX, reverseX));
		double top = posY + border / 2 + (isEmpty() ? 0 : fanOffset(0, spreadY, reverseY));
		// Reversed spreads are negative, so the absolute value is taken to grow the box to the far
		// side.
		double right = left + areaWidth + (visible - 1) * Math.abs(spreadX);
		double bottom = top + areaHeight + (visible - 1) * Math.abs(spreadY);
		return left <= px && px <= right && top <= py && py <= bottom;
	}

	// Removes card and every card above it, and returns them as a new pile in the same order
	public final Pile splitFrom(Card card) {
		Pile taken = new Pile(width, height, border);
		int index = indexOf(card);
		// A card not in the pile gives an empty pile at position 0, 0 and leaves this pile
		// unchanged.
		if (index < 0) return taken;
		// Measured before removal, because removal changes visibleCount and so the fan layout.
		int offset = offsetOf(card);
		while (size() > index) taken.add((Card) cards.items.remove(index));
		taken.spreadX = spreadX;
		taken.spreadY = spreadY;
		// Placed where the card was drawn vertically; x stays at the pile's centre, and the
		// reverse flags and maxVisible keep their defaults.
		taken.setPosition(posX, posY + offset);
		return taken;
	}

	// Moves n cards from the top of source: as a block in their order, or one by one (reversed)
	public final void moveFrom(Pile source, int n, boolean keepOrder) {
		// Asking for more cards than source holds moves them all.
		n = Math.min(n, source.size());
		if (keepOrder) {
			int start = source.size() - n;
			// Removing at start each time moves the block bottom first, keeping its order.
			for (int i = 0; i < n; i++) add((Card) source.cards.items.remove(start));
		} else {
			// Taking from the top one at a time reverses the order, as when dealing cards one by
			// one.
			for (int i = 0; i < n; i++) add((Card) source.cards.items.remove(source.size() - 1));
		}
	}

	public final void moveAllFrom(Pile source, boolean keepOrder) {
		moveFrom(source, source.size(), keepOrder);
	}

	// Turns the top n cards face up or down
	public final void flipTop(int n, boolean faceUp) {
		// With 5 cards and n 2, the cards at indexes 3 and 4 are turned.
		for (int i = Math.max(0, size() - n); i < size(); i++) getCard(i).faceUp = faceUp;
	}

	// A pile of the same geometry holding copies of the cards
	public final Pile copy() {
		Pile copy = new Pile(width, height, border);
		copy.spreadX = spreadX;
		copy.spreadY = spreadY;
		copy.reverseX = reverseX;
		copy.reverseY = reverseY;
		copy.maxVisible = maxVisible;
		copy.setPosition(posX, posY);
		for (int i = 0; i < size(); i++) {
			Card card = getCard(i);
			// The twin shares the face and back images; revealed starts false in the copy.
			Card twin = new Card(card.suit, card.rank, card.face, card.back);
			twin.faceUp = card.faceUp;
			twin.width = card.width;
			twin.height = card.height;
			copy.add(twin);
		}
		return copy;
	}

	public void draw(PaintCanvas canvas) {
		int visible = visibleCount();
		// Index of the lowest card drawn; cards below it are skipped.
		int first = size() - visible;
		for (int k = 0; k < visible; k++) {
			Card card = getCard(first + k);
			int left = x - (width - border) / 2 + fanOffset(k, spreadX, reverseX);
			int top = y + border / 2 + fanOffset(k, spreadY, reverseY);
			// A revealed card shows its face though it is still face down in play.
			if (card.faceUp || card.revealed) {
				if (card.face != null) canvas.drawImage(card.face, left, top);
			} else if (card.back != null) {
				canvas.drawImage(card.back, left, top);
			}
		}
	}
}
