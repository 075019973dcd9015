/*
 * Builds a game settings page on top of OptionPage: createChildren creates four radio-style
 * difficulty labels, a column of check toggles, a slider and two buttons, and onLayout places them
 * on rows spaced by itemSpacing. Stored values flow into the widgets when setActive(true) reads
 * them with readFlag and readInt. They flow back out through host.saveInt and host.saveBoolean
 * when setActive(false) runs, followed by host.refreshHud. Touches in between only change widget
 * state, so the default and preset buttons reach storage only on deactivation. createChildren must
 * run before onLayout, draw, setActive or onTouchDown, because all of them dereference the fields
 * it fills.
 */
package app.screen;

import app.core.Localizer;
import app.data.ApiDropPayload;
import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.SelectableLabel;
import app.draw.SliderControl;
import app.draw.SpriteImage;
import app.draw.ReaderUtils;
import app.draw.ToggleButton;
import app.draw.ViewComponent;
import app.game.OptionPage;
import app.game3.LabelSprite;
import app.util.NameUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameSettingsScreen extends OptionPage {
   /**
    * Both buttons are created at the end of createChildren and share one row near the bottom of
    * the page in onLayout.
    */
   public LabelSprite defaultButton;
   public LabelSprite closeButton;
   /**
    * The array index is the difficulty value: setActive and the default reset mark label i pressed
    * exactly when i equals the value read for the difficulty key.
    */
   public SelectableLabel[] difficultyButtons;
   public ToggleButton flip3;
   public ToggleButton autoCardMove;
   public ToggleButton enableKumifudaBack;
   public ToggleButton shuffleYamafuda;
   public ToggleButton showTime;
   public ToggleButton showTimeMillisec;
   public ToggleButton itemAvailable;
   /**
    * Interactive only while game.isUnlocked(appKey) is true; while locked, its check is forced off
    * on every load, and a touch on it shows an alert instead of toggling.
    */
   public ToggleButton enableDetailedSettings;
   /**
    * Ranges from 0 to 21; its current value is truncated to int when it is saved as
    * item_hold_card_num.
    */
   public SliderControl itemHoldSlider;

   public GameSettingsScreen(AbstractGameScene game) {
      super(game);
   }

   @Override
   public final void createChildren() {
      super.createChildren();
      Localizer dialogs = AppState.dialogs;
      Localizer game = AppState.primaryLayer;
      SpriteImage icon1 = new SpriteImage("check_on.png");
      SpriteImage icon2 = new SpriteImage("check_off.png");
      SpriteImage icon3 = new SpriteImage("w_radio_on.png");
      SpriteImage icon4 = new SpriteImage("w_radio_off.png");
      this.difficultyButtons = new SelectableLabel[4];
      String[] messages = new String[]{"difficulty_one_shot", "difficulty_very_easy", "difficulty_normal", "difficulty_hard"};
      ApiDropPayload buttonGroup = new ApiDropPayload(25);

      for(int i = 0; i < 4; ++i) {
         String text;
         // The first two labels look up appKey plus the key in dialogs; the last two use the
         // unprefixed key in primaryLayer.
         if (i < 2) {
            text = dialogs.text(new StringBuilder(this.appKey).append(messages[i]).toString());
         } else {
            text = game.text(messages[i]);
         }

         this.difficultyButtons[i] = new SelectableLabel(text);
         // setActive(false) parses altText back with Integer.parseInt and saves the result, while
         // loading compares the stored value to the array index, so altText must stay a plain
         // decimal integer that agrees with i.
         this.difficultyButtons[i].altText = NameUtil.indexedName(i, "");
         this.difficultyButtons[i].enableIcons();
         this.difficultyButtons[i].disabledTextColor = Color2.WHITE;
         this.difficultyButtons[i].paddingX = 15;
         this.difficultyButtons[i].paddingY = 15;
         this.difficultyButtons[i].setIcons(icon3, icon4);
         buttonGroup.add(this.difficultyButtons[i]);
         this.addActor(this.difficultyButtons[i]);
      }

      // Each toggle starts from readFlag under the same key that setActive later reads and saves;
      // for the first four toggles, the label key is appKey plus that key, fetched with rawText.
      this.flip3 = new ToggleButton(dialogs.rawText((new StringBuilder()).append(this.appKey).append("flip_3").toString()), this.textPaint);
      this.flip3.setVisible(true);
      this.flip3.disabledTextColor = CharacterNames.accent;
      this.flip3.setImages(icon1, icon2);
      this.flip3.checked2 = this.readFlag("flip_3");
      this.addActor(this.flip3);
      this.autoCardMove = new ToggleButton(dialogs.rawText((new StringBuilder()).append(this.appKey).append("auto_card_move").toString()), this.textPaint);
      this.autoCardMove.setVisible(true);
      this.autoCardMove.disabledTextColor = CharacterNames.accent;
      this.autoCardMove.setImages(icon1, icon2);
      this.autoCardMove.checked2 = this.readFlag("auto_card_move");
      this.addActor(this.autoCardMove);
      this.enableKumifudaBack = new ToggleButton(dialogs.rawText((new StringBuilder()).append(this.appKey).append("enable_kumifuda_back").toString()), this.textPaint);
      this.enableKumifudaBack.setVisible(true);
      this.enableKumifudaBack.disabledTextColor = CharacterNames.accent;
      this.enableKumifudaBack.setImages(icon1, icon2);
      this.enableKumifudaBack.checked2 = this.readFlag("enable_kumifuda_back");
      this.addActor(this.enableKumifudaBack);
      this.shuffleYamafuda = new ToggleButton(dialogs.rawText((new StringBuilder()).append(this.appKey).append("shuffle_yamafuda").toString()), this.textPaint);
      this.shuffleYamafuda.setVisible(true);
      this.shuffleYamafuda.disabledTextColor = CharacterNames.accent;
      this.shuffleYamafuda.setImages(icon1, icon2);
      this.shuffleYamafuda.checked2 = this.readFlag("shuffle_yamafuda");
      this.addActor(this.shuffleYamafuda);
      this.showTime = new ToggleButton(dialogs.text("show_time"), this.textPaint);
      this.showTime.setVisible(true);
      this.showTime.disabledTextColor = CharacterNames.accent;
      this.showTime.setImages(icon1, icon2);
      this.showTime.checked2 = this.readFlag("is_show_time");
      this.addActor(this.showTime);
      this.showTimeMillisec = new ToggleButton(dialogs.text("show_time_millisec"), this.textPaint);
      this.showTimeMillisec.setVisible(true);
      this.showTimeMillisec.disabledTextColor = CharacterNames.accent;
      this.showTimeMillisec.setImages(icon1, icon2);
      this.showTimeMillisec.checked2 = this.readFlag("is_show_time_millisec");
      this.addActor(this.showTimeMillisec);
      this.itemAvailable = new ToggleButton(dialogs.text("item_available"), this.textPaint);
      this.itemAvailable.setVisible(true);
      this.itemAvailable.disabledTextColor = CharacterNames.accent;
      this.itemAvailable.setImages(icon1, icon2);
      this.itemAvailable.checked2 = this.readFlag("is_item_available");
      this.addActor(this.itemAvailable);
      // Unlock state is read here and again on every setActive(true), so the toggle follows unlock
      // changes made while the page is hidden.
      boolean isDetailedAvailable = this.game.isUnlocked(this.appKey);
      this.enableDetailedSettings = new ToggleButton((new StringBuilder()).append(dialogs.text("enable_detailed_settings")).toString(), this.textPaint);
      this.enableDetailedSettings.setInteractive(isDetailedAvailable);
      this.enableDetailedSettings.setVisible(true);
      this.enableDetailedSettings.disabledTextColor = CharacterNames.accent;
      this.enableDetailedSettings.textColor = Color2.GRAY;
      this.enableDetailedSettings.setImages(icon1, icon2);
      // The && short-circuits, so a locked page shows the toggle unchecked without reading the
      // stored ids flag.
      this.enableDetailedSettings.checked2 = isDetailedAvailable && this.readFlag("ids");
      this.addActor(this.enableDetailedSettings);
      List<String> itemNameList = Collections.synchronizedList(new ArrayList<>());
      this.itemHoldSlider = new SliderControl(0.0D, 21.0D, this.readInt("item_hold_card_num"));
      this.itemList.add(this.itemHoldSlider);
      this.addActor(this.itemHoldSlider);
      // itemNameList holds the row labels whose widths set itemLeft; here it has one entry, the
      // same item_num_per_game text that draw paints beside the slider.
      itemNameList.add(dialogs.text("item_num_per_game"));
      int labelWidth = 0;
      PaintCanvas g = AppState.graphics;
      // The text paint is applied before measuring so the widths match the font that draw uses for
      // these labels.
      g.applyEffect(this.textPaint);
      int i = itemNameList.size() - 1;

      // The widest label line decides where the item controls start.
      nextName:
      while(true) {
         if (i < 0) {
            // Reached once every name is measured; for example, a widest line of 120 with textX 20
            // gives itemLeft 150, which the slider uses directly and the difficulty rows use minus
            // 40, at 110.
            this.itemLeft = labelWidth + this.textX + 10;
            ButtonStyle buttonEffect = CharacterNames.buttonStyle;
            // The two buttons are created only after the measuring loop, and this branch is the
            // method's single return point.
            this.addActor(this.defaultButton = new LabelSprite(game.text("default_"), buttonEffect));
            this.addActor(this.closeButton = new LabelSprite(dialogs.text("setting_close_to_original"), buttonEffect));
            return;
         }

         String name = null;

         try {
            name = (String)itemNameList.get(i);
         } catch (Exception ignored) {
         }

         // Names are split on newlines so each line is measured on its own; a two-line name with
         // line widths 80 and 130 contributes 130.
         String[] lines = name.split("\n");
         int j = lines.length - 1;

         while(true) {
            if (j < 0) {
               --i;
               continue nextName;
            }

            int width = g.measureTextWidth(lines[j]);
            if (labelWidth < width) {
               labelWidth = width;
            }

            --j;
         }
      }
   }

   @Override
   public final void draw(PaintCanvas g) {
      Localizer dialogs = AppState.dialogs;
      g.applyEffect(this.textPaint);
      g.applyColor(CharacterNames.accent);
      // The heading's baseline is the first difficulty label's lastY plus the font descent, so it
      // follows that label's last laid-out position.
      g.drawTextAt(AppState.primaryLayer.text("difficulty"), this.textX, g.getDescent() + this.difficultyButtons[0].lastY);
      // The slider row is labelled with the same item_num_per_game text that createChildren
      // measured to set itemLeft.
      this.drawItem(g, dialogs.text("item_num_per_game"), this.itemHoldSlider, true, null, 10);
   }

   @Override
   public final void onLayout() {
      super.onLayout();
      // Difficulty labels form two rows of two, with a gap of 20, starting 40 left of itemLeft and
      // 20 above itemTop; the second row is one itemSpacing lower.
      ViewComponent.layoutHorizontal(this.itemLeft - 40, this.itemTop - 20, 20, this.difficultyButtons[0], this.difficultyButtons[1]);
      ViewComponent.layoutHorizontal(this.itemLeft - 40, this.itemTop - 20 + this.itemSpacing, 20, this.difficultyButtons[2], this.difficultyButtons[3]);
      // Toggles take rows 2 through 8 at itemTop + itemSpacing * row; with itemTop 100 and
      // itemSpacing 50, flip3 lands at 200 and itemAvailable at 500.
      this.flip3.setPosition(this.textX, this.itemTop + this.itemSpacing * 2);
      this.autoCardMove.setPosition(this.textX, this.itemTop + this.itemSpacing * 3);
      this.enableKumifudaBack.setPosition(this.textX, this.itemTop + this.itemSpacing * 4);
      this.shuffleYamafuda.setPosition(this.textX, this.itemTop + this.itemSpacing * 5);
      this.showTime.setPosition(this.textX, this.itemTop + this.itemSpacing * 6);
      this.showTimeMillisec.setPosition(this.textX, this.itemTop + this.itemSpacing * 7);
      this.itemAvailable.setPosition(this.textX, this.itemTop + this.itemSpacing * 8);
      // The slider skips row 9, sits on row 10 and starts at itemLeft, to the right of the widest
      // measured label.
      this.itemHoldSlider.x = this.itemLeft;
      this.itemHoldSlider.y = this.itemTop + this.itemSpacing * 10;
      // The detailed toggle and the button row are anchored to the page bottom, 140 and 80 above
      // height, rather than to the item rows.
      this.enableDetailedSettings.setPosition(this.textX, this.height - 140);
      ViewComponent.layoutHorizontal(this.textX, this.height - 80, 20, this.defaultButton, this.closeButton);
   }

   // Loads the stored values when shown and saves them when hidden.
   @Override
   public final void setActive(boolean active) {
      super.setActive(active);
      int i;
      if (active) {
         // A stored difficulty outside 0 to 3 leaves every label unpressed.
         int difficulty = this.readInt("difficulty");

         for(i = this.difficultyButtons.length - 1; i >= 0; --i) {
            this.difficultyButtons[i].pressed = i == difficulty;
         }

         this.flip3.checked2 = this.readFlag("flip_3");
         this.autoCardMove.checked2 = this.readFlag("auto_card_move");
         this.enableKumifudaBack.checked2 = this.readFlag("enable_kumifuda_back");
         this.shuffleYamafuda.checked2 = this.readFlag("shuffle_yamafuda");
         this.showTime.checked2 = this.readFlag("is_show_time");
         this.showTimeMillisec.checked2 = this.readFlag("is_show_time_millisec");
         this.itemAvailable.checked2 = this.readFlag("is_item_available");
         this.itemHoldSlider.setValue(this.readInt("item_hold_card_num"));
         boolean isDetailedAvailable = this.game.isUnlocked(this.appKey);
         this.enableDetailedSettings.setInteractive(isDetailedAvailable);
         this.enableDetailedSettings.checked2 = isDetailedAvailable && this.readFlag("ids");
      } else {
         // Scanning from the last index saves the highest pressed label; if none is pressed,
         // nothing is written for difficulty.
         for(i = this.difficultyButtons.length - 1; i >= 0; --i) {
            if (this.difficultyButtons[i].pressed) {
               this.host.saveInt(Integer.parseInt(this.difficultyButtons[i].altText), "difficulty");
               break;
            }
         }

         this.host.saveBoolean("flip_3", this.flip3.checked2);
         this.host.saveBoolean("auto_card_move", this.autoCardMove.checked2);
         this.host.saveBoolean("enable_kumifuda_back", this.enableKumifudaBack.checked2);
         this.host.saveBoolean("shuffle_yamafuda", this.shuffleYamafuda.checked2);
         this.host.saveBoolean("is_show_time", this.showTime.checked2);
         this.host.saveBoolean("is_show_time_millisec", this.showTimeMillisec.checked2);
         this.host.saveBoolean("is_item_available", this.itemAvailable.checked2);
         this.host.saveInt((int)this.itemHoldSlider.current, "item_hold_card_num");
         // While locked, the toggle was forced off on load and touches on it never reach hitTest,
         // so in that state this writes false.
         this.host.saveBoolean("ids", this.enableDetailedSettings.checked2);
         // refreshHud runs only on deactivation, after every value has been written.
         this.host.refreshHud();
      }
   }

   @Override
   public final String getSubtitle() {
      return AppState.primaryLayer.text("difficulty");
   }

   @Override
   public final boolean onTouchDown(double y, double x, int pointer) {
      // After super handles the touch, the default button, the close button and the detailed
      // toggle are tested in that order, and the first hit decides the action.
      super.onTouchDown(y, x, pointer);
      // Restores difficulty, flip3, autoCardMove, enableKumifudaBack, shuffleYamafuda, the slider,
      // showTimeMillisec and itemAvailable from host defaults; nothing is stored until
      // setActive(false).
      if (this.defaultButton.checkHit(y, x, true, false)) {
         int difficulty = this.host.getDefaultInt("difficulty");

         for(int i = this.difficultyButtons.length - 1; i >= 0; --i) {
            this.difficultyButtons[i].pressed = i == difficulty;
         }

         this.flip3.checked2 = this.host.getDefaultBoolean("flip_3");
         this.autoCardMove.checked2 = this.host.getDefaultBoolean("auto_card_move");
         this.enableKumifudaBack.checked2 = this.host.getDefaultBoolean("enable_kumifuda_back");
         this.shuffleYamafuda.checked2 = this.host.getDefaultBoolean("shuffle_yamafuda");
         this.itemHoldSlider.setValue(this.host.getDefaultInt("item_hold_card_num"));
         this.showTimeMillisec.checked2 = this.host.getDefaultBoolean("is_show_time_millisec");
         this.itemAvailable.checked2 = this.host.getDefaultBoolean("is_item_available");
      } else {
         // Like the default branch, this falls through to playDecideSound; every other path
         // returns early without it.
         if (this.closeButton.checkHit(y, x, true, false)) {
            // Selects the last difficulty and turns off auto move and items.
            for(int i = this.difficultyButtons.length - 1; i >= 0; --i) {
               this.difficultyButtons[i].pressed = i == this.difficultyButtons.length - 1;
            }

            this.autoCardMove.checked2 = false;
            this.itemAvailable.checked2 = false;
            this.itemHoldSlider.setValue(0.0D);
         } else {
            // When the toggle is interactive, hitTest handles the touch; otherwise an alert
            // explains that the setting is unavailable and a beep is queued.
            if (this.enableDetailedSettings.checkHit(y, x, false, true)) {
               if (this.enableDetailedSettings.interactive) {
                  this.enableDetailedSettings.hitTest(y, x);
               } else {
                  Localizer dialogs = AppState.dialogs;
                  Localizer game = AppState.primaryLayer;
                  String title = ReaderUtils.wrapInBrackets(4, dialogs.text(this.appKey + "title"));
                  String settingName = (GameView.isCjkLanguage() ? "" : " ") + dialogs.text("detailed_settings");
                  // $s is replaced with the bracketed app title followed by the setting name, with
                  // a space between them except in CJK languages, where no space is added.
                  String message = game.rawText("iap_setting_disabled").replace("$s", title + settingName);
                  GameView.showAlert("", message);
                  this.game.queueSound("beep");
               }
            } else if (!this.enableDetailedSettings.checked2 && this.findActorAt(y, x, this.enableDetailedSettings) != null) {
               this.game.playBeep();
               GameView.showAlert("", AppState.dialogs.rawText("error_enable_detailed_settings_is_off"));
            } else if (!this.isTouchingButton(y, x)) {
               if (!this.isTouchingSlider(y, x)) {
                  this.forwardToTextField(y, x);
               }
            }

            return true;
         }
      }

      this.host.playDecideSound();
      return true;
   }
}
