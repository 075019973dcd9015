/*
 * Shadows AbsSpinner.setSelection so that the selection listener hears of a change synchronously,
 * and only when the position really changes. The real framework method is reached through a
 * @Direct reflector, which runs the original code rather than any shadow, so this shadow does not
 * call itself.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;
import android.widget.AdapterView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * As on a device, a spinner tells its listener of a selection only when the selection changes
 * (Robolectric's own shadow tells it on every call, so a listener that sets the same selection
 * again would call itself without end).
 */
@Implements(AbsSpinner.class)
public class ShadowSpinnerSelection extends ShadowAbsSpinner {
	@RealObject
	private AbsSpinner spinner;

	@Implementation
	@Override
	protected void setSelection(int position) {
		// Read before the change, since afterwards it would always equal position.
		int before = spinner.getSelectedItemPosition();
		reflector(SpinnerReflector.class, spinner).setSelection(position);
		AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
		// A listener that calls setSelection with the same position stops here, because before
		// then equals position; with no adapter there is no item id to report.
		if (before != position && listener != null && spinner.getAdapter() != null) {
			// No row view exists here, so null is passed; the id comes from the adapter for that
			// position.
			listener.onItemSelected(spinner, null, position, spinner.getAdapter().getItemId(position));
		}
	}

	@ForType(AbsSpinner.class)
	interface SpinnerReflector {
		@Direct
		void setSelection(int position);
	}
}
