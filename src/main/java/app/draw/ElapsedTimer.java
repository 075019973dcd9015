/*
 * Marks a measurement as begun: start sets running and stamps startTime from the wall clock,
 * leaving elapsed as it was.
 */
package app.draw;

public final class ElapsedTimer {
	public long startTime;
	public long elapsed;
	public boolean running = false;
	
	// Starts measurement
	public final void start() {
		running = true;
		startTime = System.currentTimeMillis();
	}
}
