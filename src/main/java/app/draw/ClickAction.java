/*
 * A no-argument callback run when a dialog button is clicked.
 */
package app.draw;

// An action run when a dialog button is clicked
public interface ClickAction {
	void onClick();
}
