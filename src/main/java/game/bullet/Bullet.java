package game.bullet;

import app.ads.CharacterNames;
import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.Color2;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.draw.RandomSource;
import app.draw.SpriteImage;
import app.game3.AbstractBox;
import app.game3.Sprite;
import game.shooter.PlayerShip;
import game.shooter.StressShooterGame;
import ui.particle.BurstParticle;

/**
 * Base projectile used by the shooter versions of the game.
 * <p>
 * Holds the sprite, travel direction and optional target shared by every bullet type.
 * Bullet families such as {@link TypedBullet}, {@link SeekingBullet}, {@link SpiralShooter} add their own behaviour on top.
 * </p>
 */
public abstract class Bullet extends AbstractBox
{

	/**
	 * Kept separate from the velocity so drawInactive can rotate the sprite even while the bullet
	 * is not moving.
	 */
	public double direction;                         // current travel direction in radians; rotated toward the target when one is set
	public SpriteImage sprite;                       // sprite loaded for this bullet's form
	public final GameScreen engine;                       // active renderer backend, used for particle effects
	public final StressShooterGame game;                          // active shooter screen, used for target lookup and asset paths
	public boolean homing;                           // true when this bullet gradually turns toward a target instead of snapping directly
	public Sprite target;                            // optional enemy target used by seeking projectiles

	/** Creates a projectile and loads its sprite for the requested bullet form.*/
	public Bullet(double screenX, double screenY, double orientation, double speed, int bulletForm, int bulletTier, Sprite bulletSource)
	{
		super(screenX, screenY, orientation, speed, bulletForm, bulletTier, bulletSource);
		this.direction = orientation;
		// Both casts throw unless the renderer is a GameScreen whose current game is a
		// StressShooterGame.
		this.engine = (GameScreen) AppState.renderer;
		// This must be set before loadSprite below, which reads game.gameId to build the asset
		// path.
		this.game = (StressShooterGame) this.engine.getCurrentGame();
		this.ignoreBounds = true;        // Cleared once elapsed reaches 50, see onPrepare
		this.homing = true;
		// Runs inside this constructor, so a subclass override runs before that subclass's own
		// field initialisers and constructor body.
		this.loadSprite(bulletForm);
	}

	/**Loads the visual sprite for this bullet form and sizes the drawn and collision bounds from it.*/
	public void loadSprite(int bulletForm)
	{
		this.sprite = new SpriteImage(CharacterNames.prefixFor(this.game.gameId) + "bullet" + bulletForm + ".png");
		int naturalWidth = this.sprite.getWidth();
		int naturalHeight = this.sprite.getHeight();
		// The smaller side is used so the bounds stay square. For example, a 40x30 image gives a
		// base of 30 and collision bounds of 27 (integer division).
		int baseSize = naturalWidth < naturalHeight ? naturalWidth : naturalHeight;
		this.altWidth = baseSize;
		this.altHeight = baseSize;
		this.width = (9 * baseSize / 10);            // Collision bounds are 90% of the sprite size
		this.height = (9 * baseSize / 10);            // Collision bounds are 90% of the sprite size
	}

	/** On the first frame, emits a burst of particles from the bullet's position along its direction.*/
	@Override
	public final void onAlive()
	{
		// This runs only on the first frame, so each bullet emits exactly one burst.
		if (this.elapsed == 1)
		{
			double sourceX = this.screenX;
			double sourceY = this.screenY;
			double facing = this.direction;
			BurstParticle burst = new BurstParticle(sourceX, sourceY);
			burst.count = 30;
			burst.size = 10;
			// All four arrays must stay the same length as count, or the loop below runs past
			// their ends.
			burst.lives = new int[30];
			burst.positions = new int[2][30];
			burst.angles = new double[30];
			burst.dead = new boolean[30];
			int screenCenterX = (int) sourceX;
			int screenCenterY = (int) sourceY;
			RandomSource rng = AppState.sound;
			for (int particleIndex = 0; particleIndex < burst.count; particleIndex++)
			{
				// Each particle lives for 20 to 34 frames.
				burst.lives[particleIndex] = 20 + rng.nextInt(15);
				// Adds 0 to 19 degrees, converted to radians, so the spread falls only on one side
				// of the facing.
				burst.angles[particleIndex] = facing + (rng.nextInt(20) * 0.017453292519943295);
				burst.positions[0][particleIndex] = screenCenterX;
				burst.positions[1][particleIndex] = screenCenterY;
			}
			burst.paint = Color2.YELLOW;
			burst.size = 6;
			this.engine.addEffect(burst);
		}
	}

	/**Bullets do not collide with a player ship that has a laser effect set.*/
	@Override
	public final boolean collidesWith(Sprite otherSprite)
	{
		// Only a hit already reported by the base check can be cancelled here.
		boolean collides = super.collidesWith(otherSprite);
		if (collides && (otherSprite instanceof PlayerShip))
		{
			if (((PlayerShip) otherSprite).laserEffect != null)
			{
				return false;
			}
		}
		return collides;
	}

	/**Updates delayed hit-box enablement and optional target-seeking correction.*/
	@Override
	public void onPrepare()
	{
		// This is an exact match, so hit detection is enabled on frame 50 only if this method runs
		// on that frame.
		if (this.elapsed == 50)
		{
			this.ignoreBounds = false;        // Hit detection enabled
		}

		if (this.target != null)
		{
			if (this.target.health == 0)
			{
				this.target = null; // Target destroyed; lose lock
				// Returning here skips setVelocity, so the bullet keeps its previous velocity.
				return;
			}
			// Track the target by rotating this.direction, speeding up each step
			this.speedScale = this.speedScale + 0.1;
			if (!this.homing)
			{
				// snap straight toward the target
				this.direction = this.angleToSprite(this.target);
			}
			else
			{
				double angle = this.angleToSprite(this.target);
				double newDir = this.direction;
				// Moves at most a small step of 0.02 radians times crossSign per frame, so the
				// turn is gradual rather than a snap.
				newDir += (GeomUtil.crossSign(this.direction, angle) * 0.02);
				this.direction = newDir;
			}
			this.setVelocity(this.direction, this.speedScale);
		}
	}

	/**Draws the bullet sprite rotated to its current direction.*/
	@Override
	public void drawInactive(PaintCanvas canvas)
	{
		if (this.sprite == null)
		{
			return;
		}
		// The push/pop pair keeps this rotation from leaking into later draws.
		canvas.pushMatrix();
		canvas.rotateCanvas(this.direction, this.lastScreenX, this.lastScreenY);
		canvas.drawImageCentered(this.sprite, this.lastScreenX, this.lastScreenY);
		canvas.popMatrix();
	}

}
