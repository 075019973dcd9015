package app.draw;

// Receives update callbacks
public interface Updatable {
	/**
	 * Called to advance the implementer's state.
	 */
	void update();
}
