// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The acceleration ramp of an auto-scroll.
package scroll;

public class ScrollRamp {
	public long startTime, stopTime, deltaTime;
	public float stopValue, speed = 1f;
	public int rampDownDuration;
	public float valueAt(long time) { return Math.min(1f, Math.max(0f, (time - startTime) / 500f)); }
}
