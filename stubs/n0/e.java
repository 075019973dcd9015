// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A framework SQLite open helper.
package n0;

import android.content.Context;

public class e implements m0.b_2 {
	public final Context context;
	public final String name;
	public final A.d_2 callback;
	public final boolean useNoBackupDirectory;
	public e(Context context, String name, A.d_2 callback, boolean useNoBackupDirectory) { this.context = context; this.name = name; this.callback = callback; this.useNoBackupDirectory = useNoBackupDirectory; }
}
