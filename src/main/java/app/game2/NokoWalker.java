/*
 * A WavingEnemy whose wave motion is disabled, that starts moving left at speed 1 and never turns
 * around on its own. Entering state 3 changes its gravity. separate then checks each state 3
 * landing: it keeps a landing on a platform whose top is at or above its own screenY, and cancels
 * any other by sliding or bouncing off.
 */
package app.game2;

import app.draw.ComponentList;
import app.draw.SpriteCache;
import app.game3.Sprite;
import game.entity.Block;
import game.entity.Platform;

public final class NokoWalker extends WavingEnemy {
   public NokoWalker(int x, int y, int variant) {
      super(false, x, y, variant);
      this.flags = 8;
      this.turnsAround = false;
      this.savedSpeed = 0.1;
      // Sets the starting speed 1 to the left after super has run.
      this.velX = -1.0;
   }

   @Override
   public final void onStateChange(int nextState) {
      super.onStateChange(nextState);
      // On entering state 3, the 0.1 savedSpeed set in the constructor becomes gravity and savedSpeed
      // becomes 1.0.
      if (nextState == 3) {
         this.gravity = this.savedSpeed;
         this.savedSpeed = 1.0;
      }

   }

   @Override
   public final void loadFrames() {
      SpriteCache cache = SpriteCache.getInstance();
      String path = this.spritePrefix + "noko.png";
      cache.getClass();
      this.frames = SpriteCache.loadTiles(path, 30, 30)[0];
   }

   @Override
   public final void oscillate() {
   }

   @Override
   public final int separate(ComponentList terrain) {
      // The pre-collision position and velocity are kept to detect a landing, meaning velY went
      // from positive to 0, and to undo it.
      double startY = this.posY;
      double startVelY = this.velY;
      int hit = super.separate(terrain);
      // landing while falling in state 3: only stay on platforms that are not above us
      if (hit != -1 && this.state == 3 && this.velY == 0.0 && 0.0 < startVelY) {
         Block block = (Block)terrain.get(hit);
         Sprite obs = block.owner;
         // A landing is kept when the object under the block is a Platform whose top, screenY
         // minus half its altHeight, is at or above this enemy's screenY.
         if (obs instanceof Platform && obs.screenY - (int)((double)(obs.altHeight / 2)) <= this.screenY) {
            return hit;
         } else {
            if (block.screenY < this.screenY) {
               // A block above this enemy's center gets a small downward velocity, so it keeps
               // falling instead of resting.
               this.velY = 0.01;
            } else {
               // Otherwise it moves back 1 px above where it started, bounces up at -3.3 and
               // leaves the ground. Returning -1 reports no contact.
               this.setPosY(startY - 1.0);
               this.velY = -3.3;
               this.standingOn = null;
            }

            return -1;
         }
      } else {
         return hit;
      }
   }
}
