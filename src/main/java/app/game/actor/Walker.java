/*
 * A walker that rises from its spawn like the other collectibles and then walks at 2 px per tick
 * in its facing direction. It turns around when it runs into the side of a block. Auto collection
 * may pull it toward the player.
 */
package app.game.actor;

import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import game.entity.Block;

public class Walker extends GameActor {
	public final boolean facingRight;
	public boolean hasFace;
	public Color2 bodyColor;
	public Color2 faceColor;

	public Walker(double x, double y, boolean facingRight) {
		super(x, y, 0);
		this.facingRight = facingRight;
		this.isTarget = true;
		this.hasFace = true;
		this.bodyColor = Color2.YELLOW;
		this.faceColor = Color2.RED;
	}

	@Override
	public final void onStateChange(int state) {
		// State 1 is entered when GameActor's rise reaches floorY, so walking starts only then.
		if (state == 1) {
			this.velX = (this.facingRight ? 1 : -1) * 2;
		}
	}

	@Override
	public final int separate(ComponentList layer) {
		double oldX = this.posX;
		double savedVel = this.velX;
		int hit = super.separate(layer);
		// velX is still zero only when GameActor.separate stopped the walker sideways and did not
		// restore the speed itself.
		if (hit != -1 && this.velX == 0) {
			if (!(layer.get(hit) instanceof Block)) {
				return -1;
			}
			Block block = (Block) layer.get(hit);
			// A side hit turns the walker around next to the block.
			if (this.screenY > block.screenY - block.altHeight / 2) {
				if (block.screenX < oldX) {
					// Places it 1 px clear of the block. With a block at x 100 and altWidth 30, a
					// walker 26 wide goes to 129, so its left edge 116 sits 1 px right of the
					// block's right edge 115.
					this.setPosX(block.screenX + block.altWidth / 2 + (int) (this.altWidth / 2) + 1);
					this.velX = -savedVel;
					return hit;
				}
				if (oldX < block.screenX) {
					this.setPosX(block.screenX - block.altWidth / 2 - (int) (this.altWidth / 2 + 1));
					this.velX = -savedVel;
					return hit;
				}
			}
			// This covers a hit from above or with the same x, where the walker keeps walking at
			// its old speed.
			this.velX = savedVel;
		}
		return hit;
	}

	@Override
	public final void drawInactive(PaintCanvas g2) {
		int[][] iArr = { { -5, -13, -10, 10, 13, 5 }, { -16, -4, 4, 4, -4, -16 } };
		for (int i = iArr[0].length - 1; i >= 0; --i) {
			iArr[0][i] += this.lastScreenX;
			iArr[1][i] += this.lastScreenY;
		}
		g2.applyColor(this.bodyColor);
		g2.fillPolygonGrid(iArr);
		g2.fillOval(this.lastScreenX - 16, this.lastScreenY - 4, 8, 8);
		g2.fillOval(this.lastScreenX + 8, this.lastScreenY - 4, 8, 8);
		g2.fillOval(this.lastScreenX - 5, this.lastScreenY - 4 - 15, 10, 8);
		g2.applyColor(this.faceColor);
		g2.fillArc(this.lastScreenX - 17, this.lastScreenY - 17, 14, 14, 360 - 127, 180);
		g2.fillArc(this.lastScreenX - 1, this.lastScreenY - 2, 14, 14, 0, 180);
		if (this.hasFace) {
			g2.applyColor(Color2.WHITE);
			g2.fillRect(this.lastScreenX - 3, this.lastScreenY + 4, 6, 7);
			g2.fillOval(this.lastScreenX - 6, this.lastScreenY + 4 + 5, 9, 6);
		}
	}
}
