/*
 * A sprite holding a target and a player; it updates only while that player is not animating, not
 * frozen and has health.
 */
package app.game2;

import app.draw.ComponentList;
import app.game3.Sprite;
import app.stage.Player;

public final class Shield extends Sprite {

	public Shield(double x, double y, int useX) {
		super(x, y, useX);
	}

	public Sprite target;
	public Player player;
	// Whether the shield rides on its target
	public boolean attached;
	
	@Override
	public final void update(ComponentList h) {
		Player p = player;
		if (p.isAnimating()) {
			return;
		}
		if (p.frozen) {
			return;
		}
		if (p.health == 0) {
			return;
		}
		super.update(h);
	}
	
}
