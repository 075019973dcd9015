/*
 * A creature that carries a separate pose-drawn body and copies every position and velocity write
 * onto it, so the two move together. Each position setter first calls the parent and then the
 * body. Each velocity setter writes both objects. update lets the parent move the unit, then
 * copies the new position and velocity onto the body and refreshes its flip. Drawing only paints
 * the body, shifted vertically inside a pushed canvas matrix.
 */
package app.game2;

import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.game3.PoseSprite;

public abstract class ArmoredUnit extends Creature {
   public final PoseSprite body;
   /**
    * Keeps the pose array that the body holds at construction.
    */
   public final int[][] shapePoints;
   // Whether the mount is held to its rider (Gunner sets it by state)
   public boolean pinned;

   public ArmoredUnit(int x, int y, int variant) {
      super(x, y, 0, variant);
      // The body starts at the unit's integer screen coordinates.
      this.body = new PoseSprite((double)this.screenX, (double)this.screenY, 0);
      this.shapePoints = this.body.pose;
   }

   @Override
   public final void setVelX(double velX) {
      this.velX = velX;
      this.body.velX = velX;
   }

   @Override
   public final void launch(double velX, double velY) {
      this.velX = velX;
      this.velY = velY;
      this.body.velX = velX;
      this.body.velY = velY;
   }

   @Override
   public final void setVelY(double velY) {
      this.velY = velY;
      this.body.velY = velY;
   }

   @Override
   public final void setPosX(double x) {
      super.setPosX(x);
      this.body.setPosX(x);
   }

   @Override
   public final void setPos(double x, double y) {
      super.setPos(x, y);
      this.body.setPos(x, y);
   }

   @Override
   public final void setPosY(double y) {
      super.setPosY(y);
      this.body.setPosY(y);
   }

   @Override
   public void drawSprite(PaintCanvas context) {
      context.pushMatrix();
      // Shifts the body by half the height difference. For example, a unit altHeight of 30 and a
      // body altHeight of 20 give 15 - 10 = 5, using integer division.
      context.translateCanvas(0.0, (double)(this.altHeight / 2 - this.body.altHeight / 2));
      this.body.draw(context);
      // Restores the matrix so the shift does not leak into later draws.
      context.popMatrix();
   }

   public final void setShape(int[][] pose) {
      this.body.setPose(pose);
   }

   public final void setPalette(Color2 color) {
      // The normal and alternate images get the same color, so the body looks the same whichever
      // image it picks.
      this.body.normalImage = this.body.alternateImage = color;
   }

   public void refreshBody() {
      this.body.updateFlip();
   }

   @Override
   public void update(ComponentList world) {
      super.update(world);
      // The copy runs after super.update so the body takes the position computed this tick, not
      // last tick's.
      this.body.setPos(this.posX, this.posY);
      this.body.velX = this.velX;
      this.body.velY = this.velY;
      this.refreshBody();
   }
}
