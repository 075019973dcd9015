/*
 * Settings screen with a grid of language buttons, sound and BGM toggles, a seasonal-effect toggle
 * and save and load buttons. createChildren builds the controls and onLayout places them; draw and
 * onLayout both read languageButtons[0], so at least one supported language must exist. Touches
 * update the player flags and saved preferences or start a SaveLoadLauncher. After a load is
 * launched, onUpdate polls AppState.cache for "loadedData" and applies it.
 */
package app.scene;

import jp.ne.valrevex.android.game.byebye_stress.R;

import android.graphics.Typeface;

import app.core.Localizer;
import app.data.ApiDropPayload;
import app.util.Drawing;
import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.SelectableLabel;
import app.draw.SpriteImage;
import app.draw.ToggleButton;
import app.draw.ViewComponent;
import app.game3.LabelSprite;
import app.game3.SaveLoadLauncher;

import java.util.Map;

public final class SettingsScene extends BaseScreen {
	/**
	 * Always false here, so the language grid uses three columns.
	 */
	public final boolean compactLayout = false;
	/**
	 * Set only by the load button. While it is non-null, onUpdate polls for loaded data.
	 */
	public SaveLoadLauncher webLink;

	public final Color2 textColor = new Color2(230, 230, 230);

	public LabelSprite saveButton;
	public LabelSprite loadButton;
	/**
	 * Language code of the last tapped language button, or the current locale with "_" replaced by
	 * "-".
	 */
	public String selectedLang;
	public SelectableLabel[] languageButtons;
	public ToggleButton soundToggle;
	public ToggleButton bgmToggle;
	public ToggleButton seasonalToggle;

	/**
	 * Set to true in createChildren; it gates whether the save and load buttons are shown and laid
	 * out.
	 */
	public boolean saveLoadEnabled;

	public SettingsScene() {
		this.init();
	}
	@Override
	public final void setActive(boolean active) {
		if (active) {
			// Takes the base draw size on activation, so draw fills and centres against that size.
			this.width = AppState.renderer.getBaseDrawWidth();
			this.height = AppState.renderer.getBaseDrawHeight();
		}
		super.setActive(active);
		for (int i = languageButtons.length - 1; i >= 0; --i) {
			languageButtons[i].setVisible(active);
		}
		// The seasonal toggle is kept hidden in every state here, and onUpdate re-hides it.
		seasonalToggle.setVisible(false);
		saveButton.setVisible(active && saveLoadEnabled);
		loadButton.setVisible(active && saveLoadEnabled);
		if (!saveLoadEnabled) {
			// Without save/load the buttons are also taken out of activeActors, not just hidden.
			this.activeActors.remove(saveButton);
			this.activeActors.remove(loadButton);
		}
		if (active) refreshLayout();
	}
	@Override
	public final boolean onTouchDown(double touchX, double touchY, int touchIndex) {
		if (!enabled) return false;
		GameView graphics = AppState.renderer;
		// checked2 is read after checkHit, and that value is copied to the player flags and
		// saved.
		if (soundToggle.checkHit(touchX, touchY, true, false)) {
			AppState.fonts.enabled = soundToggle.checked2;
			AppState.fonts.bank.enabled = AppState.fonts.enabled;
			graphics.saveBoolean("isSoundEnabled", soundToggle.checked2);
			if (!soundToggle.checked2) {
				// Turning sound off also clears pending work through clearPending.
				graphics.clearPending();
			}
		} else if (bgmToggle.checkHit(touchX, touchY, true, false)) {
			AppState.images.enabled = bgmToggle.checked2;
			AppState.images.bank.enabled = AppState.images.enabled;
			graphics.saveBoolean("isBgmEnabled", bgmToggle.checked2);
			// BGM starts or stops immediately to match the new flag.
			if (bgmToggle.checked2) {
				AppState.images.play();
			} else {
				AppState.images.stop();
			}
		} else if (seasonalToggle.checkHit(touchX, touchY, true, false)) {
			// checked2 true means the seasonal effect is disabled.
			this.platform.setSeasonalEffectDisabled(seasonalToggle.checked2);
		} else if (saveButton.checkHit(touchX, touchY, true, false)) {
			(new SaveLoadLauncher(graphics.getRegisterUserUrl(), true)).launch(AppState.renderer.getActivity());
		} else if (loadButton.checkHit(touchX, touchY, true, false)) {
			webLink = new SaveLoadLauncher(graphics.getRegisterUserUrl(), false);
			webLink.launch(AppState.renderer.getActivity());
		} else {
			for (int i = 0; i < languageButtons.length; ++i) {
				if (languageButtons[i].checkHit(touchX, touchY, true, false)) {
					// Only records the chosen code and consumes the touch; the language is not
					// switched here.
					selectedLang = languageButtons[i].altText;
					return true;
				}
			}
			return false;
		}
		return true;
	}
	@Override
	public final void createChildren() {
		saveLoadEnabled = true;
		Localizer localizer = AppState.primaryLayer;
		// Normalised to the same form as the supported-language codes, for example "pt_BR" becomes
		// "pt-BR".
		this.selectedLang = localizer.get("lang").replace("_", "-");
		ButtonStyle menuLabelStyle = new ButtonStyle(14);
		this.saveButton = new LabelSprite(localizer.get("save"), menuLabelStyle);
		this.saveButton.setVisible(false);
		this.addActor(this.saveButton);
		this.loadButton = new LabelSprite(localizer.get("load"), menuLabelStyle);
		this.loadButton.setVisible(false);
		this.addActor(this.loadButton);
		ButtonStyle subOptionStyle = new ButtonStyle(14);
		// One pair of images is shared by all three toggles.
		var checked = new SpriteImage(R.drawable.rec_button_stick1);
		var unchecked = new SpriteImage(R.drawable.rec_button_stick2);
		this.soundToggle = new ToggleButton(localizer.get("sound"), subOptionStyle);
		this.soundToggle.setVisible(false);
		this.soundToggle.disabledTextColor = Color2.WHITE;
		this.soundToggle.setImages(checked, unchecked);
		// Each toggle is seeded from the current player state, so the screen opens showing the
		// live settings.
		this.soundToggle.checked2 = AppState.renderer.getSoundPlayer().enabled;
		this.bgmToggle = new ToggleButton(localizer.get("bgm"), subOptionStyle);
		this.bgmToggle.setVisible(false);
		this.bgmToggle.disabledTextColor = Color2.WHITE;
		this.bgmToggle.setImages(checked, unchecked);
		this.bgmToggle.checked2 = AppState.renderer.getBgmPlayer().enabled;
		this.seasonalToggle = new ToggleButton(localizer.get("disable_seasonal_effect"), subOptionStyle);
		this.seasonalToggle.setVisible(false);
		this.seasonalToggle.disabledTextColor = Color2.WHITE;
		this.seasonalToggle.setImages(checked, unchecked);
		this.seasonalToggle.checked2 = AppState.renderer.seasonalEffectDisabled;
		this.addActor(this.soundToggle);
		this.addActor(this.bgmToggle);
		this.addActor(this.seasonalToggle);
		ApiDropPayload aligner = new ApiDropPayload(25);
		String[] supportedLanguages = AppState.renderer.getSupportedLangs();
		this.languageButtons = new SelectableLabel[supportedLanguages.length];
		ButtonStyle langStyle = new ButtonStyle(18);
		String current = localizer.get("lang").replace("_", "-");
		for (int i = 0; i < supportedLanguages.length; ++i) {
			this.languageButtons[i] = new SelectableLabel(0, 0, langStyle,
					localizer.get("lang_" + supportedLanguages[i]));
			this.languageButtons[i].setVisible(false);
			// Marks the button of the current language as pressed.
			this.languageButtons[i].pressed = current.equals(supportedLanguages[i]);
			this.languageButtons[i].altText = supportedLanguages[i];
			this.languageButtons[i].activeStyle = Color2.WHITE;
			this.languageButtons[i].inactiveStyle = Color2.GRAY;
			aligner.add(this.languageButtons[i]);
			this.addActor(this.languageButtons[i]);
		}
		// Equal widths let onLayout use languageButtons[0]'s width as the grid cell width.
		Button.matchWidths(this.languageButtons);
	}
	@Override
	public final void draw(PaintCanvas g) {
		Localizer localizer = AppState.primaryLayer;

		g.applyColor(Color2.BLACK);
		g.fillRect(0, 0, width + 1, height + 1);

		Drawing.setTextStyle(g.paint, 28, Typeface.SERIF, 1);
		g.applyColor(textColor);
		g.drawTextCentered(localizer.get("settings"), width / 2, 40);

		g.applyColor(Color2.WHITE);
		Drawing.setTextStyle(g.paint, 20, Typeface.SERIF, 1);
		String languageText = localizer.get("language");
		// Places the heading 50px left of the first language button, but never closer than 10px to
		// the left edge.
		int textX = languageButtons[0].getX() - g.measureTextWidth(languageText) - 50;
		if (textX < 10) textX = 10;
		g.drawTextAt(languageText, textX, 106);
		if (saveLoadEnabled) {
			// The save/load explanation uses a larger minimum x of 70 and sits 15px above the save
			// button.
			if (textX < 70) textX = 70;
			Drawing.setTextStyle(g.paint, 14, Typeface.SERIF, Typeface.NORMAL);
			g.drawTextAt(localizer.get("explanation_save_load"), textX, saveButton.getY() - 15);
		}
	}
	@Override
	public final void onUpdate() {
		// On frame 1 every actor is shown, then the seasonal toggle and the save/load buttons are
		// reset to their intended visibility.
		if (enabled && frameCount == 1) {
			for (int i = this.actors.items.size() - 1; i >= 0; --i) {
				((ViewComponent) this.actors.get(i)).setVisible(true);
			}
			seasonalToggle.setVisible(false);
			saveButton.setVisible(saveLoadEnabled);
			loadButton.setVisible(saveLoadEnabled);
		}
		if (webLink != null) {
			String data = (String) ((Map) AppState.cache.map).get("loadedData");
			if (data != null) {
				AppState.images.stop();
				// The cache entry is cleared before the settings are applied, so the same data is
				// loaded only once.
				AppState.cache.put("loadedData", null);
				AppState.renderer.loadSettingsFromJson(data);
				AppState.renderer.reloadResources();
			}
		}
	}
	@Override
	public final void onLayout() {
		PaintCanvas g = AppState.graphics;
		int itemsPerRow = compactLayout ? 2 : 3;
		// Language buttons form a centered grid with 20px horizontal gaps and 40px rows
		int cellWidth = languageButtons[0].getWidth() + 20;
		// Example: button width 100 gives a cellWidth of 120; a base width of 800 then gives baseX
		// = 400 - 4*120/2 = 160. The columns land at x 280, 400 and 520.
		int baseX = AppState.renderer.getBaseDrawWidth() / 2 - (itemsPerRow + 1) * cellWidth / 2;
		for (int i = 0; i < languageButtons.length; ++i) {
			// Rows are 40px apart starting at y 90; index 4 goes to column 1, row 1, at (400,
			// 130).
			languageButtons[i].setPosition(baseX + cellWidth * ((i % itemsPerRow) + 1), 90 + 40 * (i / itemsPerRow));
		}
		String languageLabel = AppState.primaryLayer.get("language");
		Drawing.setTextStyle(g.paint, 20, Typeface.SERIF, 1);
		int labelX = baseX - g.measureTextWidth(languageLabel) - 50;
		if (labelX < 70) labelX = 70;
		// Two rows' worth of height plus one 40px step for each row after the first. With 7
		// languages (7-1)/3 = 2, giving 4*40 = 160, so labelY is 250.
		int rowsHeight = (int)(2 + 1.0 * ((languageButtons.length - 1) / itemsPerRow)) * 40;
		int labelY = rowsHeight + 90;
		soundToggle.setPosition(labelX, labelY);
		bgmToggle.setPosition(labelX + soundToggle.getWidth() + 40, labelY);
		if (saveLoadEnabled) {
			// The save and load buttons go 200px below that offset (360 in the example). The load
			// button starts 50px past the save button's width.
			rowsHeight += 200;
			saveButton.setPosition(labelX + 20, rowsHeight);
			loadButton.setPosition(labelX + saveButton.getWidth() + 30 + 20, saveButton.getY());
		}
	}
}
