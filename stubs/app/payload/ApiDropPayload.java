// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The content of a drop on API 31 and up: the clip and where it came from.
package app.payload;

import android.content.ClipData;
import android.view.ContentInfo;

public class ApiDropPayload implements app.content.DropPayload {
	public final ClipData clip;
	public final int source;
	public ApiDropPayload(ClipData clip, int source) { this.clip = clip; this.source = source; }
	@Override public Object build() { return new ContentInfo.Builder(clip, source).build(); }
}
