/*
 * Base for sprites that always carry flag 0x2000 and start with zero damage.
 */
package app.game3;

public abstract class Projectile extends Sprite {
	public Projectile(double x, double y, int extraFlags) {
		super(x, y, extraFlags | 0x2000);
		this.damage = 0;
	}
}
