// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// Copies a collection into an immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class zzco {
	public static List zzk(Collection items) {
		return Collections.unmodifiableList(new ArrayList(items));
	}
}
