// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// The client builder: purchases listener c, pending-purchases settings b.
package I0;

import android.app.Activity;

public final class b_2 {
	public final Activity activity;
	public Object c;
	public Object b;

	public b_2(Activity activity) {
		this.activity = activity;
	}

	// Whether the alternative client is wanted
	public boolean a() {
		return false;
	}
}
