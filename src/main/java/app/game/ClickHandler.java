/*
 * Each handler has a fixed mode that picks what it does in each callback. update enqueues an
 * ActionCallback on the owner's preferences object, with an action number equal to the mode, or 3
 * for any other mode. onStringReady, with mode 4, sets the owner's pendingState to 8. Any other
 * mode posts a get_info request to the server's vote endpoint, appends a dash to the stored
 * vote_new string and commits the settings.
 */
package app.game;

import actions.ActionCallback;
import app.ads.ResponseCallback;
import app.draw.HttpPoster;
import app.draw.StringListener;
import app.draw.Updatable;
import app.data.ApiDropPayload;

public final class ClickHandler implements Updatable, StringListener {
    /**
     * Final, so one instance always takes the same branch in both callbacks.
     */
    public final int mode;
    public final GameScreen owner;

    public ClickHandler(GameScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void update() {
        // The same preferences object is passed twice to each callback. Only 0, 1 and 2 map to
        // themselves, so mode 4 or -1 enqueues action 3.
        switch (this.mode) {
            case 0:
                this.owner.preferences.enqueue(new ActionCallback(0, this.owner.preferences, this.owner.preferences));
                return;
            case 1:
                this.owner.preferences.enqueue(new ActionCallback(1, this.owner.preferences, this.owner.preferences));
                return;
            case 2:
                this.owner.preferences.enqueue(new ActionCallback(2, this.owner.preferences, this.owner.preferences));
                return;
            default:
                this.owner.preferences.enqueue(new ActionCallback(3, this.owner.preferences, this.owner.preferences));
                return;
        }
    }

    @Override
    public void onStringReady(String result) {
        // Only mode decides the branch; the result string is not consulted.
        switch (this.mode) {
            case 4:
                this.owner.pendingState = 8;
                return;
            default:
                app.ads.GameScreen activity = this.owner.preferences;
                HttpPoster poster = new HttpPoster();
                ApiDropPayload payload = new ApiDropPayload(28);
                // The request carries the app id and the command; the reply goes to a
                // ResponseCallback built on the same activity.
                payload.put("game_id", activity.getAppId());
                payload.put("com", "get_info");
                poster.setUrl(activity.getServer() + "/soft/game/common/vote.php");
                poster.post(payload, new ResponseCallback(0, activity, activity));
                GameScreen gameScreen = this.owner;
                // Each call adds one dash, so an unset value becomes "-", then "--".
                // commitSettings then persists the change.
                gameScreen.preferences.saveString("vote_new", gameScreen.preferences.loadString("vote_new", "") + "-");
                this.owner.preferences.commitSettings();
                return;
        }
    }
}
