// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
package androidx.activity;

import android.content.Intent;
import android.util.SparseArray;

// A registry of launched requests: a result is kept under its request code for whoever launched it.
public class f_2 {
	public final SparseArray<androidx.activity.result.ActivityResult> results = new SparseArray<>();
	public void a(int requestCode, int resultCode, Intent data) {
		// Keeps every result, even for codes never launched.
		results.put(requestCode, new androidx.activity.result.ActivityResult(resultCode, data));
	}
}
