/*
 * Exception for adding a fragment to a container that is not a FragmentContainerView; it keeps
 * both the fragment and the container.
 */
package app.fragments;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class WrongContainerException extends FragmentException {
	public final ViewGroup container;
	public WrongContainerException(@NonNull Fragment fragment, ViewGroup container) {
		super(fragment, "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView");
		this.container = container;
	}
}
