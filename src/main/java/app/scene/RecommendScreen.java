/*
 * Dims the screen and shows the "recommend_other_games" text, split at newlines, above the button
 * held in previousScreen, with a Spinner2 placed just above that button. createChildren fetches
 * the settings store, adds the "next" label and calls startState(0); onEnterState fills lines,
 * textTopY and recommendList, which draw and onUpdate then read. Any touch ends the screen.
 */
package app.scene;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.PaintCanvas;
import app.draw.Color2;
import app.draw.ViewComponent;
import app.game3.GameScene;
import app.game3.LabelSprite;

public final class RecommendScreen extends BaseScreen {
	public String[] lines;
	public int textTopY;
	public Button previousScreen;
	public Button currentScreen;
	public LabelSprite nextButton;
	public Spinner2 recommendList;
	public GameScene saveStore;
	public ButtonStyle textFont;

	@Override
	public final void dispose() {
		// The flag is saved and committed before the base disposal, so leaving by any touch marks
		// the recommendation as shown.
		this.saveStore.saveBoolean("recommend_other_games_done", true);
		this.saveStore.commitSettings();
		super.dispose();
	}

	@Override
	public final boolean onTouchDown(double x, double y, int action) {
		dispose();
		return true;
	}

	@Override
	public final void createChildren() {
		saveStore = AppState.renderer;
		this.textFont = new ButtonStyle(16);
		this.nextButton = new LabelSprite(AppState.primaryLayer.getString("next"));
		this.nextButton.setVisible(true);
		this.addActor(nextButton);
		startState(0);
		this.refreshLayout();
	}

	@Override
	public final void draw(PaintCanvas painter) {
		painter.applyColor(new Color2(0, 0, 0, 180));
		painter.fillRect(0, 0, width + 1, height + 1);

		this.currentScreen.drawIfVisible(painter);
		painter.applyColor(Color2.WHITE);
		painter.applyEffect(this.textFont);

		for (int i = 0; i < lines.length; i++) {
			painter.drawTextAt(this.lines[i], 80, textTopY + i * 28);
		}
		this.recommendList.draw(painter);
	}

	@Override
	public final void onUpdate() {
		if (state == 0 && frameCount == 1) {
			width = saveStore.getBaseDrawWidth();
			height = saveStore.getBaseDrawHeight();
		}
		recommendList.tick();
	}

	@Override
	public final void onEnterState(int newState) {
		this.currentScreen = previousScreen;
		this.lines = AppState.primaryLayer.getString("recommend_other_games").split("\n");
		// The text block ends 60 px above the button: with the button at y 400 and 3 lines of 28
		// px, textTopY is 400 - 84 - 60 = 256.
		this.textTopY = currentScreen.getY() - lines.length * 28 - 60;
		// The spinner sits 40 px above the button's top, at the button's lastX.
		this.recommendList = new Spinner2(currentScreen.lastX, currentScreen.getY() - 40, false);
		this.currentScreen.setVisible(true);
	}

	@Override
	public final void onLayout() {
		ViewComponent.layoutRight(this.saveStore.getBaseDrawWidth() - 10, 10, 20, this.nextButton);
	}
}
