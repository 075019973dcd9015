/*
 * Runs once a string is delivered: it opens a SaveLoadLauncher for the renderer's activity, using
 * the game's register-user URL. SettingsScreen passes type 0 for save, which creates the launcher
 * with true, and type 1 for load, which creates it with false and stores it in pendingDialog.
 */
package app.scene;

import app.draw.AppState;
import app.draw.StringListener;
import app.game3.GameScene;
import app.game3.SaveLoadLauncher;

public final class RegisterUrlListener implements StringListener {

    public final int initializerType;
    public final SettingsScreen self;
    public final GameScene game;

    public RegisterUrlListener(SettingsScreen self, GameScene game, int initializerType) {
        this.initializerType = initializerType;
        this.self = self;
        this.game = game;
    }

    /**
     * The delivered url argument is not used; the URL always comes from game.getRegisterUserUrl().
     */
    @Override
    public final void onStringReady(String url) {


        if (this.initializerType != 0) {
            this.self.pendingDialog =
                    new SaveLoadLauncher(game.getRegisterUserUrl(), false);
            // Storing the launcher in pendingDialog makes SettingsScreen.onUpdate start polling
            // the cache for loaded data.
            SaveLoadLauncher launcher = self.pendingDialog;
            launcher.platformLimited = false;
            launcher.launch(AppState.renderer.getActivity());
        } else {
            // save
            SaveLoadLauncher launcher =
                    new SaveLoadLauncher(game.getRegisterUserUrl(),
                            true);

            launcher.platformLimited = false;
            launcher.launch(AppState.renderer.getActivity());
        }
    }
}
