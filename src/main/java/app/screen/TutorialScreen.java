/*
 * Specializes the shared tutorial screen with a fixed layout: createChildren sets the panel,
 * timing and colours and starts at step 0, drawOverlay outlines four card areas with their
 * captions, and onEnterState sets up each of steps 0 to 9. Every coordinate used here is shifted
 * by offsetY, so one vertical offset moves the boxes, captions, markers, arrows and text together.
 * Each step chooses a background image under tutorialKey, may add markers or arrows to effects,
 * and sets textY for the explanation text.
 */
package app.screen;

import app.core.Localizer;
import app.util.Drawing;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

public final class TutorialScreen extends app.game.TutorialScreen {
   /**
    * Colour of the outline boxes drawn by drawOverlay.
    */
   public Color2 background2;
   /**
    * Text style for the box captions.
    */
   public ButtonStyle overlay;

   @Override
   public final void createChildren() {
      super.createChildren();
      this.showPanel = true;
      this.durationTicks = 1500;
      this.background2 = Color2.LIGHT_GRAY;
      this.overlay = new ButtonStyle(14);
      this.startState(0);
   }

   @Override
   public final void drawOverlay(PaintCanvas g) {
      Localizer dialogs = AppState.dialogs;
      g.applyColor(this.background2);
      // The stroke width is pushed before being set to 2.0 and popped after the four boxes, so
      // later drawing keeps the width it had before.
      g.pushStrokeWidth();
      g.setStrokeWidth(2.0F);
      // The first three boxes share a top of 74 + offsetY and a height of 96 and sit side by side;
      // the fourth starts at 197 + offsetY and spans 484 wide.
      g.drawRectStroke(6, 74 + this.offsetY, 280, 96);
      g.drawRectStroke(320, 74 + this.offsetY, 98, 96);
      g.drawRectStroke(422, 74 + this.offsetY, 67, 96);
      g.drawRectStroke(6, this.offsetY + 197, 484, 343);
      g.popStrokeWidth();
      g.applyEffect(this.overlay);
      // Each caption's baseline sits 6 above its box's top, at 68 + offsetY for the top row and
      // 191 + offsetY for the lower box, and 2 right of the box's left edge.
      g.drawTextAt(dialogs.text(this.tutorialKey + "c_kumifuda"), 8, 74 - 6 + this.offsetY);
      g.drawTextAt(dialogs.text(this.tutorialKey + "c_tefuda"), 322, 74 - 6 + this.offsetY);
      g.drawTextAt(dialogs.text(this.tutorialKey + "c_yamafuda"), 424, 74 - 6 + this.offsetY);
      g.drawTextAt(dialogs.text(this.tutorialKey + "c_bafuda"), 8, this.offsetY + 191);
   }

   // Sets the background image, markers and text position for each tutorial step.
   @Override
   public final void onEnterState(int index) {
      // The parent's step logic runs first; indexes outside 0 to 9 get nothing further here.
      super.onEnterState(index);
      if (index == 0) {
         this.setBackground(new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image0.png")));
         this.effects.add(this.createMarker(148, 210 + this.offsetY));
         this.textY = this.offsetY + 270;
      } else if (index == 1) {
         this.setBackground(new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image1.png")));
         this.effects.add(this.createArrow(112, this.offsetY + 262, 251, 316 + this.offsetY));
         this.textY = this.offsetY + 400;
      } else if (index == 2) {
         this.setBackground(new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image2.png")));
         this.effects.add(this.createArrow(385, 300 + this.offsetY, 454, 387 + this.offsetY));
         this.effects.add(this.createArrow(181, 335 + this.offsetY, 317, 243 + this.offsetY));
         this.textY = this.offsetY + 460;
      } else if (index == 3) {
         this.setBackground(new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image3.png")));
         this.effects.add(this.createArrow(385, 122 + this.offsetY, 114, 240 + this.offsetY));
         this.textY = this.offsetY + 400;
      } else if (index == 4) {
         // Steps 1 and 4 share image 1, steps 5 and 6 share image 5, and steps 7 to 9 share image
         // 7.
         this.setBackground(new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image1.png")));
         // Steps 4 and 5 draw the same horizontal arrow at 122 + offsetY, first from 454 to 384
         // and then back from 384 to 454.
         this.effects.add(this.createArrow(454, 122 + this.offsetY, 384, 122 + this.offsetY));
         this.textY = this.offsetY + 400;
      } else if (index == 5) {
         this.setBackground(new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image5.png")));
         this.effects.add(this.createArrow(384, 122 + this.offsetY, 454, 122 + this.offsetY));
         this.textY = this.offsetY + 400;
      } else {
         SpriteImage backgroundImage;
         if (index == 6) {
            backgroundImage = new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image5.png"));
            this.setBackground(backgroundImage);
            // Steps 6 and 9 add no effect and place the text at half the screen height, without
            // offsetY.
            this.textY = this.height / 2;
         } else if (index == 7) {
            this.setBackground(new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image7.png")));
            this.effects.add(this.createMarker(364, 470 + this.offsetY));
            this.textY = this.offsetY + 540;
         } else if (index == 8) {
            this.setBackground(new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image7.png")));
            // Step 8 adds no effect and instead sets a 310 by 90 highlight at 95, 696 + offsetY,
            // with visible true and filled false.
            this.highlightX = 95;
            this.highlightY = 696 + this.offsetY;
            this.highlightWidth = 310;
            this.highlightHeight = 90;
            this.visible = true;
            this.filled = false;
            this.textY = this.offsetY + 500;
         } else if (index == 9) {
            backgroundImage = new SpriteImage(Drawing.joinPath(new StringBuilder(), this.tutorialKey, "tutorial_image7.png"));
            this.setBackground(backgroundImage);
            this.textY = this.height / 2;
         }
      }

   }
}
