// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Hands content to a view's receiver.
package app.content;

import android.view.ContentInfo;
import android.view.View;

public class DropReceiver {
	public static ContentInfo receiveContent(View view, Object content) {
		return view.performReceiveContent((ContentInfo) content);
	}
}
