/*
 * A Gunner that, in state 0 while standing, probes 30 pixels past the block under it in its
 * direction of travel and turns back where the ground ends.
 */
package app.game2;

import app.draw.Color2;
import app.draw.SpriteCache;
import app.stage.StageLoader;

public class Walker extends Gunner {

	public boolean turnsAround;
	public final StageLoader floor;
	
	public Walker(int x, int y, int i) {
		super(x, y, i);
		turnsAround = true;
		flags = 3;
		mount.setPalette(new Color2(220, 160, 60));
		floor = level.map;
	}

	@Override
	public void loadFrames() {
		frames = SpriteCache.getInstance().loadTiles(spritePrefix + "akanoko.png", 30, 30)[0];
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		if (state != 0 || standingOn == null || !turnsAround) {
			return;
		}
		int e = altWidth / 2;
		int oX = standingOn.screenX;
		int oY = standingOn.screenY;
		double v = velX;
		StageLoader f = floor;
		int pX;
		int nX;
		// Example: on a block at x 300 moving right, the check starts when screenX+e reaches 315,
		// probes 330 and snaps to 314.
		if (0 < v && oX+15 <= screenX+e) {
			pX = oX+30;
			nX = oX+14;
		} else if (v < 0 && screenX-e <= oX-15) {
			pX = oX-30;
			nX = oX-14;
		} else {
			return;
		}
		// turn around where the ground under the next step ends
		if (f.findBlockAt(pX, oY) == null) {
			setPosX(nX);
			velX *= -1;
		}
	}
	
}
