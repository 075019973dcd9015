/*
 * Options page for the mine's settings, hosted by a StressShooterGame. createChildren builds seven
 * sliders, three check toggles plus the detailed-settings toggle, and three label buttons, and
 * sizes the slider column from the widest label. setActive(true) loads every control from stored
 * keys; setActive(false) writes them back through the host and calls refreshHud. onReset only
 * re-evaluates the detailed toggle's lock. The movable-height slider works on an inverted scale,
 * showing the attack line's y minus the stored "attack_area_height". onTouchDown ignores touches
 * in state 1 and otherwise checks the default, near-general and restore buttons before the
 * detailed toggle and the inherited handling.
 */
package app.settings;

import app.core.Localizer;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.ads.GameScreen;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SliderControl;
import app.draw.SpriteImage;
import app.draw.ToggleButton;
import app.draw.ViewComponent;

import app.game.OptionPage;

import app.game3.LabelSprite;

import app.data.ApiDropPayload;

import game.shooter.StressShooterGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MineSettingsScreen extends OptionPage
{
    /**
     * The same object as host, cast in createChildren. It must be set before the movable-height
     * slider is built, and the cast throws ClassCastException if the host is another game type.
     */
    public StressShooterGame shooterGame;
    public ToggleButton autoCollectToggle;
    /**
     * Loaded from and saved to "save_item_selection", but neither the default button nor the
     * near-general button changes it.
     */
    public ToggleButton saveSelectionToggle;
    public ToggleButton itemAvailableToggle;
    public ToggleButton detailedToggle;

    public LabelSprite defaultLabel;
    public LabelSprite nearGeneralLabel;
    /**
     * When touched, starts a connection test through gameScreen, or shows an internet error if
     * AppState.billing is null.
     */
    public LabelSprite restoreLabel;

    public SliderControl maxEnergySlider;
    public SliderControl powerSlider;
    public SliderControl speedSlider;
    public SliderControl bulletSpeedSlider;
    public SliderControl hitBoxSlider;
    public SliderControl movableHeightSlider;
    public SliderControl randomStageSlider;

    public MineSettingsScreen(AbstractGameScene abstractGameScene)
    {
        super(abstractGameScene);
    }

    @Override
    public final void createChildren()
    {
        super.createChildren();
        this.shooterGame = (StressShooterGame) this.host;
        Localizer dialogs = AppState.dialogs;
        Localizer translator = AppState.primaryLayer;
        List arrayList = Collections.synchronizedList(new ArrayList());

        // The slider constants vary per setting: max energy 1 and 100, power 0.1 and 10, speed and
        // bullet speed 1 and 50, hit box 1 and 40, random stage 1 and 1000.
        this.maxEnergySlider = new SliderControl(1.0d, 100.0d, readInt("mine_max_energy"));
        this.itemList.add(this.maxEnergySlider);
        addActor(this.maxEnergySlider);
        arrayList.add(dialogs.get(this.appKey + "life"));

        this.powerSlider = new SliderControl(0.1d, 10.0d, readDouble("mine_power_rate"));
        this.itemList.add(this.powerSlider);
        addActor(this.powerSlider);
        arrayList.add(translator.get("power"));

        this.speedSlider = new SliderControl(1.0d, 50.0d, readDouble("mine_speed"));
        this.itemList.add(this.speedSlider);
        addActor(this.speedSlider);
        arrayList.add(translator.get("speed"));

        this.bulletSpeedSlider = new SliderControl(1.0d, 50.0d, readDouble("mine_bullet_speed"));
        this.itemList.add(this.bulletSpeedSlider);
        addActor(this.bulletSpeedSlider);
        arrayList.add(dialogs.get("bullet_speed"));

        this.hitBoxSlider = new SliderControl(1.0d, 40.0d, readInt("mine_hit_box_size"));
        this.itemList.add(this.hitBoxSlider);
        addActor(this.hitBoxSlider);
        arrayList.add(dialogs.get("hit_box_size"));

        // The slider shows attackLineY minus the stored area height and takes attackLineY itself
        // as its second constant. With attackLineY 600 and a stored height of 200, it starts at
        // 400.
        this.movableHeightSlider = new SliderControl(0.0d, this.shooterGame.getAttackLineY(), this.shooterGame.getAttackLineY() - readInt("attack_area_height"));
        this.itemList.add(this.movableHeightSlider);
        addActor(this.movableHeightSlider);
        arrayList.add(dialogs.get("movable_area_height"));

        SpriteImage spriteImage = new SpriteImage("check_on.png");
        SpriteImage spriteImage2 = new SpriteImage("check_off.png");

        this.autoCollectToggle = new ToggleButton(dialogs.get("auto_item_collection"), this.textPaint);
        this.autoCollectToggle.setVisible(true);
        this.autoCollectToggle.disabledTextColor = CharacterNames.disabledColor;
        this.autoCollectToggle.setImages(spriteImage, spriteImage2);
        this.autoCollectToggle.checked2 = readFlag("auto_item_collection");
        addActor(this.autoCollectToggle);

        this.saveSelectionToggle = new ToggleButton(dialogs.get("save_item_selection"), this.textPaint);
        this.saveSelectionToggle.setVisible(true);
        this.saveSelectionToggle.disabledTextColor = CharacterNames.disabledColor;
        this.saveSelectionToggle.setImages(spriteImage, spriteImage2);
        this.saveSelectionToggle.checked2 = readFlag("save_item_selection");
        addActor(this.saveSelectionToggle);

        // Added to itemList after the toggles, so it is the seventh and last item counted by
        // onLayout, which then sets its position explicitly.
        this.randomStageSlider = new SliderControl(1.0d, 1000.0d, readInt("random_mode_stage_num"));
        this.itemList.add(this.randomStageSlider);
        addActor(this.randomStageSlider);
        arrayList.add(dialogs.get("random_mode_stage_num"));

        this.itemAvailableToggle = new ToggleButton(dialogs.get("item_available"), this.textPaint);
        this.itemAvailableToggle.setVisible(true);
        this.itemAvailableToggle.disabledTextColor = CharacterNames.disabledColor;
        this.itemAvailableToggle.setImages(spriteImage, spriteImage2);
        this.itemAvailableToggle.checked2 = readFlag("is_item_available");
        addActor(this.itemAvailableToggle);

        // A locked appKey makes the detailed toggle non-interactive and forces it unchecked,
        // whatever "ids" holds.
        boolean isUnlocked = this.game.isUnlocked(this.appKey);
        this.detailedToggle = new ToggleButton(dialogs.get("enable_detailed_settings"), this.textPaint);
        this.detailedToggle.setInteractive(isUnlocked);
        this.detailedToggle.setVisible(true);
        this.detailedToggle.disabledTextColor = CharacterNames.disabledColor;
        this.detailedToggle.textColor = Color2.GRAY;
        this.detailedToggle.setImages(spriteImage, spriteImage2);
        this.detailedToggle.checked2 = isUnlocked && readFlag("ids");
        addActor(this.detailedToggle);

        // the widest label line decides where the sliders start
        PaintCanvas paintCanvas = AppState.graphics;
        // The text paint is applied first so the widths match the drawn labels; only the maximum
        // is kept, so loop order does not matter.
        paintCanvas.applyEffect(this.textPaint);
        int maxTextWidthFound = 0;
        int index = arrayList.size() - 1;
        while (index >= 0) {
            int canvasTextWidth;
            String str = null;
            try {
                str = (String) arrayList.get(index);
            } catch (Exception ignore) {
            }
            // Each line of a multi-line label is measured separately, so the longest single line
            // sets the width.
            String[] lines = str.split("\n");
            for (int i2 = lines.length - 1; i2 >= 0; i2--) {
                canvasTextWidth = paintCanvas.measureTextWidth(lines[i2]);
                if (maxTextWidthFound < canvasTextWidth) {
                    maxTextWidthFound = canvasTextWidth;
                }
            }
            index--;
        }
        // With a widest line of 200 and a textX of 40, the sliders start at 250.
        this.itemLeft = maxTextWidthFound + this.textX + 10;

        this.defaultLabel = new LabelSprite(translator.get("default_"), CharacterNames.defaultButtonStyle);
        addActor(this.defaultLabel);

        this.nearGeneralLabel = new LabelSprite(dialogs.get("setting_near_general"), CharacterNames.defaultButtonStyle);
        addActor(this.nearGeneralLabel);

        this.restoreLabel = new LabelSprite(translator.get("iap_restore"), CharacterNames.defaultButtonStyle);
        addActor(this.restoreLabel);
    }

    @Override
    public final void draw(PaintCanvas canvas)
    {
        Localizer dialogs = AppState.dialogs;
        Localizer translator = AppState.primaryLayer;
        String value = translator.get("times_unit");
        // Rows 0 to 5 follow the itemList order. The random-stage row uses 8 because onLayout
        // moves that slider below two toggles, to row itemList size plus 1. Only the power row
        // passes the times_unit text.
        drawItem(canvas, dialogs.get(this.appKey + "life"), this.maxEnergySlider, true, null, 0);
        drawItem(canvas, translator.get("power"), this.powerSlider, false, value, 1);
        drawItem(canvas, translator.get("speed"), this.speedSlider, false, null, 2);
        drawItem(canvas, dialogs.get("bullet_speed"), this.bulletSpeedSlider, false, null, 3);
        drawItem(canvas, dialogs.get("hit_box_size"), this.hitBoxSlider, true, null, 4);
        drawItem(canvas, dialogs.get("movable_area_height"), this.movableHeightSlider, true, null, 5);
        drawItem(canvas, dialogs.get("random_mode_stage_num"), this.randomStageSlider, true, null, 8);
    }

    @Override
    public final String getSubtitle()
    {
        return AppState.dialogs.get(CharacterNames.prefixFor(this.host.gameId) + "mine");
    }

    @Override
    public final void onLayout()
    {
        super.onLayout();
        // With seven items, auto-collect sits at row 6, save-selection at row 7, the random-stage
        // slider at row 8 and the item toggle at row 9. An itemTop of 100 and a spacing of 60 put
        // them at 460, 520, 580 and 640.
        this.autoCollectToggle.setPosition(this.textX, this.itemTop + ((this.itemList.items.size() - 1) * this.itemSpacing));
        this.saveSelectionToggle.setPosition(this.textX, this.itemTop + (this.itemList.items.size() * this.itemSpacing));
        ViewComponent viewComponent = this.randomStageSlider;
        // Sets the slider's coordinates directly, using itemLeft so it lines up with the other
        // sliders' column.
        viewComponent.x = this.itemLeft;
        viewComponent.y = this.itemTop + ((this.itemList.items.size() + 1) * this.itemSpacing);
        this.itemAvailableToggle.setPosition(this.textX, this.itemTop + ((this.itemList.items.size() + 2) * this.itemSpacing));
        this.detailedToggle.setPosition(this.textX, this.height - 140);
        // The three label buttons share the row at height minus 80, starting at textX.
        ViewComponent.layoutHorizontal(this.textX, this.height - 80, 20, this.defaultLabel, this.nearGeneralLabel, this.restoreLabel);
    }

    @Override
    public final void onEnterState(int i)
    {
        // In state 0 the auto-collect, save-selection and detailed toggles and the default and
        // restore buttons are shown. itemAvailableToggle and nearGeneralLabel are not touched
        // here.
        boolean z = false;
        super.onEnterState(i);
        this.autoCollectToggle.setVisible(i == 0);
        this.saveSelectionToggle.setVisible(i == 0);
        this.detailedToggle.setVisible(i == 0);
        this.defaultLabel.setVisible(i == 0);
        LabelSprite labelSprite = this.restoreLabel;
        if (i == 0) {
            z = true;
        }
        labelSprite.setVisible(z);
    }

    @Override
    public final void onReset()
    {
        // Only the detailed toggle's lock and checked state are recomputed; all other controls
        // keep their values.
        boolean isUnlocked = this.game.isUnlocked(this.appKey);
        this.detailedToggle.setInteractive(isUnlocked);
        ToggleButton toggleButton = this.detailedToggle;
        boolean z = isUnlocked && readFlag("ids");
        toggleButton.checked2 = z;
    }

    @Override
    public final void setActive(boolean active)
    {
        AbstractGameScene abstractGameScene;
        super.setActive(active);
        if (active) {
            this.maxEnergySlider.setValue(readInt("mine_max_energy"));
            this.powerSlider.setValue(readDouble("mine_power_rate"));
            this.speedSlider.setValue(readDouble("mine_speed"));
            this.bulletSpeedSlider.setValue(readDouble("mine_bullet_speed"));
            this.hitBoxSlider.setValue(readInt("mine_hit_box_size"));
            // Converts the stored height back to the slider's inverted scale, just as
            // createChildren does.
            this.movableHeightSlider.setValue(this.shooterGame.getAttackLineY() - readInt("attack_area_height"));
            this.autoCollectToggle.checked2 = readFlag("auto_item_collection");
            this.saveSelectionToggle.checked2 = readFlag("save_item_selection");
            this.randomStageSlider.setValue(readInt("random_mode_stage_num"));
            this.itemAvailableToggle.checked2 = readFlag("is_item_available");
            boolean isUnlocked = this.game.isUnlocked(this.appKey);
            this.detailedToggle.setInteractive(isUnlocked);
            ToggleButton toggleButton = this.detailedToggle;
            boolean z = isUnlocked && readFlag("ids");
            toggleButton.checked2 = z;
            return;
        }
        abstractGameScene = this.host;
        // The (int) casts truncate fractional slider values before saving.
        abstractGameScene.saveInt((int) this.maxEnergySlider.current, "mine_max_energy");
        abstractGameScene.saveDouble("mine_power_rate", this.powerSlider.current);
        abstractGameScene.saveDouble("mine_speed", this.speedSlider.current);
        abstractGameScene.saveDouble("mine_bullet_speed", this.bulletSpeedSlider.current);
        abstractGameScene.saveInt((int) this.hitBoxSlider.current, "mine_hit_box_size");
        // Undoes the inversion: with attackLineY 600 and the slider at 450, the saved
        // "attack_area_height" is 150.
        abstractGameScene.saveInt(this.shooterGame.getAttackLineY() - ((int) this.movableHeightSlider.current), "attack_area_height");
        abstractGameScene.saveBoolean("auto_item_collection", this.autoCollectToggle.checked2);
        abstractGameScene.saveBoolean("save_item_selection", this.saveSelectionToggle.checked2);
        abstractGameScene.saveInt((int) this.randomStageSlider.current, "random_mode_stage_num");
        abstractGameScene.saveBoolean("is_item_available", this.itemAvailableToggle.checked2);
        abstractGameScene.saveBoolean("ids", this.detailedToggle.checked2);
        abstractGameScene.refreshHud();
    }

    @Override
    public final boolean onTouchDown(double d, double d2, int i)
    {
        super.onTouchDown(d, d2, i);
        // In state 1, nothing beyond the inherited touch handling runs.
        if (this.state == 1) {
            return true;
        }
        boolean hit = this.defaultLabel.checkHit(d, d2, true, false);
        AbstractGameScene abstractGameScene = this.host;
        if (hit) {
            // Restores the sliders, the auto-collect toggle and the item toggle from the host's
            // defaults; save-selection and the detailed toggle keep their state.
            this.maxEnergySlider.setValue((double) abstractGameScene.getDefaultInt("mine_max_energy"));
            this.powerSlider.setValue(abstractGameScene.getDefaultDouble("mine_power_rate"));
            this.speedSlider.setValue(abstractGameScene.getDefaultDouble("mine_speed"));
            this.bulletSpeedSlider.setValue(abstractGameScene.getDefaultDouble("mine_bullet_speed"));
            this.hitBoxSlider.setValue((double) abstractGameScene.getDefaultInt("mine_hit_box_size"));
            // The default height goes through the same inversion, so a default of 200 with
            // attackLineY 600 puts the slider at 400.
            this.movableHeightSlider.setValue(this.shooterGame.getAttackLineY() - abstractGameScene.getDefaultInt("attack_area_height"));
            this.autoCollectToggle.checked2 = abstractGameScene.getDefaultBoolean("auto_item_collection");
            this.randomStageSlider.setValue((double) abstractGameScene.getDefaultInt("random_mode_stage_num"));
            this.itemAvailableToggle.checked2 = abstractGameScene.getDefaultBoolean("is_item_available");
        } else if (this.nearGeneralLabel.checkHit(d, d2, true, false)) {
            // A partial preset: hit box size 10, the movable slider at attackLineY (which saves a
            // height of 0), and both item toggles off; the other controls are unchanged.
            this.hitBoxSlider.setValue(10.0d);
            this.movableHeightSlider.setValue((double) this.shooterGame.getAttackLineY());
            this.autoCollectToggle.checked2 = false;
            this.itemAvailableToggle.checked2 = false;
        } else {
            GameScreen gameScreen;
            GameView gameView;
            boolean hit2 = this.restoreLabel.checkHit(d, d2, true, false);
            gameScreen = this.game;
            if (hit2) {
                // Without a billing object, the user gets a beep and an internet-connection alert,
                // and no connection test starts.
                if (AppState.billing == null) {
                    gameScreen.queueSound("beep");
                    GameView.showAlert(AppState.primaryLayer.get("TITLE_ERROR_INTERNET_CONNECTION"), AppState.primaryLayer.get("ERROR_INTERNET_CONNECTION"));
                    return true;
                }
                // overlayText is cleared before the connection test, which receives an
                // ApiDropPayload built from this page and 17.
                this.overlayText = null;
                gameScreen.testConnection(new ApiDropPayload(this, 17));
                return true;
            }
            boolean hit3 = this.detailedToggle.checkHit(d, d2, false, true);
            gameView = this.platform;
            if (hit3) {
                // When unlocked, the touch is passed to the toggle; otherwise an alert names the
                // title and the detailed_settings text, and a beep is queued.
                if (this.detailedToggle.interactive) {
                    this.detailedToggle.hitTest(d, d2);
                    return true;
                }
                Localizer localizer = AppState.dialogs;
                String wrapInBrackets = ReaderUtils.wrapInBrackets(4, localizer.get(this.appKey + "title"));
                StringBuilder stringBuilder = new StringBuilder();
                gameScreen.getClass();
                // The joining space is left out for CJK languages.
                String concat = stringBuilder.append(!GameView.isCjkLanguage() ? " " : "").append(localizer.get("detailed_settings")).toString();
                String replace = AppState.primaryLayer.getRaw("iap_setting_disabled").replace("$s", wrapInBrackets + concat);
                gameView.getClass();
                GameView.showAlert("", replace);
                gameView.queueSound("beep");
                return true;
            } else if (!this.detailedToggle.checked2 && findActorAt(d, d2, this.detailedToggle) != null) {
                gameScreen.playBeep();
                GameView.showAlert("", AppState.dialogs.getRaw("error_enable_detailed_settings_is_off"));
                return true;
            } else if (isTouchingButton(d, d2)) {
                return true;
            } else {
                forwardToTextField(d, d2);
                return true;
            }
        }
        // Reached only after the default or near-general branch; every other branch has already
        // returned true.
        abstractGameScene.playDecideSound();
        return true;
    }
}
