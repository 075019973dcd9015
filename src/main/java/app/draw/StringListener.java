package app.draw;

// Receives a string value
public interface StringListener {
	/**
	 * Receives the finished value once it is available.
	 */
	void onStringReady(String value);
}
