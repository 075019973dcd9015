/*
 * Base for board sprites. It turns the given cell coordinates into pixels and marks the sprite
 * fixed and bounds-ignoring. It also keeps the current renderer as a GameScreen and that screen's
 * current game as a StageScreen.
 */
package game.board;

import app.ads.GameScreen;
import app.draw.AppState;
import app.stage.StageMath;
import app.stage.StageScreen;

public abstract class Sprite extends app.game3.Sprite {

	public final GameScreen platform;
	public final StageScreen game;
	public final int variant;
	public int mode;

	public Sprite(int x, int y, int width, int alphaBits, int id) {
		super(StageMath.cellToPixelX(x), StageMath.cellToPixelY(y), width);
		variant = alphaBits;

		this.mode = id;
		ignoreBounds = true;
		fixed = true;

		// Both casts throw ClassCastException if the renderer or current game is of another type,
		// so sprites must be built while such a game is current.
		platform = (GameScreen) AppState.renderer;
		game = (StageScreen) platform.getCurrentGame();
	}

}
