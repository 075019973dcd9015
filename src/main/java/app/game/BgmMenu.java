/*
 * Options page where the player picks which numbered track plays for each BGM slot. The arrow
 * buttons move selectedIndex through the slot titles in bgmTitles: built-in types come first and
 * extra entries start at builtinCount. syncSelection then highlights the list row that matches the
 * slot's current track. Tapping a row calls selectIndex, which highlights it, may preview it, and
 * saves its name under the slot's setting key. createChildren builds the controls and rows,
 * onLayout positions them and sets the row tops, and the touch handlers scroll the list by
 * dragging and treat short drags as taps.
 */
package app.game;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.audio.BgmPlayer;
import app.dialog.ConfirmDialog;
import app.draw.AppState;
import app.draw.BarControl;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.draw.ViewComponent;
import app.emoji.ColorMapper;
import app.game3.LabelSprite;
import app.core.Localizer;
import app.ui.widget.LabelItem;
import app.util.NameUtil;

public final class BgmMenu extends OptionPage {
   /**
    * Number of numbered tracks listed after the none row; createChildren sets it to 21.
    */
   public int bgmCount;
   /**
    * Localized slot titles shown between the arrows; selectedIndex indexes this list.
    */
   public ComponentList bgmTitles;
   /**
    * Type codes of the visible built-in slots, parallel to the first builtinCount entries of
    * bgmTitles.
    */
   public ComponentList bgmTypes;
   public LabelSprite defaultButton;
   public LabelSprite deleteButton;
   public final ComponentList extraBgms;
   /**
    * Title keys of built-in slots to leave out of the slot list; may be null.
    */
   public final ComponentList hiddenBgmKeys;
   /**
    * Entry whose title key picks the slot shown when the page opens; may be null.
    */
   public final BgmEntry initialBgm;
   /**
    * List rows: row 0 is the none entry with an empty hint, followed by one row per numbered
    * track.
    */
   public ComponentList items;
   public int listHeight;
   public int listWidth;
   public int listX;
   public int listY;
   public app.game3.Button nextButton;
   public Button pauseButton;
   public Button playButton;
   public app.game3.Button prevButton;
   public LabelSprite restoreButton;
   public int rowHeight;
   /**
    * Vertical list scroll, kept between zero and minus the height by which the rows overflow
    * listHeight.
    */
   public int scrollOffset;
   public BarControl scrollBar;
   /**
    * Current slot, an index into bgmTitles and not into items.
    */
   public int selectedIndex;
   /**
    * Count of built-in slots left after hiding; slot indexes at or above it map into extraBgms.
    */
   public int builtinCount;
   /**
    * Set when a press lands inside the list and cleared on release.
    */
   public boolean dragging;
   /**
    * When false, selectIndex saves the choice without starting playback; it is false only for the
    * initial selection.
    */
   public boolean previewBgm;
   /**
    * Center x of the slot title, computed in onLayout from the widest title.
    */
   public int textX2;
   public int textY;

   public BgmMenu(AbstractGameScene gameScene, BgmEntry initialBgm, ComponentList extraBgms, ComponentList hiddenBgmKeys) {
      super(gameScene);
      this.initialBgm = initialBgm;
      this.extraBgms = extraBgms;
      this.hiddenBgmKeys = hiddenBgmKeys;
      this.init();
   }

   /**
    * Highlights the list row whose hint equals the track name the host reports for slot index, or
    * the none row when nothing matches. Because selectIndex also saves, the slot's setting is
    * rewritten with the matched name, and with preview on the track starts playing.
    */
   public final void syncSelection(int index) {
      String bgmName;
      if (index < this.builtinCount) {
         bgmName = this.host.getBgmName((Integer)this.bgmTypes.get(index), null);
      } else {
         BgmEntry entry = (BgmEntry)this.extraBgms.get(index - this.builtinCount);
         bgmName = this.host.getBgmName(entry.number, entry.suffix);
      }

      for(int i = this.items.items.size() - 1; i >= 0; --i) {
         if (((LabelItem)this.items.get(i)).hint.equals(bgmName)) {
            this.selectIndex(i);
            return;
         }
      }

      this.selectIndex(0);
   }

   @Override
   public final void setActive(boolean active) {
      // Playback stops only when a page that is enabled is being deactivated.
      if (this.enabled && !active) {
         AppState.images.stop();
      }

      super.setActive(active);
   }

   /**
    * Makes row index the only highlighted row, restarts the preview, and saves the row's hint
    * under the key of the current slot (selectedIndex, not index), then refreshes the HUD.
    */
   public final void selectIndex(int index) {
      // A -1 index is ignored, so the highlight and the setting stay as they were.
      if (index == -1) {
         return;
      }

      for(int i = this.items.items.size() - 1; i >= 0; --i) {
         ((LabelItem)this.items.get(i)).showHighlight = i == index;
      }

      // Stopping first ends any playing track even when preview is off.
      AppState.images.stop();
      String hint = ((LabelItem)this.items.get(index)).hint;
      if (this.previewBgm) {
         AppState.images.play(hint, true);
      }

      // The setting key depends on which BGM slot is currently being edited.
      String key;
      // Built-in slots use their type code, e.g. type 6 gives bgm6. Extra slots with a suffix join
      // number and suffix, e.g. 7 and b give bgm7_b; without a suffix they use NameUtil.numbered.
      if (this.selectedIndex < this.builtinCount) {
         key = "bgm" + this.bgmTypes.get(this.selectedIndex);
      } else {
         BgmEntry entry = (BgmEntry)this.extraBgms.get(this.selectedIndex - this.builtinCount);
         key = "bgm" + (entry.suffix == null ? NameUtil.numbered(entry.number, "") : entry.number + "_" + entry.suffix);
      }

      this.host.saveString(key, hint);
      this.host.refreshHud();
   }

   @Override
   public final void dispose() {
      AppState.images.stop();
      super.dispose();
   }

   @Override
   public final boolean onTouchMove(double x, double y) {
      if (this.dragging) {
         // minOffset is the overflow negated: 22 rows of 30 in a 200-high list give 660 - 200 =
         // 460, so offsets run from -460 to 0.
         int minOffset = (this.items.items.size() * this.rowHeight - this.listHeight) * -1;
         int scrollRange = -minOffset;
         // When the rows fit inside the list the range is negative and dragging does not scroll.
         if (scrollRange >= 0) {
            // Moves by the finger's vertical change since the last event, then clamps so the list
            // neither starts below its top nor ends above its bottom.
            this.scrollOffset += (int)(y - this.lastY);
            this.lastY = y;
            if (this.scrollOffset > 0) {
               this.scrollOffset = 0;
            } else if (this.scrollOffset < minOffset) {
               this.scrollOffset = minOffset;
            }

            // Every row gets the same offset; onTouchUp subtracts it to hit-test in unscrolled
            // coordinates.
            for(int i = this.items.items.size() - 1; i >= 0; --i) {
               LabelItem item = (LabelItem)this.items.get(i);
               item.scrollX = 0;
               item.scrollY = this.scrollOffset;
            }
         }
      }

      return true;
   }

   @Override
   public final boolean onTouchDown(double x, double y, int pointer) {
      // Tests the controls in a fixed order and handles only the first hit. Delete, play, pause,
      // restore and list presses return directly; the next, prev and default branches fall through
      // to the sound queued at the end.
      if (this.deleteButton.checkHit(x, y, true, false)) {
         // Settings are removed only if the dialog runs its callback, DeleteDataHandler.onClick.
         ConfirmDialog dialog = new ConfirmDialog("", AppState.dialogs.text("confirm_delete_game_data"));
         dialog.callback = new DeleteDataHandler(this);
         dialog.show();
         return true;
      } else if (this.nextButton.checkHit(x, y, true, false)) {
         // Wraps past the last slot back to 0, then shows that slot's saved track.
         ++this.selectedIndex;
         if (this.bgmTitles.items.size() <= this.selectedIndex) {
            this.selectedIndex = 0;
         }

         this.syncSelection(this.selectedIndex);
      } else if (this.prevButton.checkHit(x, y, true, false)) {
         // Wraps from slot 0 to the last slot.
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.bgmTitles.items.size() - 1;
         }

         this.syncSelection(this.selectedIndex);
      } else if (this.defaultButton.checkHit(x, y, true, false)) {
         // Selects the row matching the slot's default file name, or the none row when no row
         // matches; selectIndex also saves that choice as the slot's setting.
         String defaultName;
         if (this.selectedIndex < this.builtinCount) {
            defaultName = this.host.getBgmFileName((Integer)this.bgmTypes.get(this.selectedIndex), null);
         } else {
            BgmEntry entry = (BgmEntry)this.extraBgms.get(this.selectedIndex - this.builtinCount);
            defaultName = this.host.getBgmFileName(entry.number, entry.suffix);
         }

         boolean found = false;
         for(int i = this.items.items.size() - 1; i >= 0; --i) {
            if (((LabelItem)this.items.get(i)).hint.equals(defaultName)) {
               this.selectIndex(i);
               found = true;
               break;
            }
         }

         if (!found) {
            this.selectIndex(0);
         }
      } else if (this.playButton.checkHit(x, y, true, false)) {
         AppState.images.stop();
         BgmPlayer player = AppState.images;
         String hint = "";

         // Plays the highlighted row's hint even when previewBgm is false; with no highlighted row
         // the hint stays empty.
         for(int i = this.items.items.size() - 1; i >= 0; --i) {
            if (((LabelItem)this.items.get(i)).showHighlight) {
               hint = ((LabelItem)this.items.get(i)).hint;
               break;
            }
         }

         player.play(hint, true);
         return true;
      } else if (this.pauseButton.checkHit(x, y, true, false)) {
         AppState.images.stop();
         return true;
      } else if (this.restoreButton.checkHit(x, y, true, false)) {
         // Without a billing helper, restore only beeps and shows the connection-error alert.
         if (AppState.billing == null) {
            this.game.playSound("beep");
            GameView.showAlert(AppState.primaryLayer.text("TITLE_ERROR_INTERNET_CONNECTION"), AppState.primaryLayer.text("ERROR_INTERNET_CONNECTION"));
            return true;
         }

         // Clears any overlay text, then hands a DeleteDataHandler to the connection test.
         this.overlayText = null;
         this.game.testConnection(new DeleteDataHandler(this));
         return true;
      } else {
         // The bounds are strict, so a press exactly on the list border does not start a drag.
         if (this.listX < x && x < (double)(this.listX + this.listWidth) && (double)this.listY < y && y < (double)(this.listY + this.listHeight)) {
            // pressX and pressY keep the start point for tap detection in onTouchUp, while lastY
            // tracks incremental scrolling.
            this.pressX = x;
            this.lastY = y;
            this.pressY = y;
            this.dragging = true;
         }

         return true;
      }

      this.platform.queueSound(this.titleText);
      return true;
   }

   @Override
   public final boolean onTouchUp(double x, double y, int pointer) {
      if (this.dragging) {
         this.dragging = false;
         // A squared distance under 100 means a move of less than 10 pixels, e.g. dx 6 and dy 7
         // give 85, which counts as a tap.
         double dx = x - this.pressX;
         double dy = y - this.pressY;
         // A short drag counts as a tap on a row.
         if (dy * dy + dx * dx < 100.0D) {
            // Hit-tests each row in its unscrolled frame by removing the scroll offset; the first
            // row hit is selected and consumes the event.
            for(int i = this.items.items.size() - 1; i >= 0; --i) {
               LabelItem item = (LabelItem)this.items.get(i);
               double localX = x - item.scrollX;
               double localY = y - item.scrollY;
               if (item.left < localX && localX < (double)(item.left + item.width) && (double)item.top < localY && localY < (double)(item.top + item.height)) {
                  this.selectIndex(i);
                  return true;
               }
            }
         }
      }

      // Returns false for real drags, for taps outside every row, and for releases with no drag.
      return false;
   }

   @Override
   public final void createChildren() {
      super.createChildren();
      // Builds every control and list row; row tops and control positions are assigned only in
      // onLayout.
      this.bgmCount = 21;
      Localizer dialogs = AppState.dialogs;
      Localizer texts = AppState.primaryLayer;
      Object defaultStyle = LabelSprite.defaultStyle;
      this.deleteButton = new LabelSprite(dialogs.text("delete_game_data"));
      this.addActor(this.deleteButton);
      this.nextButton = new app.game3.Button(true);
      this.addActor(this.nextButton);
      this.prevButton = new app.game3.Button(false);
      this.addActor(this.prevButton);
      this.bgmTitles = new ComponentList();
      this.bgmTypes = new ComponentList();
      // Built-in slots with their type codes. Hidden slots are dropped and reduce builtinCount,
      // e.g. hiding the opening slot leaves titles game, clear, gameover with types 3, 6, 5 and
      // builtinCount 3.
      String[] typeKeys = new String[]{"bgm_type_game", "bgm_type_opening", "bgm_type_clear", "bgm_type_gameover"};
      int[] types = new int[]{3, 0, 6, 5};
      this.builtinCount = 4;
      BgmEntry initial = this.initialBgm;
      String initialKey;
      if (initial != null) {
         initialKey = initial.titleKey;
      } else {
         initialKey = null;
      }

      for(int i = 0; i < 4; ++i) {
         String typeKey = typeKeys[i];
         if (this.hiddenBgmKeys != null && this.hiddenBgmKeys.items.contains(typeKey)) {
            --this.builtinCount;
         } else {
            this.bgmTitles.add(dialogs.text(typeKey));
            this.bgmTypes.add(types[i]);
            // The initial entry's title key preselects its slot at the position it has after
            // hiding.
            if (typeKey.equals(initialKey)) {
               this.selectedIndex = this.bgmTitles.items.size() - 1;
            }
         }
      }

      if (this.extraBgms != null) {
         for(int i = 0; i < this.extraBgms.items.size(); ++i) {
            String titleKey = ((BgmEntry)this.extraBgms.get(i)).titleKey;
            this.bgmTitles.add(dialogs.text(titleKey));
            // Extra slots come after the built-ins, so their slot index is builtinCount + i.
            if (titleKey.equals(initialKey)) {
               this.selectedIndex = this.builtinCount + i;
            }
         }
      }

      this.defaultButton = new LabelSprite(texts.text("default_"), CharacterNames.buttonStyle);
      this.addActor(this.defaultButton);
      // One color mapper recolors both the play and the pause image.
      ColorMapper colorMapper = new ColorMapper(new int[]{(new Color2(140, 190, 60)).argb, (new Color2(139, 190, 60)).argb}, new int[]{(new Color2(0, 0, 0, 0)).argb, (new Color2(255, 255, 254)).argb});
      SpriteImage playImage = ReaderUtils.applyFilter(new SpriteImage("my_play_button.png"), colorMapper);
      SpriteImage pauseImage = ReaderUtils.applyFilter(new SpriteImage("my_pause_button.png"), colorMapper);
      this.playButton = new Button(playImage);
      this.addActor(this.playButton);
      this.pauseButton = new Button(pauseImage);
      this.addActor(this.pauseButton);
      this.restoreButton = new LabelSprite(texts.text("iap_restore"), CharacterNames.buttonStyle);
      this.addActor(this.restoreButton);
      this.listX = this.textX;
      // Leaves room to the right of the list, where onLayout places the 40-wide scroll bar.
      this.listWidth = this.width - this.textX * 2 - 50;
      this.rowHeight = 30;
      this.items = new ComponentList();
      // Row 0 is the none choice, so track rows are shifted down by one.
      LabelItem noneItem = new LabelItem(this.listX, this.listWidth, this.rowHeight, dialogs.text("bgm_none"), "");
      this.items.add(noneItem);
      AbstractGameScene host = this.host;
      String currentName;
      // With no initial entry, the current track is taken from built-in type 3.
      if (initial == null) {
         currentName = host.getBgmName(3, null);
      } else {
         currentName = host.getBgmName(initial.number, initial.suffix);
      }

      int selected = 0;

      for(int i = 0; i < this.bgmCount; ++i) {
         String name = NameUtil.numbered(i, "bgm");
         String title = dialogs.text("bgm" + i + "_title");
         LabelItem item = new LabelItem(this.listX, this.listWidth, this.rowHeight, title, name);
         this.items.add(item);
         if (name.equals(currentName)) {
            // The +1 skips the none row; with no match the none row stays selected.
            selected = i + 1;
         }
      }

      // The first selection is made with preview off so opening the page plays nothing; it still
      // saves the selected name for the current slot.
      this.previewBgm = false;
      this.selectIndex(selected);
      this.previewBgm = true;
      // Created off-screen; onLayout moves it beside the list.
      BarControl bar = new BarControl(-100, -100, Button.DEFAULT_FONT, "", false);
      bar.barThickness = 40;
      this.scrollBar = bar;
      bar.setVisible(true);
      this.addActor(this.scrollBar);
   }

   @Override
   public final void draw(PaintCanvas canvas) {
      ButtonStyle style = CharacterNames.buttonStyle;
      canvas.applyEffect(style);
      Color2 color = CharacterNames.color;
      canvas.applyColor(color);
      // Draws the current slot title centered between the arrows in the button style, then the
      // plain bgm label 35 pixels above it.
      canvas.drawTextCentered((String)this.bgmTitles.get(this.selectedIndex), this.textX2, this.textY);
      canvas.applyColor(color);
      style.textStyle.applyTo(canvas.paint);
      canvas.drawTextAt(AppState.primaryLayer.text("bgm"), this.textX, this.textY - 35);
      // Rows are drawn clipped to the list box, so scrolled rows outside it stay hidden.
      canvas.saveAndClip(this.listX, this.listY, this.listWidth, this.listHeight);

      // An exception from any row draw is swallowed, so the clip below is still restored.
      try {
         for(int i = this.items.items.size() - 1; i >= 0; --i) {
            ((LabelItem)this.items.get(i)).draw(canvas);
         }
      } catch (Exception e) {
      }

      canvas.restoreCanvas();
      canvas.applyColor(CharacterNames.color);
      canvas.pushStrokeWidth();
      canvas.setStrokeWidth(4.0F);
      // The border is drawn after the restore, outside the clip, at stroke width 4.
      canvas.drawRectStroke(this.listX, this.listY, this.listWidth, this.listHeight);
      canvas.popStrokeWidth();
   }

   @Override
   public final void onLayout() {
      this.deleteButton.setPosition(this.textX, this.itemTop);
      this.textY = this.itemTop + 140;
      PaintCanvas canvas = AppState.graphics;

      // Spacing uses the widest slot title, so the arrows and the default button stay put when the
      // title changes.
      int maxTitleWidth = 0;
      for(int i = this.bgmTitles.items.size() - 1; i >= 0; --i) {
         canvas.applyEffect(CharacterNames.buttonStyle);
         int titleWidth = canvas.measureTextWidth((String)this.bgmTitles.get(i));
         if (maxTitleWidth < titleWidth) {
            maxTitleWidth = titleWidth;
         }
      }

      // Row of controls: prev arrow, current title, next arrow, default button.
      int prevX = this.prevButton.getWidth() / 2 + this.textX;
      this.prevButton.setCenter(prevX, this.textY);
      int halfTitle = maxTitleWidth / 2;
      // Example: textX 20, arrows 40 wide and a widest title of 100 give prevX 40, textX2
      // 20+10+50+40 = 120 and nextX 20+60+120 = 200; a default button 80 wide is centered at
      // 40+40+200 = 280.
      this.textX2 = this.nextButton.getWidth() / 2 + 10 + halfTitle + prevX;
      int nextX = this.nextButton.getWidth() / 2 + (halfTitle + 10) + this.textX2;
      this.nextButton.setCenter(nextX, this.textY);
      int defaultX = this.defaultButton.getWidth() / 2 + (this.nextButton.getWidth() / 2 + 20) + nextX;
      this.defaultButton.setCenter(defaultX, this.textY);
      // Play and pause sit 30 below the title row, 20 apart; the list starts 90 below it and is
      // 200 high.
      ViewComponent.layoutHorizontal(this.textX, this.textY + 30, 20, this.playButton, this.pauseButton);
      this.listY = this.textY + 90;
      this.listHeight = 200;
      this.scrollBar.setPosition(this.listX + this.listWidth, this.listY);
      BarControl bar = this.scrollBar;
      bar.width = 40;
      bar.height = this.listHeight;
      int contentHeight = this.items.items.size() * this.rowHeight;
      bar.barThickness = 40;
      // barValue receives the total row height, 30 per row.
      bar.barValue = contentHeight;

      // Row tops follow row order from listY; scrolling is applied separately through scrollY.
      for(int i = 0; i < this.items.items.size(); ++i) {
         ((LabelItem)this.items.get(i)).top = this.rowHeight * i + this.listY;
      }

      // The restore button is anchored 80 above the page bottom.
      ViewComponent.layoutHorizontal(this.textX, this.height - 80, 20, this.restoreButton);
   }
}
