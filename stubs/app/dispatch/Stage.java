// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// WorkManager's greedy scheduler: the tracked work specs and their constraints tracker.
package app.dispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Stage {
	public final Object lock = new Object();
	public final HashMap workSpecById = new HashMap();
	public final List trackedWorkSpecs = new ArrayList();
	public Tracker constraintsTracker = new Tracker();
	public static class Tracker { public final List specs = new ArrayList(); public void update(List specs) { this.specs.clear(); this.specs.addAll(specs); } }
}
