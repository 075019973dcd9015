// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A shape appearance model and its builder.
package q1;

import android.content.Context;

public class k_2 {
	public static Builder a(Context context, int styleResId, int overlayResId, a_2 defaultCorner) { return new Builder(); }
	public static class Builder { public k_2 a() { return new k_2(); } }
}
