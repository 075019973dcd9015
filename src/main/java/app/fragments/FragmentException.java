/*
 * Base unchecked exception for fragment errors, keeping the Fragment involved next to the message.
 */
package app.fragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
	public final Fragment fragment;
	public FragmentException(@NonNull Fragment fragment, String message) {
		super(message);
		this.fragment = fragment;
	}
}
