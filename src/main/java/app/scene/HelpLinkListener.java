/*
 * Opens one of the help screen's external pages, or starts a background task, when its string
 * callback fires. The constructor fixes the action code, and onStringReady switches on it without
 * reading the string it is given.
 */
package app.scene;

import app.draw.GameView;
import app.draw.ReaderUtils;
import app.draw.StringListener;
import app.game3.GameScene;

public final class HelpLinkListener implements StringListener {
    public final HelpScene owner;
    public final GameScene app;
    /**
     * Codes 0 to 5 each open one URL in the browser; any other code, including the 6 that
     * HelpScene uses for error reporting, calls startBackgroundTask instead.
     */
    public final int action;

    public HelpLinkListener(HelpScene owner, GameScene app, int action) {
        this.action = action;
        this.owner = owner;
        this.app = app;
    }
    @Override
    public final void onStringReady(String result) {
        switch (action) {
            case 0: ReaderUtils.openInBrowser(app.getMaterialListUrl()); break;
            // Builds the URL from the owner's appId, so HelpScene.createChildren must have run
            // first to set it.
            case 1: ReaderUtils.openInBrowser(GameView.buildTranslationUrl(owner.appId)); break;
            case 2: ReaderUtils.openInBrowser(app.getGameListUrl()); break;
            case 3: ReaderUtils.openInBrowser(app.getFaqUrl()); break;
            case 4: ReaderUtils.openInBrowser(app.getPrivacyPolicyUrl()); break;
            case 5: ReaderUtils.openInBrowser(app.getSupportMeUrl()); break;
            default: app.startBackgroundTask(); break;
        }
    }
}
