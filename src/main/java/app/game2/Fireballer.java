/*
 * Keeps a weightless creature easing onto anchorY each tick, dying with its owner. Collision with
 * blocks can be switched off with noClip.
 */
package app.game2;

import app.draw.ComponentList;
import app.draw.Color2;
import app.draw.PaintCanvas;

/**
 * The boss's fire: it waits beside its owner (a TurretTank) and, once set moving, flies along
 * anchorY, through walls when noClip is set.
 */
public final class Fireballer extends Creature {
	public TurretTank owner;
	public int anchorY;
	public boolean noClip;

	public Fireballer(int x, int y, int flags, int variant) {
		super(x, y, flags, variant);
		gravity = 0;
	}

	@Override
	public final void onPrepare() {
		super.onPrepare();
		// Vertical speed is a tenth of the gap, so it eases onto the line. 50 pixels off gives 5
		// on this tick.
		velY = (anchorY - posY) / 10;
		// The fireball dies on the first tick its owner's health is 0.
		if (owner != null && owner.health == 0) die();
	}

	@Override
	public final int separate(ComponentList blocks) {
		// With noClip, -1 is returned and the blocks are not checked.
		return noClip ? -1 : super.separate(blocks);
	}

	@Override
	public final void drawSprite(PaintCanvas g) {
		g.applyColor(new Color2(255, 120, 0));
		g.fillOval(lastScreenX - 15, lastScreenY - 6, 30, 12);
	}
}
