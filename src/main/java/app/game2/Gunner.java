/*
 * An enemy with three states that rides on an armored mount created and added to the world in the
 * constructor. State 0 walks toward the hero. State 1 is stunned for range ticks and then wakes
 * back into state 0. State 2 slides after a kick and attaches a Shield to the hero that follows
 * this sprite each tick. startBurst is the only code that enters state 2; stompOn and takeDamage
 * decide between it and stunning. onStateChange recycles the shield on every transition, and onDie
 * kills or recycles the mount and the shield.
 */
package app.game2;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteCache;
import app.draw.SpriteImage;
import app.emoji.ColorMapper;
import app.game3.Sprite;
import app.stage.Player;
import app.stage.StageMath;
import app.util.Drawing;

public class Gunner extends Creature {
   /**
    * Ticks spent in state 1 before waking. The wake-up shake starts at range - 60, which is tick
    * 181 of 240.
    */
   public final int range;
   public SpriteImage[] frames;
   public final ArmoredUnit mount;
   /**
    * The shield built on entering state 2. At most one exists, because every state change, death
    * by damage and onDie recycle it and set it to null.
    */
   public Shield pendingShot;
   /**
    * Ticks after a burst during which collidesWith ignores the player. This stops the kicking
    * player from being hit at once.
    */
   public int burstCooldown;

   public Gunner(int x, int y, int variant) {
      super(x, y, 1, variant);
      this.range = 240;
      // Runs before createMount. An override, such as MetGunner's, executes here before the
      // subclass constructor body.
      this.loadFrames();
      this.mount = this.createMount();
      this.world.addFieldObject(this.mount);
   }

   @Override
   public void onStateChange(int nextState) {
      // Drops any shield from a previous slide before entering the new state.
      if (this.pendingShot != null) {
         this.pendingShot.recycle();
         this.pendingShot = null;
      }

      this.bouncing = false;
      Player hero = this.player;
      ArmoredUnit u = this.mount;
      switch (nextState) {
         case 0: {
            u.pinned = true;
            // Heads toward the hero. If this sprite is left of the hero, velX is +speedScale,
            // otherwise -speedScale.
            this.velX = speedScale * (double)(this.screenX < hero.screenX ? 1 : -1);
            u.changeState(0);
            break;
         }
         case 1: {
            this.killCount = 0;
            // Releases the mount only when the stunned sprite still overlaps it.
            if (u.overlapsBox(this)) {
               u.pinned = false;
            }

            // A stunned sprite on the ground stops at once. In the air it keeps its velocity until
            // onPrepare decays it.
            if (this.standingOn != null) {
               this.velX = 0.0;
            }
            break;
         }
         case 2: {
            u.pinned = true;
            u.changeState(1);
            this.bouncing = true;
            // The shield copies this sprite's four size fields and gets health 1000 and no burst
            // sound. It is added as a child of the hero, while onPrepare keeps moving it to this
            // sprite's position.
            Shield shield = new Shield(this.screenX, this.screenY, 0);
            shield.target = this;
            shield.attached = true;
            shield.player = (Player) AppState.renderer.getMine();
            this.pendingShot = shield;
            shield.health = 1000;
            shield.altWidth = this.altWidth;
            this.pendingShot.altHeight = this.altHeight;
            shield.width = this.width;
            shield.height = this.height;
            this.pendingShot.burstSound = null;
            hero.addChild(shield);
         }
      }

   }

   @Override
   public final void onCollide(Sprite other) {
      // Requiring elapsed > 1 keeps a contact in the first tick of state 1 from kicking the sprite
      // straight away.
      if (this.state == 1 && other instanceof Player && 1 < this.elapsed) {
         this.startBurst(other);
      }

   }

   @Override
   public void drawSprite(PaintCanvas context) {
      // The stunned and dead cases share frames[1] below. Only states 0 and 2 draw frames[0].
      if (this.state != 1 && this.health != 0) {
         if (this.state == 0) {
            // Bobs up 1 px for 20 of every 40 ticks and flips the image while moving right.
            context.drawImageCenteredFlipped(this.frames[0], this.lastScreenX, this.lastScreenY + (this.elapsed % 40 < 20 ? 0 : -1), 0.0 < this.velX, false);
         } else if (this.state == 2) {
            // Alternates every 3 ticks between a flipped image 4 px right and a plain image 4 px
            // left.
            if (this.elapsed % 6 >= 3) {
               context.drawImageCenteredFlipped(this.frames[0], this.lastScreenX + 4, this.lastScreenY, true, false);
            } else {
               context.drawImageCentered(this.frames[0], this.lastScreenX - 4, this.lastScreenY);
            }
         }
      } else {
         // shake shortly before waking up again
         if (this.range - 60 < this.elapsed) {
            // Adds +2 to lastScreenX for three ticks, then -2 for three.
            boolean vibrate = this.elapsed % 6 < 3;
            this.lastScreenX += (vibrate ? 1 : -1) * 2;
         }

         context.drawImageCentered(this.frames[1], this.lastScreenX, this.lastScreenY);
      }

   }

   @Override
   public boolean stompOn(Sprite stomper) {
      // 100 is the base value that both the powered score below and startBurst's slotIndex * 4
      // (400) use.
      this.slotIndex = 100;
      boolean kill = false;
      switch (this.state) {
         case 0: {
            kill = true;
            break;
         }
         case 1: {
            this.startBurst(stomper);
            break;
         }
         case 2: {
            kill = true;
         }
      }

      // Stomping a walking or sliding sprite stuns it. A powered hero scores 100; otherwise the
      // score is scoreAt(groundFrames - 1).
      if (kill) {
         this.changeState(1);
         Player mine = this.player;
         if (mine.isPowered()) {
            this.level.spawnScorePopup((double)this.screenX, (double)this.screenY, this.slotIndex);
         } else {
            this.level.spawnScorePopup((double)this.screenX, (double)this.screenY, this.level.scoreAt(mine.groundFrames - 1));
         }
      }

      return kill;
   }

   public void loadFrames() {
      SpriteCache cache = SpriteCache.getInstance();
      String path = this.spritePrefix + "noko.png";
      cache.getClass();
      SpriteImage[] fr = SpriteCache.loadTiles(path, 30, 30)[0];
      this.frames = fr;
      // Variant 1 recolors every frame, mapping the color (90, 220, 90) to blueGreenColor.
      if (this.variant == 1) {
         int before = (new Color2(90, 220, 90)).argb;
         int after = StageMath.blueGreenColor.argb;
         ColorMapper nk = new ColorMapper(before, after);

         for(int i = 0; i < fr.length; ++i) {
            fr[i] = ReaderUtils.applyFilter(fr[i], nk);
         }
      }
   }

   public ArmoredUnit createMount() {
      // MetGunner casts the mount to BossEnemy, so it relies on this return type.
      return new BossEnemy(this, this.variant);
   }

   public final void startBurst(Sprite attacker) {
      // Pushes away from the attacker: an attacker on the left gives +5.5 * speedScale.
      boolean faceRight = attacker.screenX < this.screenX;
      this.burstCooldown = 20;
      this.velX = speedScale * 5.5 * (double)(faceRight ? 1 : -1);
      Player mine = this.player;
      // The score checks this.player, not the attacker. Powered and not fast-falling gives
      // slotIndex * 4. Fast-falling gives a chain score and increments groundFrames first.
      if (mine.isPowered()) {
         if (!mine.isFastFalling()) {
            this.level.spawnScorePopup((double)this.screenX, (double)this.screenY, this.slotIndex * 4);
         } else {
            this.level.spawnScorePopup((double)this.screenX, (double)this.screenY, this.level.scoreAt(++mine.groundFrames));
         }
      } else {
         int attackerBottomY = mine.screenY + (int)((double)(mine.altHeight / 2));
         int myTopY = this.screenY + (int)((double)(this.altHeight / 2)) - 4;
         // Example: hero screenY 100 and altHeight 30 give 115. This sprite's screenY 110 and
         // altHeight 30 give 121. 115 < 121 takes the chain score; otherwise the score is a flat
         // 400.
         if (attackerBottomY < myTopY) {
            this.level.spawnScorePopup((double)this.screenX, (double)this.screenY, this.level.scoreAt(++mine.groundFrames));
         } else {
            this.level.spawnScorePopup((double)this.screenX, (double)this.screenY, 400);
         }
      }

      this.world.queueSound(Drawing.buildPath(new StringBuilder(), this.spritePrefix, "burst"));
      // The state change comes last, so onStateChange(2) creates the shield after the kick
      // velocity is set.
      this.changeState(2);
   }

   @Override
   public final boolean collidesWith(Sprite other) {
      // The own shield never collides. The player is ignored while burstCooldown is above zero.
      return other == this.pendingShot ? false : (this.burstCooldown > 0 && other == this.player ? false : super.collidesWith(other));
   }

   @Override
   public void onPrepare() {
      super.onPrepare();
      if (0 < this.burstCooldown) {
         this.burstCooldown--;
      }

      switch (this.state) {
         case 0: {
            // Damage is restored to 1 on the first tick of states 0 and 2.
            if (this.elapsed == 1) {
               this.damage = 1;
            }
            break;
         }
         case 1: {
            if (this.velX != 0.0 && this.standingOn != null) {
               // Friction only while grounded and moving.
               this.decayVelX(0.2);
            }

            // Wakes once elapsed passes range, so after 241 ticks with range 240.
            if (this.range < this.elapsed) {
               this.changeState(0);
            }
            break;
         }
         case 2: {
            if (this.elapsed == 1) {
               this.damage = 1;
            }

            if (this.pendingShot != null) {
               // Keeps the shield on this sprite's position and velocity while sliding.
               this.pendingShot.setPos(this.posX, this.posY);
               this.pendingShot.velX = this.velX;
               this.pendingShot.velY = this.velY;
            }
         }
      }

   }

   @Override
   public final void takeDamage(int amount, Sprite attacker) {
      // A powered player hitting a stunned sprite kicks it instead of damaging it.
      if (attacker instanceof Player && ((Player) attacker).isPowered() && this.state == 1) {
         this.startBurst(attacker);
      } else {
         super.takeDamage(amount, attacker);
         if (this.health == 0) {
            if (this.pendingShot != null) {
               this.pendingShot.recycle();
               this.pendingShot = null;
            }

            // Knockback is half the attacker's horizontal speed, or half this sprite's own speed
            // when the attacker is not moving sideways.
            double attackerVelX = attacker.velX == 0.0 ? this.velX : attacker.velX;
            this.launch(attackerVelX / 2.0);
         }
      }

   }

   @Override
   public void onDie() {
      // A death while dying or sliding also kills the mount. Any other removal recycles it.
      if (this.dying || this.state == 2) {
         this.mount.die();
      } else {
         this.mount.recycle();
      }

      if (this.pendingShot != null) {
         this.pendingShot.recycle();
         this.pendingShot = null;
      }

   }
}
