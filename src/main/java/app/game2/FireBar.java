/*
 * Picks the enemy kind by constructor, and shade tells the two kinds apart when drawing. The bar
 * constructor builds and registers the fireballs itself.
 */
package app.game2;

import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.util.Drawing;

/**
 * Two enemies under one name. Built from a cell and a variant (code 0, flags 0): a small walker
 * that heads left and can be stomped. Built with a direction and a length (code 6, flags 6): a
 * fixed pivot whose bar of length fireballs (Orbiters, in shade) turns around it.
 */
public final class FireBar extends Creature {
	public static final Color2 walkerColor = new Color2(150, 80, 30);
	public final ComponentList shade;

	public FireBar(int x, int y, int variant) {
		super(x, y, 0, variant);
		// A null shade marks this as the walker; drawSprite checks it.
		shade = null;
	}

	public FireBar(boolean clockwise, int x, int y, int length) {
		super(x, y, 6, 0);
		// The pivot neither moves nor collides and deals no damage; only its balls do.
		fixed = true;
		noCollide = true;
		gravity = 0;
		velX = 0;
		damage = 0;
		shade = new ComponentList();
		// One image is shared by all balls of the bar.
		SpriteImage fire = new SpriteImage(Drawing.buildPath(new StringBuilder(), spritePrefix, "firebar_fire.png"));
		fire.setSize(14, 14);
		for (int i = 0; i < length; i++) {
			Orbiter ball = new Orbiter(x, y, 6, 0);
			ball.swarm = this;
			ball.sprite = fire;
			// Ball i sits i*14 pixels out, so with length 5 the balls span 0 to 56 and the first
			// one sits on the pivot.
			ball.radius = i * 14;
			// The sign sets the turning direction. At 0.05 radians per tick, a full turn takes
			// about 126 ticks.
			ball.angularSpeed = clockwise ? 0.05 : -0.05;
			ball.centerX = posX;
			ball.centerY = posY;
			ball.gravity = 0;
			ball.fixed = true;
			shade.add(ball);
			// Each ball goes into world as well as shade, so world must be ready while the pivot
			// is being built.
			world.addEnemy(ball);
		}
	}

	@Override
	public final void drawSprite(PaintCanvas g) {
		if (shade != null) {
			g.applyColor(Color2.DARK_GRAY);
			g.fillRect(lastScreenX - 8, lastScreenY - 8, 16, 16);
			return;
		}
		g.applyColor(walkerColor);
		g.fillOval(lastScreenX - 14, lastScreenY - 12, 28, 24);
		g.applyColor(Color2.WHITE);
		g.fillOval(lastScreenX - 8, lastScreenY - 6, 5, 6);
		g.fillOval(lastScreenX + 3, lastScreenY - 6, 5, 6);
	}
}
