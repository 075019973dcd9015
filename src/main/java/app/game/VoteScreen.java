/*
 * Shows each entry of optionNames as a selectable label with check icons, plus a vote button.
 * Pressing the button sends the index of the first pressed option to the server's vote endpoint
 * and disposes the screen. hasVoted makes every later touch a no-op. optionNames must be set
 * before createChildren runs and must be non-empty, because option 0 is pressed by default.
 */
package app.game;

import jp.ne.valrevex.android.game.byebye_stress.R;

import app.data.ApiDropPayload;

import app.ads.GameScreen;
import app.ads.ResponseCallback;

import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.HttpPoster;
import app.draw.PaintCanvas;
import app.draw.SelectableLabel;
import app.draw.SpriteImage;

import app.game3.LabelSprite;

import app.scene.BaseScreen;

/** Simple screen that collects the player's vote from one of the available options. */
public final class VoteScreen extends BaseScreen {
    public String[] optionNames;
    public SelectableLabel[] options;
    public LabelSprite voteButton;
    public LabelSprite closeButton;
    public boolean hasVoted;

    @Override
    public final void setActive(boolean visible) {
        // Only visibility is toggled here, without calling the base setActive. The close button is
        // checked for null because this screen never creates one.
        for (int i = 0; i < options.length; i++) {
            options[i].setVisible(visible);
        }

        voteButton.setVisible(visible);
        if (closeButton != null) closeButton.setVisible(visible);
    }

    @Override
    public final boolean onTouchDown(double x, double y, int v) {
        // After voting, every touch is consumed and nothing else happens.
        if (hasVoted) return true;

        if (voteButton.checkHit(x, y, true, false)) {
            hasVoted = true;
            // If no option is pressed, index 0 is sent.
            int selected = 0;
            for (int i = 0; i < options.length; i++) {
                if (options[i].pressed) {
                    selected = i;
                    break;
                }
            }

            // Send the selected option to the game server
            GameScreen game = (GameScreen) platform;
            HttpPoster poster = new HttpPoster();
            // The request carries game_id, com=vote and item, the selected index as a decimal
            // string such as "2".
            ApiDropPayload params = new ApiDropPayload(28);
            params.put("game_id", game.getAppId());
            params.put("com", "vote");
            params.put("item", "" + selected);
            poster.setUrl(game.getServer() + "/soft/game/common/vote.php");
            // The server's reply is handled by a ResponseCallback tied to the game.
            poster.post(params, new ResponseCallback(1, game, game));
            // The screen is disposed right after the post is issued, without waiting for the
            // reply.
            dispose();
            return true;
        }

        for (int i = 0; i < options.length; i++) {
            // A hit on any option label consumes the touch.
            if (options[i].checkHit(x, y, true, false)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void createChildren() {
        options = new SelectableLabel[optionNames.length];
        ApiDropPayload optionGroup = new ApiDropPayload(25);
        ButtonStyle textStyle = new ButtonStyle(18);
        SpriteImage checkon = new SpriteImage(R.drawable.checkon);
        SpriteImage checkoff = new SpriteImage(R.drawable.checkoff);

        for (int i = 0; i < optionNames.length; i++) {
            options[i] = new SelectableLabel(optionNames[i]);
            options[i].paddingX = 8;
            options[i].paddingY = 5;
            options[i].enableIcons();
            options[i].disabledTextColor = Color2.WHITE;
            options[i].setIcons(checkon, checkoff);
            options[i].applyFont(textStyle);
            options[i].setVisible(false);
            // Every option is added to the same optionGroup as well as to this screen's actors.
            optionGroup.add(options[i]);
            addActor(options[i]);
        }

        // The first option is pre-selected, so an empty optionNames would fail here.
        options[0].pressed = true;
        voteButton = new LabelSprite(AppState.dialogs.getString("vote"));
        voteButton.setVisible(false);
        voteButton.paddingX = 16;
        voteButton.paddingY = 8;
        addActor(voteButton);
    }

    @Override
    public final void draw(PaintCanvas canvas) {
        canvas.applyColor(Color2.BLACK);
        canvas.fillRect(0, 0, width, height);
    }

    @Override
    public final void onLayout() {
        for (int i = 0; i < options.length; i++) {
            // Options are stacked 50 px apart from y 80, so the third sits at y 180.
            options[i].setPosition(30, 80 + i * 50);
        }

        voteButton.setCenter(width / 2, height / 2);
    }

}
