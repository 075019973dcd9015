/*
 * A game-over scene that replaces the inherited retry buttons with two choices, retry with the
 * same setup and retry with a different one. initButtons builds two pairs of these buttons, the
 * first pair shared with the scene's actors and the second also registered with the game's button
 * list. onEnterState and onTouchDown show the first pair and test hits on it only in states 5 and
 * 6. layoutGameOverButtons puts the pair in one row above the score row when it fits the score
 * button's width, and otherwise stacks it at the left edge.
 */
package app.ads;

import android.graphics.Typeface;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.ViewComponent;
import app.game3.GameScene;
import app.util.Drawing;
import app.core.Localizer;
import app.ui.widget.StyledButton;

public abstract class RetryScene extends AbstractGameScene {
    public boolean retrying;
    public StyledButton retrySameFirst, retryDiffFirst, retrySameSecond, retryDiffSecond;

    @Override
    public void onEnterState(int toState) {
        super.onEnterState(toState);
        retrySameFirst.setVisible(toState == 6 || toState == 5);
        retryDiffFirst.setVisible(toState == 6 || toState == 5);
    }
    @Override
    public boolean onTouchDown(double x, double y, int id) {
        // The base handler gets the touch first, and the retry buttons are tested only if it
        // declines.
        if (super.onTouchDown(x, y, id)) {
            return true;
        }
        if (state == 6 || state == 5) {
            if (retrySameFirst.checkHit(x, y, true, false)) {
                retrySameFirst.onClick();
                return true;
            }
            if (retryDiffFirst.checkHit(x, y, true, false)) {
                retryDiffFirst.onClick();
                return true;
            }
            return false;
        }
        return false;
    }
    @Override
    public final void layoutGameOverButtons() {
        // Widths are matched pairwise first. The retry pair then joins the score button's width
        // only when it is not wider.
        Button.matchWidths(retrySameFirst, retryDiffFirst);
        Button.matchWidths(scoreButton, shareButton, toTitleButton, backToGameListButton);

        boolean canDisplayInOneLine = false;
        if (retrySameFirst.getWidth() <= scoreButton.getWidth()) {
            Button.matchWidths(retrySameFirst, retryDiffFirst, scoreButton);
            canDisplayInOneLine = true;
        }
        // With a 800-pixel height, baseY is 480 for the one-line layout and 430 otherwise, 50
        // pixels higher to make room for the extra rows.
        int minusLine = canDisplayInOneLine ? 0 : 50;
        int baseY = height * 3 / 5 - minusLine;
        int lineHeight = retryButton.getHeight() + 30;
        if (canDisplayInOneLine) {
            ViewComponent.layoutRowCentered(width / 2, baseY, retrySameFirst, retryDiffFirst);
            ViewComponent.layoutRowCentered(width / 2, baseY + lineHeight, scoreButton, shareButton);
            ViewComponent.layoutRowCentered(width / 2, lineHeight * 2 + baseY, toTitleButton, backToGameListButton);
        } else {
            // In the stacked layout the score and title rows start two and three lines below
            // baseY, leaving the first two lines for the retry buttons.
            ViewComponent.layoutRowCentered(width / 2, lineHeight * 2 + baseY, scoreButton, shareButton);
            ViewComponent.layoutRowCentered(width / 2, 3 * lineHeight + baseY, toTitleButton, backToGameListButton);

            // retry buttons stacked at the left edge of the score button
            retrySameFirst.setPosition(scoreButton.getX(), baseY - retrySameFirst.getHeight() / 2);
            retryDiffFirst.setPosition(scoreButton.getX(), baseY + lineHeight - retryDiffFirst.getHeight() / 2);
        }
    }
    public final void drawPreparing(PaintCanvas g) {
        g.applyColor(CharacterNames.overlayColor);
        g.fillRect(0, 0, width + 1, height + 1);
        g.applyColor(Color2.WHITE);
        Drawing.applyTextStyle(g.paint, 28, Typeface.SERIF, Typeface.NORMAL);
        // The "preparing" text is centred on the screen over the overlay color.
        String text = AppState.dialogs.getText("preparing");
        g.drawTextCentered(text, width / 2, height / 2);
    }
    @Override
    public final void initButtons() {
        super.initButtons();

        // The inherited retry buttons are removed as actors, and the game's button list is emptied
        // before the new buttons are added.
        removeActor(retryButton);
        removeActor(gameOverRetryButton);

        GameScene game = this.game;
        ComponentList buttons = game.buttons;
        buttons.clear();

        Localizer texts = AppState.dialogs;
        ButtonStyle style = CharacterNames.buttonStyle;
        // Each listener is shared by both buttons with the same label, so the first and second
        // pairs act alike.
        RetryChoiceListener sameListener = new RetryChoiceListener(true);
        RetryChoiceListener diffListener = new RetryChoiceListener(false);
        retrySameFirst = new StyledButton(texts.getText("retry_same"), style);
        retrySameFirst.listener = sameListener;
        addActor(retrySameFirst);
        retryDiffFirst = new StyledButton(texts.getText("retry_diff"), style);
        retryDiffFirst.listener = diffListener;
        addActor(retryDiffFirst);
        retrySameSecond = new StyledButton(texts.getText("retry_same"), style);
        retrySameSecond.listener = sameListener;
        addActor(retrySameSecond);
        // Only the second pair and the two game-over buttons are registered with the game. The
        // first pair is handled through this scene's actors and onTouchDown.
        game.addButton(retrySameSecond);
        retryDiffSecond = new StyledButton(texts.getText("retry_diff"), style);
        retryDiffSecond.listener = diffListener;
        addActor(retryDiffSecond);
        game.addButton(retryDiffSecond);
        game.addButton(gameOverToTitleButton);
        game.addButton(gameOverBackButton);
    }

    /**
     * Subclasses grant one item of the given kind (an item flyer has arrived).
     */
    public abstract void onRetryChoice(int stage);
}
