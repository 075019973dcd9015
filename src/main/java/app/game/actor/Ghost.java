/*
 * A collectible that hangs flickering in place in mode 0 or flies up and drops back in mode 1. Any
 * vertical speed moves it from mode 0 to mode 1. onPrepare runs each tick to move it and score it,
 * and drawInactive draws it as nested ovals that blink to a thin sliver during the flight. Flight
 * scores add to the world's coinTotal, so every 100th one grants a one-up.
 */
package app.game.actor;

import app.util.Drawing;
import app.draw.Color2;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.game3.Sprite;
import app.stage.StageMath;

/**
 * The "decide" actor. In mode 0 it hangs in place flickering until it is knocked
 * upward; in mode 1 it rises, falls back and scores once it has dropped below its
 * start line.
 */
public final class Ghost extends GameActor {
	/**
	 * 0 hangs in place and 1 is the rise-and-fall flight; onPrepare switches 0 to 1 and nothing
	 * switches back.
	 */
	public int mode;
	public int alpha;
	public double scale3;
	public final double startY;
	public final Color2 eyeColor;

	public Ghost(int x, int y, int mode) {
		super(x, y, 2);
		this.mode = mode;
		this.ignoreBounds = true;
		this.noCollide = false;
		this.altHeight = this.altWidth = 30;
		this.width = 20;
		this.height = 30;
		// Replaces GameActor's 1000 and is used both for a contact collect and for the flight
		// score.
		this.slotIndex = 100;
		this.alpha = 255;
		this.scale3 = 1.0;
		this.collectCommand = "decide";
		this.eyeColor = new Color2(80, 80, 0);
		if (mode == 0) {
			this.isTarget = true;
			this.setPos(StageMath.cellToPixelX(x), StageMath.cellToPixelY(y));
			this.changeState(1);
		} else if (mode == 1) {
			this.velY = -16.0; // start rising
		}
		// Read after the mode 0 repositioning, so a launched mode 0 ghost measures its fall from
		// its cell position.
		this.startY = this.screenY;
	}

	@Override
	public final void onPrepare() {
		Sprite player = this.player;
		if (this.captured) {
			this.setVelocity(this.angleToSprite(player), this.speedScale);
			this.speedScale += 0.2;
			return;
		}
		if (this.mode == 0) {
			// Hang in place flickering.
			this.alpha = 255 - (int) GeomUtil.abs(Math.sin(this.elapsed * 0.04) * 60.0);
			if (this.isTarget && this.autoCollect && !this.captured) {
				double dx = player.posX - this.posX;
				double dy = player.posY - this.posY;
				if (dx * dx + dy * dy < 200.0 * 200.0) {
					this.captured = this.fixed = this.ignoreBounds = true;
				}
			}
			// Any non-zero velY, whatever set it, launches the flight with the same -16 start as a
			// mode 1 ghost.
			if (this.velY != 0.0) {
				this.velY = -16.0;
				this.mode = 1;
				this.game.playSound(this.collectCommand);
			}
		} else if (this.mode == 1) {
			// Adds 1 per tick, so from -16 the speed turns positive on the 17th tick. From then on
			// the ghost scores once its y passes startY - 30, that is, once it is back within 30
			// px of its start.
			this.velY -= -1.0;
			if (0.0 < this.velY && this.startY - 30.0 < this.screenY) {
				this.world.spawnScorePopup(this.screenX, this.screenY, this.slotIndex);
				if (++this.world.coinTotal == 100) {
					this.world.coinTotal = 0;
					this.world.spawnOneUp(this.world.player.screenX, this.world.player.screenY);
				}
				this.recycle();
			}
		}
	}

	@Override
	public final void drawInactive(PaintCanvas g2) {
		if (this.scale3 != 1.0) {
			g2.pushMatrix();
			g2.translateCanvas(this.lastScreenX, this.lastScreenY);
			g2.scaleCanvas(this.scale3);
			g2.translateCanvas(-this.lastScreenX, -this.lastScreenY);
		}
		Color2 fade = new Color2(this.alpha, this.alpha - 20, 0);
		// Mode 0 always draws the full shape; mode 1 alternates every 6 ticks with a sliver a
		// quarter of width wide, which is 5 px at width 20.
		if (this.mode == 0 || this.elapsed % 12 < 6) {
			g2.applyColor(this.eyeColor);
			g2.fillOval(Drawing.offsetFor(this.width, 2, this.lastScreenX, 1), Drawing.offsetFor(this.height, 2, this.lastScreenY, 1), this.width, this.height);
			g2.applyColor(fade);
			g2.fillOval(this.lastScreenX - this.width / 2 - 1, this.lastScreenY - this.height / 2 - 1, this.width, this.height);
			g2.applyColor(this.eyeColor);
			g2.fillOval(Drawing.offsetFor(this.width, 4, this.lastScreenX, 1), Drawing.offsetFor(this.height, 4, this.lastScreenY, 1), this.width / 2, this.height / 2);
			g2.applyColor(fade);
			g2.fillOval(this.lastScreenX - this.width / 4 - 1, this.lastScreenY - this.height / 4 - 1, this.width / 2, this.height / 2);
		} else {
			g2.applyColor(fade);
			g2.fillOval(this.lastScreenX - this.width / 8, this.lastScreenY - this.height / 2, this.width / 4, this.height);
		}
		if (this.scale3 != 1.0) {
			g2.popMatrix();
		}
	}
}
