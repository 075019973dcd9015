// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Tracks whether the constraints of work specs are met.
package constraints;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class ConstraintChecker {
	public final List specs = new ArrayList();
	public ConstraintChecker(Context context, Object taskExecutor, Object callback) { }
	public void updateWorkSpecs(List specs) { this.specs.clear(); this.specs.addAll(specs); }
	public boolean constraintsMet(String id) { return true; }
}
