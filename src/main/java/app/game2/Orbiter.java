/*
 * A FireBar swarm member that circles centerX, centerY at radius, advancing angle by angularSpeed
 * in each onPrepare; its off-screen test is the swarm's. Drawing spins the sprite by 0.3 radians
 * per elapsed frame in its orbit's direction.
 */
package app.game2;

import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.game3.Sprite;
import app.effect.Hitbox;
import game.actor.Bomb;

public final class Orbiter extends Creature {

	public Orbiter(int i, int j, int k, int l) {
		super(i, j, k, l);
	}

	public FireBar swarm;
	public double angle, angularSpeed;
	public double radius;
	public double centerX, centerY;
	public SpriteImage sprite;
	
	@Override
	public final void drawInactive(PaintCanvas p) {
		p.pushMatrix();
		double a;
		if (0 < angularSpeed) {
			a = .3;
		} else {
			a = -.3;
		}
		a *= elapsed;
		p.rotateCanvas(a, lastScreenX, lastScreenY);
		SpriteImage u;
		u = sprite;
		p.drawImageCentered(u, lastScreenX, lastScreenY);
		p.popMatrix();
	}
	
	@Override
	public final void onAlive() {
		// On its first alive frame it becomes a Hitbox effect and is recycled.
		if (elapsed == 1) {
			Hitbox e = new Hitbox(screenX, screenY);
			world.addEffect(e);
			recycle();
		}
	}

	@Override
	public final boolean collidesWith(Sprite f) {
		boolean h = super.collidesWith(f);
		if (h) {
			// Without is_fire_huge a bomb passes through; otherwise every other member of the
			// swarm's shade list gets slotIndex 0.
			if (f instanceof Bomb && !level.getBooleanSetting("is_fire_huge")) {
				return false;
			}
			if (slotIndex != 0) {
				// only the first hit member of the swarm scores
				ComponentList e = (ComponentList) swarm.shade;
				for (int i = e.items.size() - 1; i >= 0; i--) {
					Sprite p = (Orbiter) e.get(i);
					if (p != this) {
						p.slotIndex = 0;
					}
				}
			}
		}
		return h;
	}
	
	@Override
	public final boolean isOffScreen() {
		FireBar u = swarm;
		return u.isOffScreen();
	}
	
	@Override
	public final void onPrepare() {
		// Example: radius 40 at angle π/2 places it on the centre's x, 40 pixels along y.
		angle += angularSpeed;
		double a, b;
		a = Math.cos(angle);
		a *= radius;
		a += centerX;
		b = Math.sin(angle);
		b *= radius;
		setPos(a, b + centerY);
	}
	
}
