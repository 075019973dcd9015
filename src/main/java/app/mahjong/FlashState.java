/*
 * Holds one bounce's state: offset, its speed, and whether it is done.
 */
package app.mahjong;

/** A tile's bounce after a match that can't connect: it jumps up and falls back into place. */
public final class FlashState {
	/**
	 * The bounce starts moving upward at 5.
	 */
	public double velocity = -5.0;
	public double offset;
	public boolean finished;
}
