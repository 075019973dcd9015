/*
 * A playing card's identity (suit and rank), its face-up and revealed flags, its size and its two
 * images, with a short text code for logging. Equality and hashing use only suit and rank, so a
 * lookup by card finds any card of the same suit and rank.
 */
package app.cards;

import app.draw.SpriteImage;

/**
 * A playing card: suit 0 spades, 1 hearts, 2 diamonds, 3 clubs (-1 joker); rank 1 (ace) to 13
 * (king). Two cards are equal when suit and rank are, whichever side is up. A card made without
 * arguments matches no real card (rank 0).
 */
public final class Card {
	public int suit;
	public int rank;
	public boolean faceUp;
	// Shown face up to the player (the reveal item) while still face down in play
	public boolean revealed;
	public int width, height;
	public SpriteImage face, back;

	public Card() {
	}

	public Card(int suit, int rank, SpriteImage face, SpriteImage back) {
		this.suit = suit;
		this.rank = rank;
		this.face = face;
		this.back = back;
	}

	public boolean isRed() {
		// A joker (suit -1) is neither red nor black.
		return suit == 1 || suit == 2;
	}

	public boolean isBlack() {
		return suit == 0 || suit == 3;
	}

	// Suit letter, rank letter, then "U" when face up or "D" when face down, e.g. "HTU" or "SAD"
	public String toCode() {
		// A card made without arguments has suit 0 and rank 0, so its code is "S0D"; a joker of
		// rank 5 gives "J5D" when face down.
		String suits = "SHDC";
		String ranks = "A23456789TJQK";
		String code = (suit >= 0 && suit < 4 ? suits.charAt(suit) : 'J') + ""
				+ (rank >= 1 && rank <= 13 ? ranks.charAt(rank - 1) : '0');
		return code + (faceUp ? "U" : "D");
	}

	@Override
	public String toString() {
		return toCode();
	}

	@Override
	public boolean equals(Object other) {
		// faceUp, revealed, size and images play no part.
		return other instanceof Card && ((Card) other).suit == suit && ((Card) other).rank == rank;
	}

	@Override
	public int hashCode() {
		// Rank stays below 16, so distinct real cards get distinct hashes: the queen of hearts
		// gives 1 * 16 + 12 = 28.
		return suit * 16 + rank;
	}
}
