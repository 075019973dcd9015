/*
 * Holds static references that other classes read directly, for example AppState.renderer for the
 * context and activity. Only cache is created here; every other field stays null until it is
 * assigned.
 */
package app.draw;

import app.draw.RandomSource;
import app.core.Localizer;
import app.data.ApiDropPayload;
import app.game3.GameScene;
import app.scene.ScreenStack;
import app.audio.BgmPlayer;
import app.audio.SoundPlayer;

public abstract class AppState {
	public static GameScene renderer;
	public static ScreenStack dataLayer;
	public static Localizer dialogs;
	public static Localizer primaryLayer;
	public static SoundPlayer fonts;
	public static BgmPlayer images;
	public static RandomSource sound;
	public static final ApiDropPayload cache = new ApiDropPayload(28);
	public static BillingHelper billing;
	public static PaintCanvas graphics;
}
