// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The content of a drop before API 31: the clip and where it came from.
package app.content;

import android.view.ContentInfo;

public class LegacyDropPayload implements DropPayload {
	public android.content.ClipData clip;
	public int flags;
	@Override public Object build() { return new ContentInfo.Builder(clip, flags).build(); }
}
