/*
 * Shared ButtonAction constants, a default and an alternate, built from 18 and 19.
 */
package app.constants;

import app.action.ButtonAction;

public abstract class SharedSpecs {
	public static final ButtonAction defaultSpec = new ButtonAction(18);
	public static final ButtonAction alternateSpec = new ButtonAction(19);
}
