package app.game.actor;

/**
 * {@link app.game.actor.Walker} subtype with no behaviour of its own.
 */
public final class DefaultWalker extends app.game.actor.Walker {
	/**
	 * This is built exactly as a Walker. facingRight picks the first direction.
	 */
	public DefaultWalker(double x, double y, boolean facingRight) {
		super(x, y, facingRight);
	}
}
