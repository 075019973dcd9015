/*
 * Panel for one game: its button on the left, its localized title and wrapped short description to
 * the right, and a divider along the bottom. The constructor resolves the title, setPosition
 * centers the button vertically in the panel, and render draws everything clipped to the panel
 * bounds. A gameIndex of -1 gives a placeholder title and a coming-soon line instead of the game's
 * text.
 */
package app.game;

import app.ads.CharacterNames;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Button;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.ViewComponent;
import app.core.Localizer;

public final class GameInfoPanel extends ViewComponent {
   public final Button button;
   /**
    * Holds the coming-soon line for -1; otherwise it is wrapped on first render.
    */
   public ComponentList descLines;
   public final int gameIndex;
   public final int margin;
   public final String title;
   public final Color2 textColor;
   public final int textX;
   public final ButtonStyle titleFont;
   public final ButtonStyle bodyFont;

   public GameInfoPanel(int gameIndex, Button button) {
      this.titleFont = new ButtonStyle(18, 0);
      this.bodyFont = new ButtonStyle(16);
      this.gameIndex = gameIndex;
      this.button = button;
      Localizer dialogs = AppState.dialogs;
      String prefix = CharacterNames.prefixFor(gameIndex);
      this.margin = 30;
      // The text column starts right of the button, after the margin plus 30 more pixels.
      this.textX = button.getWidth() + this.margin + 30;
      this.descLines = new ComponentList();
      if (gameIndex == -1) {
         String placeholder;
         // CJK locales get full-width question marks.
         if (GameView.isCjkLanguage()) {
            placeholder = "？？？";
         } else {
            placeholder = "???";
         }

         this.title = placeholder;
         this.descLines.add(AppState.primaryLayer.text("coming_soon"));
      } else {
         this.title = dialogs.text(prefix + "title");
      }

      this.textColor = new Color2(80, 80, 80);
   }

   @Override
   public final boolean setVisible(boolean visible) {
      this.button.setVisible(visible);
      return super.setVisible(visible);
   }

   @Override
   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
      // Uses height, so the panel must be sized before it is positioned; super.setPosition is not
      // called.
      this.button.setCenter(this.button.getWidth() / 2 + x + this.margin, this.height / 2 + y);
   }

   public final void render(PaintCanvas canvas) {
      canvas.applyColor(new Color2(0, 0, 0, 180));
      canvas.pushMatrix();
      canvas.translateCanvas(this.x, this.y);
      // Clips to the panel, then undoes the translation because the button is drawn in absolute
      // coordinates.
      canvas.saveAndClip(0, 0, this.width, this.height);
      canvas.translateCanvas(-this.x, -this.y);
      // The button is enabled just for this draw and disabled again afterward.
      this.button.enabled = true;
      this.button.drawIfVisible(canvas);
      this.button.enabled = false;
      canvas.translateCanvas(this.x, this.y);
      canvas.applyColor(this.textColor);
      canvas.applyEffect(this.titleFont);
      // Half of ascent minus descent centers text vertically; the title sits at a quarter of the
      // height.
      int titleOffset = (canvas.getAscent() - canvas.getDescent()) / 2;
      canvas.drawTextAt(this.title, this.textX, this.height / 4 + titleOffset);
      canvas.applyEffect(this.bodyFont);
      int bodyOffset = (canvas.getAscent() - canvas.getDescent()) / 2;
      // Wrap the description lazily on first draw, once the width is known.
      if (this.descLines.items.size() == 0) {
         // Wrap width is what remains right of textX minus the margin; a -1 panel skips this
         // because its list already holds the coming-soon line.
         this.descLines = ReaderUtils.wrapText(AppState.dialogs.textLong(CharacterNames.prefixFor(this.gameIndex) + "short_exp"), this.width - this.textX - this.margin, this.bodyFont);
      }

      for(int i = this.descLines.items.size() - 1; i >= 0; --i) {
         // Lines step down by text size + 3 from just below mid-height, e.g. size 16 gives
         // 19-pixel spacing.
         canvas.drawTextAt((String)this.descLines.get(i), this.textX, this.height / 2 + 10 + bodyOffset + i * (this.bodyFont.textStyle.textSize + 3));
      }

      canvas.pushStrokeWidth();
      canvas.setStrokeWidth(1.0F);
      // The divider sits 2 pixels above the bottom, inset 20 on each side.
      canvas.drawLine(20, this.height - 2, this.width - 20, this.height - 2);
      canvas.popStrokeWidth();
      canvas.restoreCanvas();
      canvas.popMatrix();
   }
}
