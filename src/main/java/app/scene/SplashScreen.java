/*
 * Plays a timed splash on a black screen: at frame 50 a centered text Overlay appears black and
 * fades toward white, at frame 269 it is sent back toward black, and at frame 350 the screen
 * disposes itself. resize keeps the text centered once it exists.
 */
package app.scene;

import app.draw.Color2;
import app.draw.GameView;
import app.draw.Overlay;
import app.draw.ButtonStyle;
import app.draw.PaintCanvas;

public final class SplashScreen extends BaseScreen {
	public Overlay splashText;  // スプラッシュ文字列のアニメーションオーバーレイ

	@Override
	public final void resize(int drawWidth, int drawHeight) {
		super.resize(drawWidth, drawHeight);
		if (this.splashText != null) {
			GameView game = platform;
			// Recentering uses the draw size, and sets both the current and base positions so the
			// overlay stays at the new center.
			width = game.getDrawWidth();
			height = game.getDrawHeight();
			Overlay splash = splashText;
			splash.posX = width / 2;
			splash.posY = height / 2;
			splash.baseX = width / 2;
			splash.baseY = height / 2;
			splash.relocated = true;
		}
	}

	@Override
	public final void draw(PaintCanvas painter) {
		painter.applyColor(Color2.BLACK);
		painter.fillRect(0, 0, width + 1, height + 1);
		if (splashText != null) {
			splashText.draw(painter);
		}
	}

	@Override
	public final void onUpdate() {
		if (frameCount == 50) {
			GameView game = platform;
			width = game.getBaseDrawWidth();
			height = game.getBaseDrawHeight();
			ButtonStyle font = new ButtonStyle(28, 0);
			splashText = new Overlay(width / 2, height / 2, font, "Sample Studio presents", true);
			// Starting at black with steps of 8 lets setTargetRgb fade the text in toward white.
			splashText.red = 0;
			splashText.green = 0;
			splashText.blue = 0;
			splashText.redStep = 8;
			splashText.greenStep = 8;
			splashText.blueStep = 8;
			splashText.setTargetRgb(255, 255, 255);
		}

		// フェードアウト開始
		if (frameCount == 300 - 31) {
			splashText.setTargetRgb(0, 0, 0);
		}
		if (splashText != null) {
			splashText.update();
		}
		// The fade-out gets 81 frames, from 269 to 350, before disposal.
		if (350 <= frameCount) {
			dispose();
		}
	}
}
