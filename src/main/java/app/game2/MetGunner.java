/*
 * A Gunner that loads met.png frames without recoloring and gives its BossEnemy mount its own pose
 * set and navy palette. Five poses form the phase and attack cycle, and the first and last poses
 * hold the same numbers, so the cycle ends where it began. Idle uses the first pose, and charging
 * uses a separate attack pose. Each pose is two rows of eleven numbers in the form setPose takes.
 */
package app.game2;

import app.draw.SpriteCache;
import app.stage.StageMath;

public final class MetGunner extends Gunner {
   public MetGunner(int x, int y, int variant) {
      super(x, y, variant);
      int[][] frame0 = new int[][]{{15, 6, -15, -10, 3, -8, -9, -1, -4, 1, 12}, {20, 20, 20, 17, 16, 15, 13, 17, 20, 20, 20}};
      int[][] frame1 = new int[][]{{11, 4, -8, -3, 3, -7, -9, -3, -9, 4, 12}, {20, 20, 20, 17, 15, 14, 12, 17, 20, 20, 20}};
      int[][] frame2 = new int[][]{{12, 1, -4, -1, 3, -8, -9, -10, -15, 6, 15}, {20, 20, 20, 17, 16, 15, 13, 17, 20, 20, 20}};
      int[][] frame3 = new int[][]{{12, 4, -9, -3, 3, -7, -9, -3, -8, 4, 11}, {20, 20, 20, 17, 15, 14, 12, 17, 20, 20, 20}};
      int[][] frame4 = new int[][]{{15, 6, -15, -10, 3, -8, -9, -1, -4, 1, 12}, {20, 20, 20, 17, 16, 15, 13, 17, 20, 20, 20}};
      int[][] attack = new int[][]{{15, 7, -7, -8, 3, -1, 0, 10, 9, -2, 10}, {20, 20, -5, 5, 16, 5, 2, 0, -6, 20, 20}};
      int[][][] poseSet = new int[][][]{frame0, frame1, frame2, frame3, frame4};
      this.flags = 15;
      this.breaksBarrier = true;
      // The cast depends on Gunner.createMount returning a BossEnemy.
      BossEnemy worm = (BossEnemy)this.mount;
      worm.phaseFrames = poseSet;
      worm.idleFrames = poseSet[0];
      worm.chargeFrames = attack;
      worm.attackFrames = poseSet;
      this.mount.setPalette(StageMath.navyColor);
   }

   @Override
   public final void loadFrames() {
      SpriteCache cache = SpriteCache.getInstance();
      String path = this.spritePrefix + "met.png";
      cache.getClass();
      this.frames = SpriteCache.loadTiles(path, 30, 30)[0];
   }
}
