/*
 * Clears the saved settings on confirmation and flags the game for a reload, leaving the renderer
 * to do the reload itself.
 */
package app.draw;

import app.game3.GameScene;
import app.scene.SettingsScreen;

/**
 * The "reset all data" confirmation's action: every stored setting is removed except the coins,
 * purchases and trial expiries (isProtectedKey), then the game reloads from its defaults.
 */
public final class ResetDataListener implements ClickAction {
	public final SettingsScreen screen;

	public ResetDataListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick() {
		GameScene game = AppState.renderer;
		String[] keys = game.getSettings().listKeys(null);
		// Every listed key is checked, so only the protected keys survive.
		for (int i = keys.length - 1; i >= 0; i--) {
			if (!game.isProtectedKey(keys[i])) game.removeSetting(keys[i]);
		}
		// The removals are committed before the reload is flagged.
		game.commitSettings();
		game.reinitRequested = true;
	}
}
