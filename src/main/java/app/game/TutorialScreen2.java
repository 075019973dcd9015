/*
 * Walks the player through three overlay steps on the menu: state 0 points at the settings button,
 * state 1 at the help button and state 2 at the coin count. Each touch moves to the next state,
 * skipping the help step when there is no help button. A touch in the last step sets
 * `pendingReset` instead. `dispose` saves `tutorial_opening_done`, so
 * `GameScreen.decideOpeningState` does not choose the tutorial again. `GameScreen` returns to the
 * menu once this screen reports being disposed.
 */
package app.game;

import app.ads.CharacterNames;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.ViewComponent;

import app.game3.GameScene;
import app.game3.ShadedButton;

import app.scene.BaseScreen;
import app.scene.Spinner2;

public final class TutorialScreen2 extends BaseScreen {
   public GameScene engine;
   public GameScreen game;
   public ComponentList buttons;
   public Button savedTarget;
   public Button helpTarget;
   public Spinner2 pointer;
   public ComponentList textLines;
   public ButtonStyle font;
   /**
    * The button drawn above the dim layer so it stands out. It is null in the coin step.
    */
   public Button highlight;
   /**
    * Y of the first wrapped text line. Later lines follow 28 px apart.
    */
   public int textY;
   public ShadedButton nextButton;

   @Override
   public final void dispose() {
      this.engine.saveBoolean("tutorial_opening_done", true);
      this.engine.commitSettings();
      super.dispose();
   }

   @Override
   public final boolean onTouchDown(double x, double y, int id) {
      if (this.state == 2) {
         this.pendingReset = true;
      } else {
         // Skip the help step when there is no help button.
         this.pendingState = this.state == 0 && this.helpTarget == null ? this.state + 2 : this.state + 1;
      }

      return true;
   }

   @Override
   public final void createChildren() {
      this.textLines = new ComponentList();
      this.engine = AppState.renderer;
      this.font = new ButtonStyle(16);
      this.nextButton = new ShadedButton(AppState.primaryLayer.get("next"), CharacterNames.nextButtonColor);
      this.addActor(this.nextButton);
      this.startState(0);
   }

   @Override
   public final void draw(PaintCanvas canvas) {
      // The coin count goes under the dim layer in the first two steps and above it in the coin
      // step, so only then does it stand out.
      if (this.state != 2) {
         this.game.drawCoinCount(canvas);
      }

      canvas.applyColor(CharacterNames.tutorialBackground);
      canvas.fillRect(0, 0, this.width + 1, this.height + 1);
      if (this.state == 2) {
         this.game.drawCoinCount(canvas);
      }

      if (this.highlight != null) {
         this.highlight.drawIfVisible(canvas);
      }

      canvas.applyColor(Color2.WHITE);
      canvas.applyEffect(this.font);

      for(int i = this.textLines.items.size() - 1; i >= 0; --i) {
         canvas.drawTextAt((String)this.textLines.get(i), 80, this.textY + i * 28);
      }

      this.pointer.draw(canvas);
   }

   @Override
   public final void onUpdate() {
      this.pointer.tick();
   }

   @Override
   public final void onEnterState(int state) {
      this.textLines.clear();
      Button b = this.savedTarget;
      // Each step first clears the text, then hides the other game icons and points at the current
      // target. The settings step places the text so its block ends 200 px below the button's top.
      // Example: with 3 lines, `textY` is y + 116.
      if (state == 0) {
         this.nextButton.setVisible(true);

         for(int i = this.buttons.items.size() - 1; i >= 0; --i) {
            ((Button)this.buttons.get(i)).setVisible(false);
         }

         this.highlight = b;
         this.textLines = ReaderUtils.wrapText(AppState.dialogs.get("tutorial_setting"), this.width - 120, this.font);
         this.textY = b.getY() + 200 - this.textLines.items.size() * 28;
         this.pointer = new Spinner2(b.lastX, b.getY() + 90, true);
      } else if (state == 1) {
         // Hides the settings button before the help button becomes the highlight.
         b.setVisible(false);
         b = this.helpTarget;
         this.highlight = b;
         this.textLines = ReaderUtils.wrapText(AppState.primaryLayer.get("help_exp"), this.width - 120, this.font);
         // Places the text above the help button, ending 60 px above its top, with the pointer 40
         // px above it.
         this.textY = b.getY() - 60 - this.textLines.items.size() * 28;
         this.pointer = new Spinner2(b.lastX, b.getY() - 40, false);
      } else if (state == 2) {
         this.highlight = null;
         this.textLines = ReaderUtils.wrapText(AppState.dialogs.get("tutorial_coin"), this.width - 120, this.font);
         this.textY = 140;
         this.pointer = new Spinner2(this.width - 120, 80, true);
      }

      if (this.highlight != null) {
         this.highlight.setVisible(true);
      }

   }

   @Override
   public final void onLayout() {
      ViewComponent.layoutHorizontal(10, 10, 20, this.nextButton);
   }
}
