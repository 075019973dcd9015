/*
 * A vine that grows upward from its spawn line, one pixel of height per tick, until its top
 * reaches landY. It then queues the localized "tsuta" message once. The player's contact makes the
 * player grab it, never counts as a collision and never collects it.
 */
package app.game.actor;

import app.ads.CharacterNames;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game3.Sprite;
import app.util.Drawing;

/**
 * The "tsuta" (vine) actor: it grows upward from its spawn point until its top
 * reaches {@code landY}; the player grabs it on contact.
 */
public final class Vine extends GameActor {
	public final int groundY;
	public double landY;
	public int fallTicks;
	public final Color2 leafColor;
	public final Color2 budColor;

	public Vine(double x, double y) {
		super(x, y, 5);
		this.ignoreBounds = true;
		this.noCollide = false;
		this.groundY = (int) this.screenY;
		this.landY = this.world.viewTop();
		this.game.playSound(CharacterNames.prefixFor(this.world.gameId) + "tsuta");
		this.leafColor = new Color2(0, 160, 0);
		this.budColor = new Color2(220, 160, 60);
		// With GameActor's width of 26 this leaves 6.
		this.width = (int) (this.width / 4) + 0;
	}

	/** Sets the line the vine stops growing at. */
	public final void setLandY(double y) {
		this.landY = y;
	}

	@Override
	public final void onDie() {
		String catched = Drawing.localizedText(this.world.gameId, "tsuta", new StringBuilder());
		// Only adds the message if it is not already queued, so onPrepare and onDie never queue it
		// twice.
		if (!this.game.pendingBeeps.contains(catched)) {
			this.game.pendingBeeps.add(catched);
		}
	}

	@Override
	public final boolean collidesWith(Sprite other) {
		if (other != this.player) {
			return false;
		}
		// The player grabs the vine; this never counts as a collision.
		if (this.collidesWith2(other)) {
			this.player.onCollideEnemy(this);
		}
		// Always false, so GameActor's collect path never runs for the vine.
		return false;
	}

	@Override
	public final void onPrepare() {
		if (this.state == 0) {
			// The height becomes fallTicks and the centre rises by fallTicks / 2 in integer steps,
			// so the bottom stays at groundY. With groundY 0 and landY -120, growth stops on the
			// 120th tick.
			this.setPosY(this.groundY - ++this.fallTicks / 2);
			this.height = this.fallTicks;
			if (this.groundY - this.fallTicks <= this.landY) {
				String catched = Drawing.localizedText(this.world.gameId, "tsuta", new StringBuilder());
				if (!this.game.pendingBeeps.contains(catched)) {
					this.game.pendingBeeps.add(catched);
				}
				this.changeState(1);
			}
		}
	}

	@Override
	public final void drawInactive(PaintCanvas g2) {
		g2.applyColor(this.leafColor);
		g2.fillRect(this.lastScreenX - 2, this.groundY - this.fallTicks, 4, this.fallTicks);
		// One leaf every 15 px down from the top. For example, with fallTicks 40 there are 3
		// leaves, at the top, top + 15 and top + 30.
		int n = (int) (this.fallTicks / 15) + 1;
		for (int i = 0; i < n; ++i) {
			int y = this.groundY - this.fallTicks + i * 15;
			// Leaves at or below the base are skipped, as when fallTicks is 30 and the third leaf
			// would be at groundY. The return comes before pushMatrix, so no matrix is left
			// pushed.
			if (this.groundY <= y) {
				return;
			}
			g2.applyColor(this.leafColor);
			g2.pushMatrix();
			// Even leaves tilt left and odd ones tilt right, alternating up the stem.
			if (i % 2 == 0) {
				g2.rotateCanvas(-0.13, this.lastScreenX - 2, y);
				g2.fillArc(this.lastScreenX - 12, y - 3, 10, 6, 0, 180);
				g2.fillArc(this.lastScreenX - 12, y - 3, 10, 6, 180, 180);
				g2.applyColor(this.budColor);
				g2.drawLine(this.lastScreenX - 12, y, this.lastScreenX - 2, y);
			} else {
				g2.rotateCanvas(0.13, this.lastScreenX - 2, y);
				g2.fillArc(this.lastScreenX + 2, y - 3, 10, 6, 0, 180);
				g2.fillArc(this.lastScreenX + 2, y - 3, 10, 6, 180, 180);
				g2.applyColor(this.budColor);
				g2.drawLine(this.lastScreenX + 12, y, this.lastScreenX + 2, y);
			}
			g2.popMatrix();
		}
	}
}
