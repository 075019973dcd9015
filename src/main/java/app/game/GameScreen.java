/*
 * Runs the title and menu flow as a state machine. The integer state selects what `onUpdate`,
 * `draw` and the touch handlers do: 0 splash, 1 menu, 2 settings children, 3 reload after a
 * language change, 4 tutorial, 5 recommend popup, 6 fade out after a game is chosen, 7 help, 8
 * shop, 9 connecting, 10 thank-you text and 11 options panel. Input usually sets `pendingState`,
 * and `processPending` applies it at the start of the next update. `onEnterState` hides the menu
 * buttons, and `onChangeState` shows them again once the menu has faded in. The shared
 * `preferences` object holds saved settings, the coin count, the game order and sound requests.
 */
package app.game;

import android.graphics.Typeface;

import app.core.Localizer;

import app.data.ApiDropPayload;

import app.util.Drawing;

import app.ads.CharacterNames;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.draw.ViewComponent;

import app.game3.GameScene;
import app.game3.LabelSprite;

import app.scene.BaseScreen;
import app.scene.HelpScene;
import app.scene.MenuCursor;
import app.scene.SplashScreen;
import app.scene.PurchaseScreen;
import app.scene.RecommendScreen;
import app.scene.SettingsScene;
import app.scene.SettingsScreen;

import app.ui.text.TextStyleHelper;
import app.ui.widget.StyledButton;

import java.util.List;
import java.util.Map;

public final class GameScreen extends BaseScreen {
   /**
    * Holds the `AppState.renderer` cast to this type in `createChildren`. It is used to load and
    * save settings, queue sounds and read the coin count.
    */
   public app.ads.GameScreen preferences;

   /**
    * Reread from `preferences` each time state 1 or 4 is entered.
    */
   public int coinCount;
   /**
    * Sets how many settings children `selectedIndex` cycles through. It is 2, matching the
    * children stored under keys 0 and 1 in `createChildren`.
    */
   public int slotCount;
   public int listWidth;
   public int listTop;
   /**
    * Selects the settings child shown in state 2 and wraps within `0..slotCount-1`. It is static,
    * so the choice outlives this instance.
    */
   public static int selectedIndex;
   /**
    * Runs parallel to `itemEntries`, one icon button per entry, with the placeholder button last.
    */
   public ComponentList itemSprites;
   /**
    * Holds one `GameInfoPanel` per game in the saved order, followed by one placeholder entry
    * whose game index is -1.
    */
   public ComponentList itemEntries;
   public Button settingsButton;
   public StyledButton helpButton;
   public StyledButton shopButton;
   public StyledButton bonusButton;
   public LabelSprite backButton;
   public MenuCursor leftArrow;
   public MenuCursor rightArrow;
   public TutorialScreen2 tutorialScreen;
   public RecommendScreen popup;
   public SplashScreen titleScreen;
   public SettingsScene settingsScene;
   public HelpScene helpPanel;
   public PurchaseScreen shopScreen;
   public VoteScreen optionsPanel;
   public SpriteImage background;
   public SpriteImage coinIcon;
   public Color2 titleColor;
   /**
    * When true, `createChildren` starts in the menu (state 1) and skips the splash.
    */
   public boolean resumed;
   /**
    * Keeps the background music from being restarted on every return to the menu. It is cleared
    * when state 6 stops playback.
    */
   public boolean musicStarted;
   /**
    * Alpha of the black overlay, from 0 to 255. It is 255 on menu entry and counts down as the
    * menu fades in; in state 6 it counts up to darken the screen.
    */
   public int fadeAlpha;

   @Override
   public final void resize(int width, int height) {
      super.resize(width, height);
      if (this.titleScreen != null) {
         this.titleScreen.resize(width, height);
      }

      if (this.helpPanel != null) {
         this.helpPanel.resize(width, height);
      }

      if (this.shopScreen != null) {
         this.shopScreen.resize(width, height);
      }
   }

   /**
    * Right-aligns the coin number 10 px from the right edge and centres the coin icon to its left,
    * with the icon's left edge kept at least 10 px from the left edge. Example: width 480, text 40
    * px wide, icon 32 px wide gives icon x = 480-40-10-16-10 = 404 and text centre x = 480-20-10 =
    * 450. The lower bound `re` is 16+10 = 26.
    */
   public final void drawCoinCount(PaintCanvas canvas) {
      (new TextStyleHelper(Typeface.SERIF, 0, 32)).applyTo(canvas.paint);
      String cnt = this.coinCount + "";
      int cw = canvas.measureTextWidth(cnt);
      int px = this.width - cw - 10 - this.coinIcon.getWidth() / 2 - 10;
      int re = this.coinIcon.getWidth() / 2 + 10;
      if (px < re) {
         px = re;
      }

      canvas.drawImageCentered(this.coinIcon, px, 22);
      canvas.drawOutlinedText(cnt, this.width - cw / 2 - 10, 20, Color2.WHITE, Color2.GRAY, 2);
   }

   /**
    * Paints the menu back to front: black fill, centred background, then (only once fully faded
    * in) the title, the coins and the entries. The "New!" badge and the fade overlay come last, so
    * the overlay darkens everything drawn before it.
    */
   public final void drawMenu(PaintCanvas canvas) {
      canvas.applyColor(Color2.BLACK);
      canvas.fillRect(0, 0, this.width + 1, this.height + 1);
      canvas.drawImageCentered(this.background, this.width / 2, this.height / 2);
      // `currentState` 1 means the fade-in has finished, so the title and list appear only after
      // the overlay has cleared.
      if (this.currentState == 1) {
         Drawing.setFont(canvas.paint, 40, Typeface.SERIF, 1);
         canvas.drawOutlinedText(AppState.dialogs.get("app_name"), this.width / 2, 120, Color2.WHITE, this.titleColor, 2);
         this.drawCoinCount(canvas);

         for(int i = this.itemEntries.items.size() - 1; i >= 0; --i) {
            GameInfoPanel game = (GameInfoPanel)this.itemEntries.get(i);
            if (game.visible && game.enabled) {
               game.render(canvas);
            }
         }
      }

      // Shows the badge over the bonus button's right end while the saved `vote_new` value does
      // not end in "-". With the default "" the badge is shown.
      if (!this.preferences.loadString("vote_new", "").endsWith("-")) {
         canvas.applyColor(Color2.ORANGE);
         Drawing.setFont(canvas.paint, 12, Typeface.SERIF, 1);
         int rx = canvas.measureTextWidth("New!");
         int px = this.bonusButton.getX();
         canvas.drawTextAt("New!", px + this.bonusButton.getWidth() - rx, this.bonusButton.getY() - 10);
      }

      // With `fadeAlpha` 0 this fill draws nothing visible; with 255 it covers the whole screen.
      canvas.applyColor(new Color2(0, 0, 0, this.fadeAlpha));
      canvas.fillRect(0, 0, this.width + 1, this.height + 1);
   }

   public final void playSetSound() {
      this.preferences.queueSound("set");
   }

   /**
    * Picks the state after the splash. It is the tutorial (4) until `tutorial_opening_done` is
    * saved. After that it is the recommend popup (5) when `run_count` is exactly 40 or 80 and the
    * popup has not been shown yet. Otherwise it is the menu (1).
    */
   public final void decideOpeningState() {
      if (this.preferences.loadBoolean("tutorial_opening_done", false)) {
         if (!this.preferences.specialOpeningDone) {
            int cnt = this.preferences.loadInt(0, "run_count");
            if (this.helpButton != null && (cnt == 40 || cnt == 80)) {
               this.pendingState = 5;
               // Marks the popup as shown so a later call in the same run falls through to the
               // menu.
               this.preferences.setSpecialOpeningDone(true);
               return;
            }
         }

         this.pendingState = 1;
      } else {
         this.pendingState = 4;
      }

   }

   @Override
   public final void dispose() {
      // The tutorial and options panel exist only after their states have been entered, hence the
      // null checks. The help and shop screens are always built by `createChildren`.
      if (this.tutorialScreen != null) {
         this.tutorialScreen.dispose();
         this.tutorialScreen = null;
      }

      if (this.optionsPanel != null) {
         this.optionsPanel.dispose();
         this.optionsPanel = null;
      }

      this.helpPanel.dispose();
      this.shopScreen.dispose();
      super.dispose();
   }

   @Override
   public final void onDrag() {
      if (this.state == 2) {
         this.dispatchTouchMove(this.touchX, this.touchY, selectedIndex);
      } else if (this.state == 8) {
         this.shopScreen.onTouchMove(this.touchX, this.touchY);
      }

   }

   @Override
   public final void onPress() {
      double x = this.touchX;
      double y = this.touchY;
      if (this.state == 0) {
         // A tap during the splash skips straight to the opening decision.
         this.decideOpeningState();
      } else if (this.state == 4) {
         this.tutorialScreen.onTouchDown(x, y, 0);
      } else if (this.state == 5) {
         // Disposing the popup is enough: `onUpdate` sees it disposed and returns to the menu.
         this.popup.dispose();
      } else if (this.state != 1) {
         // In state 1 a press does nothing; menu taps are handled on release so they can be
         // checked against drag distance.
         if (this.state == 2) {
            if (!this.backButton.checkHit(x, y, true, false)) {
               if (this.leftArrow.checkHit(x, y, true, false)) {
                  // Wraps to the last child. Example: `slotCount` 2 and index 0 gives -1, which
                  // becomes 1.
                  if (--selectedIndex == -1) {
                     selectedIndex = this.slotCount - 1;
                  }
               } else if (this.rightArrow.checkHit(x, y, true, false)) {
                  if (++selectedIndex >= this.slotCount) {
                     selectedIndex = 0;
                  }
               } else {
                  // Touches that hit neither arrow nor back belong to the current settings child
                  // and play no sound.
                  this.dispatchTouchDown(selectedIndex, x, y, 0);
                  return;
               }

               // Switches the displayed child and re-lays out after either arrow changed
               // `selectedIndex`.
               this.setCurrentChild(selectedIndex);
               this.refreshLayout();
            } else if (this.settingsScene.selectedLang.equals(AppState.primaryLayer.get("lang"))) {
               this.startState(1);
            } else {
               this.startState(3);
            }

            this.playSetSound();
         } else if (this.state != 3 && this.state != 6) {
            if (this.state == 7) {
               if (!this.backButton.checkHit(x, y, true, false)) {
                  this.helpPanel.onTouchDown(x, y, 0);
                  return;
               }

               this.startState(1);
               this.playSetSound();
            } else if (this.state != 8) {
               if (this.state == 11) {
                  if (!this.backButton.checkHit(x, y, true, false)) {
                     this.optionsPanel.onTouchDown(x, y, 0);
                     return;
                  }

                  // Leaving the options panel goes through `pendingState`, so the switch happens
                  // on the next update.
                  this.pendingState = 1;
                  this.playSetSound();
               }
            } else if (this.backButton.checkHit(x, y, true, false)) {
               this.startState(1);
               this.playSetSound();
            } else {
               this.shopScreen.onTouchDown(x, y, 0);
            }
         }
      }
   }

   @Override
   public final void onRelease() {
      double x = this.touchX;
      double y = this.touchY;
      if (this.state == 1) {
         double dx = x - this.pressX;
         double dy = y - this.pressY;
         // Only taps count. The squared press-to-release distance must be under 100, which means
         // under 10 px. Example: dx 6, dy 7 gives 85 and counts; dx 8, dy 8 gives 128 and is
         // treated as a drag.
         if (dx * dx + dy * dy < 100.0D && this.currentState == 1) {
            if (this.settingsButton.checkHit(x, y, true, false)) {
               this.pendingState = 2;
            } else if (this.helpButton.checkHit(x, y, true, false)) {
               this.pendingState = 7;
            } else if (this.shopButton.checkHit(x, y, true, false)) {
               ((GameScene)this.platform).testConnection(new ClickHandler(this, 4));
            } else if (this.bonusButton.checkHit(x, y, true, false)) {
               ((GameScene)this.platform).testConnection(new ClickHandler(this, 5));
               // The bonus tap returns before the shared select sound is played.
               return;
            } else {
               // Game buttons stay disabled so the panels handle their drawing. Each one is
               // enabled only long enough for its hit test.
               for(int i = this.itemEntries.items.size() - 1; i >= 0; --i) {
                  GameInfoPanel game = (GameInfoPanel)this.itemEntries.get(i);
                  game.button.enabled = true;
                  double e = 0.0D;
                  boolean clicked = game.button.checkHit(x + e, y + e, true, false);
                  game.button.enabled = false;
                  if (clicked) {
                     int stage = game.gameIndex;
                     // The -1 placeholder entry only beeps and does not start anything.
                     if (stage == -1) {
                        this.preferences.queueSound("beep");
                     } else {
                        this.preferences.setStage(stage);
                        String order = this.preferences.loadString("game_order", null);
                        if (order != null) {
                           // Move the chosen game to the front of the saved order.
                           String[] ids = order.split(",");
                           ComponentList list = new ComponentList();

                           int k;
                           for(k = 0; k < ids.length; ++k) {
                              list.add(Integer.parseInt(ids[k]));
                           }

                           for(k = 0; k < ids.length; ++k) {
                              if ((Integer)list.get(k) == stage) {
                                 // Moves the chosen id to index 0 and keeps the others in order.
                                 // Example: saved "3,1,2" with stage 2 chosen becomes 2, 3, 1.
                                 list.insert(0, (Integer)list.items.remove(k));
                                 break;
                              }
                           }

                           this.preferences.saveString("game_order", ReaderUtils.joinLines(list));
                           this.preferences.commitSettings();
                        }

                        // Enters the fade-out state, which disposes this screen on its 40th frame.
                        this.startState(6);
                     }

                     return;
                  }
               }

               // A tap that misses every control plays no sound.
               return;
            }

            // Reached after a settings, help or shop tap, so each gets the select sound.
            this.playSetSound();
         }
      } else if (this.state == 2) {
         this.dispatchTouchUp(selectedIndex, x, y, 0);
      } else if (this.state == 8) {
         this.shopScreen.onTouchUp(x, y, 0);
      }

   }

   @Override
   public final boolean onTouchMove(double x, double y) {
      if (this.state == 8) {
         this.shopScreen.onTouchMove(x, y);
      }

      super.onTouchMove(x, y);
      return false;
   }

   @Override
   public final void createChildren() {
      ApiDropPayload children = this.children;
      this.preferences = (app.ads.GameScreen)AppState.renderer;
      this.slotCount = 2;
      this.background = new SpriteImage("title_bg.jpg");
      this.coinIcon = new SpriteImage("coin_icon.png");
      this.titleColor = new Color2(110, 160, 60);
      Localizer resources = AppState.primaryLayer;
      ButtonStyle style = CharacterNames.buttonStyle;
      this.itemSprites = new ComponentList();
      this.itemEntries = new ComponentList();
      String order = this.preferences.loadString("game_order", null);
      ComponentList newOrder = new ComponentList();
      List ordered = newOrder.items;

      // Game id 4 is left out when the language is Japanese.
      for(int i = 0; i < CharacterNames.characterIds.length; ++i) {
         // Keeps each id from `CharacterNames.characterIds` except 4 when the language is "ja".
         if (CharacterNames.characterIds[i] != 4 || !resources.get("lang").equals("ja")) {
            newOrder.add(CharacterNames.characterIds[i]);
         }
      }

      // When an id was filtered out, a local copy holds the filtered list and the shared
      // CharacterNames.characterIds array is left as it is. The length checks below then compare
      // against the filtered count.
      int[] currentIds = CharacterNames.characterIds;
      if (ordered.size() != currentIds.length) {
         currentIds = new int[ordered.size()];

         for(int i = 0; i < ordered.size(); ++i) {
            currentIds[i] = (Integer)newOrder.get(i);
         }
      }

      ComponentList ordered1;
      // On first launch the filtered default order is saved as the game order.
      if (order == null) {
         ordered1 = newOrder;
         this.preferences.saveString("game_order", ReaderUtils.joinLines(newOrder));
         this.preferences.commitSettings();
      } else {
         // Saved ids are kept in their saved order only if still present in the current list, so
         // removed games drop out. A non-numeric entry makes `parseInt` throw.
         String[] ids = order.split(",");
         ComponentList result = new ComponentList();

         for(int i = 0; i < ids.length; ++i) {
            int id = Integer.parseInt(ids[i]);
            if (ordered.contains(id)) {
               result.add(id);
               newOrder.remove(id);
            }
         }

         ordered1 = result;
      }

      List resultList = ordered1.items;
      // Current ids that are not yet kept are taken in id-list order. Each one is inserted at the
      // front, ahead of the one inserted before it. Example: with 5 ids and ids 3 and 4 missing,
      // ids[3] and then ids[4] are inserted, giving [ids[4], ids[3], kept...]. The new order is
      // then saved.
      if (resultList.size() < currentIds.length) {
         for(int i = 0; i < currentIds.length; ++i) {
            if (!resultList.contains(currentIds[i])) {
               ordered1.insert(0, currentIds[i]);
            }
         }

         this.preferences.saveString("game_order", ReaderUtils.joinLines(ordered1));
         this.preferences.commitSettings();
      }

      // Counted after any insertions, so it covers every current id.
      int numItems = resultList.size();

      Button uc;
      // Each game gets a bordered icon button built from a path derived from its id. The buttons
      // stay hidden until the menu finishes fading in.
      for(int i = 0; i < numItems; ++i) {
         int stageId = (Integer)ordered1.get(i);
         String iconPath = Drawing.iconPath(stageId, "start_icon.png", new StringBuilder());
         uc = new Button(new SpriteImage(iconPath));
         uc.bordered = true;
         uc.borderWidth = 3.0F;
         uc.borderColor = this.titleColor;
         uc.setVisible(false);
         this.itemSprites.add(uc);
         this.itemEntries.add(new GameInfoPanel(stageId, uc));
         this.addActor(uc);
      }

      // Adds the trailing placeholder entry with index -1, which beeps when tapped.
      uc = new Button(new SpriteImage("under_construction_icon.png"));
      uc.setVisible(false);
      this.itemSprites.add(uc);
      this.itemEntries.add(new GameInfoPanel(-1, uc));
      this.addActor(uc);
      this.settingsButton = new Button(new SpriteImage("settings_button.png"));
      this.helpButton = new StyledButton(resources.get("help"), style);
      this.shopButton = new StyledButton(resources.get("shop"), style);
      this.bonusButton = new StyledButton(resources.get("bonus"), style);
      this.backButton = new LabelSprite(resources.get("back"), style);
      this.addActor(this.settingsButton);
      this.addActor(this.helpButton);
      this.addActor(this.shopButton);
      this.addActor(this.bonusButton);
      this.addActor(this.backButton);
      this.leftArrow = new MenuCursor(false);
      this.rightArrow = new MenuCursor(true);
      this.addActor(this.leftArrow);
      this.addActor(this.rightArrow);
      // Settings child 0 is a `SettingsScene` with its save and load controls hidden and turned
      // off. Child 1 is a `SettingsScreen`.
      this.settingsScene = new SettingsScene();
      this.settingsScene.saveLoadEnabled = false;
      this.settingsScene.saveButton.setVisible(false);
      this.settingsScene.loadButton.setVisible(false);
      this.settingsScene.setActive(false);
      children.put(0, this.settingsScene);
      SettingsScreen settings = new SettingsScreen();
      settings.setActive(false);
      children.put(1, settings);
      this.helpPanel = new HelpScene();
      int[] productIds = new int[]{2131689603, 2131689604, 2131689605, 2131689606, 2131689500, 2131689505, 2131689502, 2131689501, 2131689503, 2131689504};
      boolean[] owned = new boolean[10];
      boolean[] donator = new boolean[10];

      // The first four shop entries are marked not owned and not donator. The last six are marked
      // both.
      for(int i = 9; i >= 0; --i) {
         owned[i] = i >= 4;
         donator[i] = i >= 4;
      }

      // Only the first four slots get buttons, each labelled `free_trial` with a `ClickHandler`
      // code 0 to 3. Slots 4 to 9 stay null.
      Button[] buttons = new Button[10];
      Button b0 = new LabelSprite(resources.get("free_trial"));
      b0.paddingX = 16;
      b0.paddingY = 8;
      b0.listener = new ClickHandler(this, 0);
      buttons[0] = b0;
      b0 = new LabelSprite(resources.get("free_trial"));
      b0.paddingX = 16;
      b0.paddingY = 8;
      b0.listener = new ClickHandler(this, 1);
      buttons[1] = b0;
      b0 = new LabelSprite(resources.get("free_trial"));
      b0.paddingX = 16;
      b0.paddingY = 8;
      b0.listener = new ClickHandler(this, 2);
      buttons[2] = b0;
      b0 = new LabelSprite(resources.get("free_trial"));
      b0.paddingX = 16;
      b0.paddingY = 8;
      b0.listener = new ClickHandler(this, 3);
      buttons[3] = b0;
      // The shop shares this screen's back button, which is why state 8 touches check `backButton`
      // themselves.
      this.shopScreen = new PurchaseScreen(CharacterNames.purchaseLabels, productIds, CharacterNames.purchaseSkus, CharacterNames.purchaseProducts, owned, donator, buttons, this.backButton);
      this.shopScreen.title = resources.get("shop");
      this.shopScreen.selectSound = "decide";
      // Passes this screen to the shop as its `pendingAction`.
      this.shopScreen.pendingAction = this;
      // Lays out before the first state starts, so entries and buttons have positions when shown.
      this.refreshLayout();
      if (this.resumed) {
         this.startState(1);
      } else {
         this.startState(0);
      }

   }

   @Override
   public final void draw(PaintCanvas canvas) {
      // Each state paints its whole frame itself, either directly or through its child screen.
      switch(this.state) {
      case 0:
         this.titleScreen.draw(canvas);
         return;
      case 1:
         this.drawMenu(canvas);
         return;
      case 2:
         Localizer t = AppState.primaryLayer;
         canvas.applyColor(Color2.BLACK);
         canvas.fillRect(0, 0, this.width + 1, this.height + 1);
         canvas.applyEffect(CharacterNames.buttonEffect);
         canvas.applyColor(CharacterNames.settingsColor);
         canvas.drawTextCentered(t.get("settings"), this.width / 2, 40);
         // Draws the settings child for `selectedIndex` only if one is stored under that key.
         if (((Map) this.children.map).containsKey(selectedIndex)) {
            ((BaseScreen)((Map) this.children.map).get(selectedIndex)).drawAll(canvas);
         }
         break;
      case 3:
         canvas.applyColor(Color2.BLACK);
         canvas.fillRect(0, 0, this.width + 1, this.height + 1);
         canvas.applyColor(Color2.WHITE);
         Drawing.setFont(canvas.paint, 20, Typeface.SERIF, 0);
         canvas.drawTextCentered(AppState.primaryLayer.get("changing_settings"), this.width / 2, this.height / 2);
         break;
      case 4:
      // The tutorial and popup are drawn over the menu. Every entry is rendered whether visible or
      // not, along with the four buttons.
      case 5:
         this.drawMenu(canvas);

         for(int i = this.itemEntries.items.size() - 1; i >= 0; --i) {
            ((GameInfoPanel)this.itemEntries.get(i)).render(canvas);
         }

         this.settingsButton.draw(canvas);
         this.helpButton.draw(canvas);
         this.shopButton.draw(canvas);
         this.bonusButton.draw(canvas);
         if (this.state == 4) {
            this.tutorialScreen.draw(canvas);
         } else if (this.popup != null) {
            this.popup.draw(canvas);
         }
         break;
      case 6:
         // Redraws the menu without the bonus button, then adds the rising fade overlay.
         this.drawMenu(canvas);

         for(int i = this.itemEntries.items.size() - 1; i >= 0; --i) {
            ((GameInfoPanel)this.itemEntries.get(i)).render(canvas);
         }

         this.settingsButton.draw(canvas);
         this.helpButton.draw(canvas);
         this.shopButton.draw(canvas);
         canvas.applyColor(new Color2(0, 0, 0, this.fadeAlpha));
         canvas.fillRect(0, 0, this.width + 1, this.height + 1);
         break;
      case 7:
         this.helpPanel.draw(canvas);
         break;
      case 8:
         this.shopScreen.draw(canvas);
         break;
      case 9:
         this.platform.drawConnecting(canvas, this.frameCount, Color2.WHITE, Color2.BLACK);
         break;
      case 10:
         canvas.applyColor(Color2.BLACK);
         canvas.fillRect(0, 0, this.width + 1, this.height + 1);
         Drawing.setFont(canvas.paint, 24, Typeface.SERIF, 0);
         canvas.applyColor(Color2.WHITE);
         canvas.drawTextCentered(AppState.primaryLayer.get("thank_you"), this.width / 2, this.height / 2);
         break;
      case 11:
         this.optionsPanel.draw(canvas);
      }

   }

   @Override
   public final void onUpdate() {
      // Pending transitions are applied before the per-state work, so input from the last frame
      // takes effect now.
      this.processPending();
      switch(this.state) {
      case 0:
         this.titleScreen.tick();
         if (this.titleScreen.disposed) {
            this.decideOpeningState();
         }
         break;
      case 1:
         // `currentState` 0 is the fade-in. Alpha drops by 10 per update, so from 255 it passes 0
         // on the 26th update (255-260 = -5). It is then clamped and `changeState(1)` shows the
         // menu.
         if (this.currentState == 0) {
            this.fadeAlpha -= 10;
            if (this.fadeAlpha <= 0) {
               this.fadeAlpha = 0;
               this.changeState(1);
            }
         }
         break;
      case 2:
         if (((Map) this.children.map).containsKey(selectedIndex)) {
            ((BaseScreen)((Map) this.children.map).get(selectedIndex)).tick();
         }
         break;
      case 3:
         // On the frame where `frameCount` is 40, the chosen language is applied if it differs.
         // Resources are reloaded either way.
         if (this.frameCount == 40) {
            String lang = this.settingsScene.selectedLang;
            if (!lang.equals(AppState.primaryLayer.get("lang"))) {
               this.preferences.setLanguage(lang);
            }

            this.preferences.reloadResources();
         }
         break;
      case 4:
         this.tutorialScreen.tick();
         if (this.tutorialScreen.disposed) {
            this.startState(1);
         }
         break;
      case 5:
         this.popup.tick();
         if (this.popup.disposed) {
            this.startState(1);
         }
         break;
      case 6:
         this.fadeAlpha += 10;
         // Clamped so the overlay alpha stays within 0 to 255.
         if (this.fadeAlpha >= 255) {
            this.fadeAlpha = 255;
         }

         // Disposal on the 40th frame ends this screen once the screen has gone dark.
         if (this.frameCount == 40) {
            this.dispose();
         }
         break;
      case 7:
         this.helpPanel.tick();
         break;
      case 8:
         this.shopScreen.tick();
         break;
      case 9:
         --this.frameCount;
         break;
      case 10:
         // Returns to the menu when `frameCount` reaches 140.
         if (this.frameCount == 140) {
            this.startState(1);
         }
         break;
      case 11:
         this.optionsPanel.tick();
      }

   }

   @Override
   public final void onEnterState(int state) {
      this.width = this.platform.getBaseDrawWidth();
      this.height = this.platform.getBaseDrawHeight();
      this.helpButton.setVisible(false);
      this.shopButton.setVisible(false);
      this.bonusButton.setVisible(false);
      this.settingsButton.setVisible(false);
      this.leftArrow.setVisible(state == 2);
      this.rightArrow.setVisible(state == 2);
      this.backButton.setVisible(state == 2 || state == 7);
      this.deactivateChildren();
      this.helpPanel.setActive(state == 7);
      this.shopScreen.setActive(state == 8);
      if (this.optionsPanel != null) {
         this.optionsPanel.setActive(state == 11);
      }

      switch(state) {
      case 0:
         SplashScreen title = new SplashScreen();
         title.init();
         this.titleScreen = title;
         break;
      case 1:
         this.coinCount = this.preferences.getSavedCoinNum();
         // The menu starts fully black and fades in from here.
         this.fadeAlpha = 255;
         break;
      case 2:
         this.setCurrentChild(selectedIndex);
         this.refreshLayout();
         this.leftArrow.alpha = 0;
         this.rightArrow.alpha = 0;
         break;
      // Builds a new tutorial that points at the game icons, the settings button and the help
      // button. It gets this screen so it can draw the coin count.
      case 4: {
         this.coinCount = this.preferences.getSavedCoinNum();
         ComponentList components = this.itemSprites;
         Button button = this.settingsButton;
         StyledButton hb = this.helpButton;
         TutorialScreen2 screen = new TutorialScreen2();
         screen.buttons = components;
         screen.savedTarget = button;
         screen.helpTarget = hb;
         screen.game = this;
         screen.init();
         this.tutorialScreen = screen;
         break;
      }
      case 5: {
         StyledButton hb = this.helpButton;
         RecommendScreen recommend = new RecommendScreen();
         recommend.previousScreen = hb;
         recommend.init();
         this.popup = recommend;
         break;
      }
      case 6:
         // Stops playback and clears `musicStarted` so the music restarts on the next menu entry.
         AppState.images.stop();
         this.musicStarted = false;
         break;
      case 8:
         // Clears any SKU left over from an earlier shop visit.
         this.shopScreen.pendingSku = null;
      }

   }

   @Override
   public final void onChangeState(int state) {
      if (this.state == 8) {
         this.shopScreen.changeState(state);
      } else if (this.state == 1 && state == 1) {
         this.fadeAlpha = 0;

         for(int i = this.itemEntries.items.size() - 1; i >= 0; --i) {
            ((GameInfoPanel)this.itemEntries.get(i)).setVisible(true);
         }

         this.settingsButton.setVisible(true);
         this.helpButton.setVisible(true);
         this.shopButton.setVisible(true);
         this.bonusButton.setVisible(true);
         if (!this.musicStarted) {
            this.musicStarted = true;
            AppState.images.play("bgm0", true);
         }
      }

   }

   @Override
   public final void onLayout() {
      this.width = this.preferences.getBaseDrawWidth();
      this.height = this.preferences.getBaseDrawHeight();
      this.listTop = 200;
      this.listWidth = this.width;
      this.background.scale((double)this.height / (double)this.background.bitmap.getHeight());
      int rh = ((Button)this.itemSprites.get(0)).getHeight() + 20;

      for(int i = this.itemEntries.items.size() - 1; i >= 0; --i) {
         GameInfoPanel entry = (GameInfoPanel)this.itemEntries.get(i);
         entry.width = this.listWidth;
         entry.height = rh;
         entry.setPosition(0, this.listTop + i * rh);
      }

      ViewComponent.layoutRight(this.width - 10, 50, 20, this.settingsButton);
      ComponentList components = new ComponentList();
      components.add(this.helpButton);
      components.add(this.shopButton);
      components.add(this.bonusButton);
      // Help, shop and bonus sit in one centred row 70 px above the bottom edge, 20 px apart.
      ViewComponent.layoutCentered(this.width / 2, this.height - 70, 20, components);
      this.leftArrow.setCenter(30, this.height / 2 + 24);
      this.rightArrow.setCenter(this.width - 30, this.height / 2 + 24);
      this.updateChildren();
      this.helpPanel.refreshLayout();
      this.shopScreen.refreshLayout();
      this.backButton.setCenter(this.width / 2, this.height - 60);
   }
}
