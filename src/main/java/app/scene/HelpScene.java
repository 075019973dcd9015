/*
 * Help screen: a title, a version line, six link buttons in two columns and an error-report button
 * with explanatory text above it. createChildren builds the buttons and must run before setActive,
 * refreshLayout, onTouchDown or draw, because those read the button fields. A touch is turned into
 * a HelpLinkListener with an action code and passed to app.testConnection, which receives it as
 * its callback. setActive and onUpdate both enable the error-report button only while an error-log
 * file exists in the app's files directory.
 */
package app.scene;

import android.graphics.Paint;
import android.graphics.Typeface;

import app.core.Localizer;
import app.util.Drawing;
import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.StringListener;
import app.game3.GameScene;
import app.game3.LabelSprite;

import java.io.File;

public final class HelpScene extends BaseScreen {
    /**
     * Set only by createChildren; until then the translation button stays hidden even when the
     * screen is active.
     */
    public boolean initialized;
	public final Color2 textColor = new Color2(230, 230, 230);

	/**
	 * Application id, with "_" plus the series number appended when the series is not 1 (series 3
	 * gives id + "_3"). Read by HelpLinkListener action 1 to build the translation URL.
	 */
	public String appId;
	
	public LabelSprite materialListButton;
	public LabelSprite translationButton;
	public LabelSprite otherGamesButton;
	public LabelSprite faqButton;
	public LabelSprite privacyButton;
	public LabelSprite supportButton;
	public LabelSprite errorReportButton;

	public HelpScene() {
		this.init();
	}
	@Override
	public final void setActive(boolean active) {
		// Under the Japanese locale the translation and support buttons stay hidden; the other
		// five follow the active flag.
		boolean isJapanese = AppState.primaryLayer.get("lang").equals("ja");
		this.materialListButton.setVisible(active);
		this.translationButton.setVisible(active && this.initialized && !isJapanese);
		this.otherGamesButton.setVisible(active);
		this.faqButton.setVisible(active);
		this.privacyButton.setVisible(active);
		this.supportButton.setVisible(active && !isJapanese);
		this.errorReportButton.setVisible(active);
		if (active) {
			// Checked once on activation; after that onUpdate re-checks it periodically.
			this.errorReportButton.setInteractive(new File(AppState.renderer.getContext().getFilesDir(), "valrevex_error_log.txt").exists());
		}
		this.enabled = active;
	}
	@Override
	public final void refreshLayout() {
		int screenWidth = AppState.renderer.getDrawWidth();
		// Left x for the left column so that the two columns sit 20px apart around the screen
		// centre. Example: width 800 and button width 150 give 400 - 150 - 10 = 240, and the right
		// column starts at 240 + 150 + 20 = 410.
		int buttonSpacing = screenWidth / 2 - this.materialListButton.getWidth() - 10;
		this.materialListButton.setPosition(buttonSpacing, 110);
		this.faqButton.setPosition(buttonSpacing + this.materialListButton.getWidth() + 20, 110);
		this.otherGamesButton.setPosition(buttonSpacing, 170);
		this.translationButton.setPosition(buttonSpacing + this.materialListButton.getWidth() + 20, 170);
		this.privacyButton.setPosition(buttonSpacing, 230);
		this.supportButton.setPosition(buttonSpacing + this.materialListButton.getWidth() + 20, 230);
		this.errorReportButton.setPosition(buttonSpacing, 370);
	}
	@Override
	public final boolean onTouchDown(double touchX, double touchY, int touchIndex) {
		GameScene app = AppState.renderer;
		StringListener onSuccess;
		// Buttons are tested in a fixed order and the first hit wins; each one maps to the
		// HelpLinkListener code from 0 (material list) to 6 (error report).
		if (this.materialListButton.checkHit(touchX, touchY, true, false)) {
			onSuccess = new HelpLinkListener(this, app, 0);
		} else if (this.translationButton.checkHit(touchX, touchY, true, false)) {
			onSuccess = new HelpLinkListener(this, app, 1);
		} else if (this.otherGamesButton.checkHit(touchX, touchY, true, false)) {
			onSuccess = new HelpLinkListener(this, app, 2);
		} else if (this.faqButton.checkHit(touchX, touchY, true, false)) {
			onSuccess = new HelpLinkListener(this, app, 3);
		} else if (this.privacyButton.checkHit(touchX, touchY, true, false)) {
			onSuccess = new HelpLinkListener(this, app, 4);
		} else if (this.supportButton.checkHit(touchX, touchY, true, false)) {
			onSuccess = new HelpLinkListener(this, app, 5);
		} else if (this.errorReportButton.checkHit(touchX, touchY, true, false)) {
			onSuccess = new HelpLinkListener(this, app, 6);
		} else {
			// No button was hit, so false is returned and no connection test is started.
			return false;
		}
		// The link is not opened here; it is handed to testConnection as the callback.
		app.testConnection(onSuccess);
		return true;
	}
	@Override
	public final void createChildren() {
		this.initialized = true;
		GameScene graphics = AppState.renderer;
		Localizer localizer = AppState.primaryLayer;
		ButtonStyle menuLabelStyle = new ButtonStyle(14);
		this.appId = graphics.getAppId();
		int series = graphics.getSeries();
		// Series 1 keeps the bare id; every other series gets a suffix.
		if (series != 1) this.appId += "_" + series;
		this.materialListButton = new LabelSprite(localizer.get("material_list"), menuLabelStyle);
		this.translationButton = new LabelSprite(localizer.get("translation_link_button"), menuLabelStyle);
		this.otherGamesButton = new LabelSprite(localizer.get("other_games"), menuLabelStyle);
		this.faqButton = new LabelSprite(localizer.get("faq"), menuLabelStyle);
		this.privacyButton = new LabelSprite(localizer.get("privacy_policy"), menuLabelStyle);
		this.supportButton = new LabelSprite(localizer.get("support_me"), menuLabelStyle);
		this.errorReportButton = new LabelSprite(localizer.get("error_report"), menuLabelStyle);
		// Giving all seven buttons one width is what lets refreshLayout place both columns from
		// materialListButton's width alone.
		Button.matchWidths(this.materialListButton, this.translationButton, this.otherGamesButton, this.faqButton, this.privacyButton, this.supportButton, this.errorReportButton);
		this.addActor(this.materialListButton);
		this.addActor(this.translationButton);
		this.addActor(this.otherGamesButton);
		this.addActor(this.faqButton);
		this.addActor(this.privacyButton);
		this.addActor(this.supportButton);
		this.addActor(this.errorReportButton);
	}
	@Override
	public final void draw(PaintCanvas g) {
		GameScene graphics = AppState.renderer;
		int screenWidth = graphics.getDrawWidth();
		int screenHeight = graphics.getDrawHeight();
		Localizer localizer = AppState.primaryLayer;

		g.applyColor(Color2.BLACK);
		// Fills one pixel beyond the draw size on each axis so the black background reaches the
		// right and bottom edges.
		g.fillRect(0, 0, screenWidth + 1, screenHeight + 1);

		Drawing.setTextStyle(g.paint, 28, Typeface.SERIF, 1);
		g.applyColor(textColor);
		g.drawTextCentered(localizer.get("help"), screenWidth / 2, 40);

		Paint paint = g.paint;
		paint.setTextSize(14);
		paint.setTypeface(Typeface.create(Typeface.SERIF, 0));
		// The version line is aligned with the left column, just above the first row of buttons at
		// y 110.
		g.drawTextAt(localizer.get("version") + " " + AppState.renderer.getVersionName(), this.materialListButton.getX(), 90);

		String[] explanation = localizer.get("error_report_exp").split("\n");
		for (int i = 0; i < explanation.length; ++i) {
			// Lines are stacked upward so the last one ends 18px above the error button's y of
			// 370. With 3 lines the baselines are 316, 334 and 352.
			g.drawTextAt(explanation[i], this.errorReportButton.getX(), 370 + (i * 18) - explanation.length * 18);
		}
	}
	@Override
	public final void onUpdate() {
		// Polls only every 100th frame, and only while the button is interactive. Once the log
		// file disappears the button stays disabled until the next setActive(true).
		if (this.errorReportButton.interactive && this.frameCount % 100 == 0) {
			this.errorReportButton.setInteractive(new File(AppState.renderer.getContext().getFilesDir(), "valrevex_error_log.txt").exists());
		}
	}
}
