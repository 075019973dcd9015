// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A dialog fragment's dismiss listener and dialog.
package androidx.fragment.app;

public class p_2 {
	public android.content.DialogInterface.OnDismissListener mOnDismissListener;
	public android.app.Dialog mDialog;
}
