/*
 * A fixed, non-colliding sprite that spawns enemies. Its onPrepare runs each tick, checks elapsed
 * and hands each new enemy to stage.addEnemy, keeping it in spawned so that at most one lives at a
 * time. drawInactive paints it as a brown 30 by 30 square centred on its screen position.
 */
package game.board;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game2.BulletBill;
import app.game2.NokoWalker;
import app.game2.Walker;
import app.game3.Sprite;

/**
 * A spot that, while in view, sends out an enemy of its type every 200 ticks (type 0 a Walker, 1 a
 * NokoWalker, 7 a BulletBill), one at a time.
 */
public final class Spawner extends app.game3.Sprite {
	public final int type, stageType, bgType;
	public final int cellX, cellY;
	public Sprite spawned;

	public Spawner(int cellX, int cellY, int type, int stageType, int bgType) {
		// The pixel position comes from the cell, and the cell numbers are kept too because the
		// enemies are built from cells.
		super(app.stage.StageMath.cellToPixelX(cellX), app.stage.StageMath.cellToPixelY(cellY), 0);
		this.cellX = cellX;
		this.cellY = cellY;
		this.type = type;
		this.stageType = stageType;
		this.bgType = bgType;
		ignoreBounds = true;
		fixed = true;
		noCollide = true;
	}

	@Override
	public final void onPrepare() {
		// Spawns when elapsed is 199, 399, 599 and so on, and not while off screen or while the
		// last enemy lives, so a skipped tick waits a further 200 ticks.
		if (elapsed % 200 != 199 || isOffScreen() || spawned != null && !spawned.isDead()) return;
		// Any type other than 0 or 1 builds a BulletBill.
		spawned = type == 0 ? new Walker(cellX, cellY, stageType)
				: type == 1 ? new NokoWalker(cellX, cellY, stageType) : new BulletBill(cellX, cellY, stageType);
		stage.addEnemy(spawned);
	}

	@Override
	public final void drawInactive(PaintCanvas g) {
		g.applyColor(new Color2(90, 60, 40));
		g.fillRect(screenX - 15, screenY - 15, 30, 30);
	}
}
