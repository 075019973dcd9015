/*
 * A boss that patrols between minX and maxX with a TankBody drawn under its shell image. It spawns
 * a Fireballer and holds a per-world creature that is killed at once and drawn in its place once
 * health reaches 0. Each onPrepare tick runs the current state's logic, clamps the position to the
 * patrol range, and then places the body one velocity step ahead. State 0 moves left and fires by
 * variant2. State 1 moves right toward the hero. State 2 stops at maxX and fires every 10 ticks.
 * State 3 plays the death sound once it falls.
 */
package app.game2;

import app.draw.AppState;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.game3.Sprite;
import app.stage.StageMath;
import app.stage.StageScreen;
import app.util.Drawing;
import game.actor.BurstEffect;
import game.actor.Bullet;

public final class TurretTank extends Creature {
   /**
    * Chooses the attacks in state 0: 0 fires bullets, 1 fires upward bursts, 2 does both.
    */
   public final int variant2;
   // Tanks are the worlds' bosses
   public boolean isBoss;
   public boolean fireToggle;
   public final TankBody body;

   public final int minX;
   public final int maxX;
   /**
    * Set from screenY, not screenX. fire uses it as the Bullet's third argument minus a random
    * spread.
    */
   public final int spawnX;
   /**
    * The tick after which state 0 fires its next bullet.
    */
   public int nextFireTick;
   /**
    * The tick at which fireToggle next flips.
    */
   public int nextToggleTick;
   public final SpriteImage image;
   public final Creature weapon;

   public TurretTank(int x, int y, int variant, int variant2) {
      super(x, y, 5, variant);
      this.variant2 = variant2;
      this.armor = 5;
      this.health = 5;
      this.isBoss = true;
      this.spawnX = this.screenY;
      this.maxX = this.screenX + 105;
      // The patrol range runs from 75 px left to 105 px right of the spawn screenX.
      this.minX = this.screenX + -75;
      // Starts 104 px right and 15 px up, which is 1 px inside maxX.
      this.setPos(this.screenX + 104, this.spawnX + -15);
      // Example: altWidth 30 gives doubledWidth 60, altWidth 52 and width 44. Both heights are
      // doubled.
      int doubledWidth = this.altWidth * 2;
      this.altWidth = doubledWidth - 8;
      this.altHeight *= 2;
      this.width = doubledWidth - 16;
      this.height *= 2;
      this.nextToggleTick = AppState.sound.nextInt(60) + 20;
      this.gravity = 0.1;
      TankBody body = new TankBody(this.screenX, this.screenY, 0);
      int[][] cannonShape = new int[][]{{-6, -9, 1, -5, 1, -6, -10, -9, -2, -6, -2}, {20, 8, -7, 2, 8, -11, -12, 2, -8, 9, 20}};
      body.trackSpeed = 5;
      body.setPose(cannonShape);
      body.normalImage = body.alternateImage = StageMath.greenColor;
      this.body = body;
      this.image = new SpriteImage(Drawing.buildPath(new StringBuilder(), this.spritePrefix, "kuppa_koura.png"));
      Fireballer fireballer = new Fireballer(x - 50, y, 7, 2);
      fireballer.owner = this;
      // Uses the already doubled altHeight, so the anchor is 15 px above the tank's lower
      // half-height line.
      fireballer.anchorY = this.altHeight / 2 + this.screenY - 15;
      fireballer.noClip = true;
      fireballer.velX = 0.0;
      fireballer.slotIndex = 0;
      this.world.addEnemy(fireballer);
      // the enemy left behind once the tank is beaten depends on the world
      Creature weapon = null;
      switch (StageScreen.stageWorld(this.level.menuIndex)) {
         case 1:
            weapon = new FireBar(0, 0, this.variant);
            break;
         case 2:
            weapon = new Gunner(0, 0, this.variant);
            break;
         case 3:
            weapon = new MetGunner(0, 0, this.variant);
            break;
         case 4:
            weapon = new ShellEnemy(0, 0, this.variant);
            break;
         case 5:
            weapon = new Chaser(0, 0, 0, this.variant);
            break;
         case 6:
            weapon = new Bouncer(0, 0, this.variant);
            break;
         case 7:
            weapon = new HammerBro(0, 0, this.variant);
      }

      this.weapon = weapon;
      if (this.weapon != null) {
         // Killed at once so it stays inert and is only drawn. Worlds outside 1–7 leave it null,
         // and the tank keeps drawing itself after defeat.
         this.weapon.die();
         this.weapon.mirrored = false;
      }
   }

   @Override
   public final void onStateChange(int nextState) {
      // Bouncing off walls is on in every state except 1.
      this.bounceOffWall = true;
      switch (nextState) {
         case 0: {
            this.body.flipped = false;
            this.velX = -this.speedScale;
            break;
         }
         case 1: {
            this.bounceOffWall = false;
            this.body.flipped = true;
            this.velX = this.speedScale;
            break;
         }
         case 2:
         case 3: {
            this.velX = 0.0;
         }
      }

   }

   @Override
   public final void drawSprite(PaintCanvas context) {
      // A beaten tank draws the weapon at its last screen position instead of the body and shell.
      if (this.health <= 0 && this.weapon != null) {
         this.weapon.placeAt(this.lastScreenX, this.lastScreenY);
         this.weapon.drawByKind(context);
      } else {
         this.body.draw(context);
         context.drawImageCenteredFlipped(this.image, this.lastScreenX, this.lastScreenY, this.body.flipped, false);
      }
   }

   public final void fire() {
      int spray = AppState.sound.nextInt(6) % 4;
      // Both branches give spray * 30. For example, spray 2 moves the target 60 px below spawnX.
      int spreadOffset = (spray == 0 ? 0 : spray) * 30;
      double fireX = (double)(this.spawnX - spreadOffset);
      double shootY = this.body.computeX(6);
      // The muzzle sits trackSpeed * scale2 beyond the mirrored pose x on the facing side. The
      // angle is 0 when flipped and π otherwise.
      double shootX = this.body.computeMirroredX() + (double)((this.body.flipped ? 1 : -1) * this.body.trackSpeed) * this.body.scale2;
      double shootForward = this.body.flipped ? 0.0 : Math.PI;
      this.addChild(new Bullet(shootX, shootY, fireX, shootForward, this));
      this.world.queueSound("fire");
   }

   @Override
   public final void onDie() {
      // Becomes fixed and destroys its children, such as bullets and bursts.
      this.fixed = true;
      this.destroyChildren();
   }

   @Override
   public final void onAlive() {
      super.onAlive();
      // The body goes to the position one velocity step ahead, matching onPrepare.
      double x = this.posX + this.velX;
      double y = this.posY + this.velY;
      this.body.setPos(x, y);
   }

   @Override
   public final void onPrepare() {
      super.onPrepare();
      int state = this.state;
      int brake = this.maxX;
      Sprite hero = this.player;
      switch (state) {
         case 0: {
            if (this.elapsed % 200 == 0) {
               // Every 200 ticks it hops. The 1 px lift lets velY -4 take effect without ground
               // contact cancelling it.
               this.setPosY((double)(this.screenY - 1));
               this.velY = -4.0;
            }

            if (this.variant2 == 0 || this.variant2 == 2) {
               if (this.nextFireTick < this.elapsed) {
                  this.fire();
                  // Waits 100 ticks after a roll of 0, otherwise 300 ticks.
                  this.nextFireTick = this.elapsed + (AppState.sound.nextInt(3) == 0 ? 1 : 3) * 100;
               }
            }

            if (this.variant2 == 1 || this.variant2 == 2) {
               // shoot upwards, tilted 8 degrees towards the player
               if (this.fireToggle && this.elapsed % 10 == 0) {
                  // While the toggle is on, a burst leaves the top of the tank every 10 ticks.
                  this.addChild(new BurstEffect(this.screenX, this.screenY - this.altHeight / 2, -1.5707963267948966 + (double)((hero.screenX < this.screenX ? -1 : 1) * 8) * 0.017453292519943295, this));
               }

               if (this.nextToggleTick < this.elapsed) {
                  this.fireToggle = !this.fireToggle;
                  // Bursts run on and off in windows of 20 ticks plus a random extra.
                  this.nextToggleTick = this.elapsed + 20 + AppState.sound.nextInt(60);
               }
            }

            // After 20 ticks in state 0, a grounded tank with the hero to its right starts
            // chasing.
            if (20 < this.elapsed && this.screenX < hero.screenX && this.standingOn != null) {
               this.changeState(1);
               break;
            }
            break;
         }
         case 1: {
            // Reaching maxX stops it to fire. A hero back on the left after 20 ticks resumes state
            // 0.
            if (brake <= this.screenX) {
               this.changeState(2);
            } else if (20 < this.elapsed && hero.screenX < this.screenX) {
               this.changeState(0);
            }
            break;
         }
         case 2: {
            if (this.elapsed % 10 == 0) {
               this.fire();
            }

            if (hero.screenX < this.screenX) {
               this.changeState(0);
            }
            break;
         }
         case 3: {
            // The dead sound plays when velY reaches twice the gravity (0.2 with gravity 0.1).
            // Phase 1 stops it from playing again.
            if (this.phase == 0 && this.gravity * 2.0 <= this.velY) {
               this.world.queueSound(Drawing.buildPath(new StringBuilder(), this.spritePrefix, "dead"));
               this.setPhase(1);
            }
         }
      }

      // At or left of minX it moves to minX + 1 and reverses. At maxX while moving right in state
      // 0 it moves to maxX - 1 and reverses.
      if (this.screenX <= this.minX) {
         this.setPosX((double)(this.minX + 1));
         this.velX = -this.velX;
      } else if (brake <= this.screenX && 0.0 < this.velX && this.state == 0) {
         this.setPosX((double)(brake - 1));
         this.velX = -this.velX;
      }

      double x = this.posX + this.velX;
      double y = this.posY + this.velY;
      // Keeps the body one velocity step ahead after any clamp in this tick.
      this.body.setPos(x, y);
   }
}
