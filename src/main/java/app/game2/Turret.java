/*
 * A fixed, inactive creature that cycles between two states. In state 0 it waits until elapsed
 * passes fireDelay, then shoots at -17. In state 1 it falls back under gravity 0.3 until screenY
 * passes altHeight, which starts a new delay of 50 to 249 frames.
 */
package app.game2;

import app.draw.AppState;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.game3.Sprite;
import app.effect.Hitbox;
import game.actor.Bomb;

public final class Turret extends Creature {

	/**
	 * A random starting elapsed and fireDelay stagger turrets; 11 is passed as the parent's third
	 * value.
	 */
	public Turret(int i, int j, int k) {
		super(i, j, 11, k);
		fixed = true;
		active = false;
		checksNeighbors = false;
		velX = 0;
		elapsed = AppState.sound.nextInt(100);
		fireDelay = AppState.sound.nextInt(200);
		gravity = 0.3;
		bulletSprite = new SpriteImage("g1_bullet1.png");
	}

	public int fireDelay;
	public final SpriteImage bulletSprite;
	
	@Override
	public final void drawSprite(PaintCanvas p) {
		p.pushMatrix();
		// The bullet is rotated a quarter turn along its motion and flips every 3 frames.
		p.rotateCanvas((velY < 0 ? -1 : 1)* Math.PI / 2, lastScreenX, lastScreenY);
		p.drawImageCenteredFlipped
		(bulletSprite, lastScreenX, lastScreenY, false, elapsed % 6 < 3);
		p.popMatrix();
	}
	
	@Override
	public final void onAlive() {
		if (elapsed == 1) {
			Hitbox e = new Hitbox(screenX, screenY);
			world.addEffect(e);
			recycle();
		}
	}
	
	@Override
	public final boolean collidesWith(Sprite f) {
		boolean h = super.collidesWith(f);
		if (h && f instanceof Bomb && !level.getBooleanSetting("is_fire_huge")) {
			return false;
		} else {
			return h;
		}
	}
	
	@Override
	public final void onPrepare() {
		switch (state) {
		case 0: {
			if (fireDelay < elapsed) {
				velY = -17;
				changeState(1);
			}
			return;
		}
		case 1: {
			velY += gravity;
			if (altHeight < screenY) {
				velY = 0;
				fireDelay = AppState.sound.nextInt(200) + 50;
				changeState(0);
			}
			return;
		}
		}
	}

}
