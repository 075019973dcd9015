/*
 * Shows, loads and saves the game's settings page: two difficulty radio buttons, five numeric
 * sliders, four option checkboxes, three delete-effect radio buttons, a detailed-settings toggle,
 * and two buttons that reset the controls. createChildren must run first, because it builds every
 * control and fixes itemLeft, which onLayout then uses to place the sliders and radio rows. While
 * the page is shown, touches only change the controls. Values are written to the host only when
 * setActive(false) is called, and setActive(true) reloads the controls from the stored values.
 * Every control is visible only in page state 0.
 */
package app.flow;

import app.core.Localizer;

import app.data.ApiDropPayload;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SelectableLabel;
import app.draw.SliderControl;
import app.draw.SpriteImage;
import app.draw.ToggleButton;
import app.draw.ViewComponent;

import app.game.OptionPage;

import app.game3.LabelSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 設定画面
 */
public final class SettingsScene extends OptionPage {
    /**
     * Two radio buttons. Each button's altText holds its own index ("0" or "1"), and that index is
     * the value stored under "difficulty".
     */
    public SelectableLabel[] difficultyButtons;
    /**
     * The five sliders are saved as ints, so any fractional slider value is cut off when stored.
     */
    public SliderControl xNumSlider;
    public SliderControl yNumSlider;
    public SliderControl maxFlectionSlider;
    public SliderControl itemNumSlider;
    public SliderControl tileTypeSlider;
    /**
     * Three radio buttons whose altText holds their index, stored under "delete_effect_type".
     */
    public SelectableLabel[] deleteEffectButtons;
    public ToggleButton showTimeCheck;
    public ToggleButton showTimeMillisecCheck;
    public ToggleButton itemAvailableCheck;
    public ToggleButton saveItemSelectionCheck;
    /**
     * Can be changed only when game.isUnlocked(appKey) is true. Its state is stored under the key
     * "ids".
     */
    public ToggleButton detailedSettingsCheck;
    /**
     * This button and closeButton are handled in onTouchDown. Both only set the controls, so
     * nothing is persisted until the page is deactivated.
     */
    public LabelSprite defaultButton;
    public LabelSprite closeButton;

    /**
     * Deactivating writes every control to the host and then calls refreshHud. Activating does the
     * reverse and reads every stored value back into the controls.
     */
    @Override
    public void setActive(boolean z) {
        super.setActive(z);
        if (!z) {
            // 非アクティブ化時に設定を保存する
            for (int i2 = this.difficultyButtons.length - 1; i2 >= 0; i2--) {
                SelectableLabel selectableLabel = this.difficultyButtons[i2];
                if (selectableLabel.pressed) {
                    // Because altText is the button index, a save followed by a load round-trips:
                    // if button 1 is pressed, "1" is saved as 1, and on reactivation button 1 is
                    // pressed again.
                    this.host.saveInt(Integer.parseInt(selectableLabel.altText), "difficulty");
                    break;
                }
            }
            // The (int) cast truncates, so a slider at 7.9 is saved as 7.
            this.host.saveInt((int) this.xNumSlider.current, "x_num");
            this.host.saveInt((int) this.yNumSlider.current, "y_num");
            this.host.saveInt((int) this.maxFlectionSlider.current, "max_flection_num");
            this.host.saveInt((int) this.itemNumSlider.current, "item_num_per_game");
            this.host.saveInt((int) this.tileTypeSlider.current, "tile_type_num");
            // saveBoolean takes the key first and the value second, which is the reverse of
            // saveInt.
            this.host.saveBoolean("save_item_selection", this.saveItemSelectionCheck.checked2);
            this.host.saveBoolean("is_show_time", this.showTimeCheck.checked2);
            this.host.saveBoolean("is_show_time_millisec", this.showTimeMillisecCheck.checked2);
            this.host.saveBoolean("is_item_available", this.itemAvailableCheck.checked2);
            for (int i3 = this.deleteEffectButtons.length - 1; i3 >= 0; i3--) {
                SelectableLabel selectableLabel2 = this.deleteEffectButtons[i3];
                if (selectableLabel2.pressed) {
                    this.host.saveInt(Integer.parseInt(selectableLabel2.altText), "delete_effect_type");
                    break;
                }
            }
            this.host.saveBoolean("ids", this.detailedSettingsCheck.checked2);
            // Called only after all keys are written, so the HUD sees the new values.
            this.host.refreshHud();
            return;
        }
        // When the stored index matches no button, for example 5, every difficulty button ends up
        // unpressed.
        int readInt = readInt("difficulty");
        for (int i4 = this.difficultyButtons.length - 1; i4 >= 0; i4--) {
            SelectableLabel selectableLabel3 = this.difficultyButtons[i4];
            selectableLabel3.pressed = i4 == readInt;
        }
        this.xNumSlider.setValue(readInt("x_num"));
        this.yNumSlider.setValue(readInt("y_num"));
        this.maxFlectionSlider.setValue(readInt("max_flection_num"));
        this.itemNumSlider.setValue(readInt("item_num_per_game"));
        this.tileTypeSlider.setValue(readInt("tile_type_num"));
        this.saveItemSelectionCheck.checked2 = readFlag("save_item_selection");
        this.showTimeCheck.checked2 = readFlag("is_show_time");
        this.showTimeMillisecCheck.checked2 = readFlag("is_show_time_millisec");
        this.itemAvailableCheck.checked2 = readFlag("is_item_available");
        int readInt2 = readInt("delete_effect_type");
        for (int i5 = this.deleteEffectButtons.length - 1; i5 >= 0; i5--) {
            this.deleteEffectButtons[i5].pressed = i5 == readInt2;
        }
        // Re-checked on every activation, so a change in unlock status is picked up the next time
        // the page opens.
        boolean unlocked = this.game.isUnlocked(this.appKey);
        ToggleButton toggleButton = this.detailedSettingsCheck;
        toggleButton.setInteractive(unlocked);
        // A locked page always shows the toggle unchecked, even if "ids" was stored as true.
        toggleButton.checked2 = unlocked && readFlag("ids");
    }

    @Override
    public String getSubtitle() {
        // The page subtitle reuses the same localized "difficulty" text that draw prints beside
        // the difficulty buttons.
        return AppState.primaryLayer.getText("difficulty");
    }

    /**
     * Only the default and close button branches fall through to playDecideSound. Every other
     * branch returns early with its own sound or none.
     */
    @Override
    public boolean onTouchDown(double d, double d2, int i) {
        super.onTouchDown(d, d2, i);
        // Resets the controls to the host defaults. The show-time checkbox and the
        // detailed-settings toggle are not reset and keep their current state.
        if (this.defaultButton.checkHit(d, d2, true, false)) {
            AbstractGameScene abstractGameScene = this.host;
            int defaultInt = abstractGameScene.getDefaultInt("difficulty");
            for (int length = this.difficultyButtons.length - 1; length >= 0; length--) {
                this.difficultyButtons[length].pressed = length == defaultInt;
            }
            this.xNumSlider.setValue(abstractGameScene.getDefaultInt("x_num"));
            this.yNumSlider.setValue(abstractGameScene.getDefaultInt("y_num"));
            this.maxFlectionSlider.setValue(abstractGameScene.getDefaultInt("max_flection_num"));
            this.itemNumSlider.setValue(abstractGameScene.getDefaultInt("item_num_per_game"));
            this.tileTypeSlider.setValue(abstractGameScene.getDefaultInt("tile_type_num"));
            this.saveItemSelectionCheck.checked2 = abstractGameScene.getDefaultBoolean("save_item_selection");
            this.showTimeMillisecCheck.checked2 = abstractGameScene.getDefaultBoolean("is_show_time_millisec");
            int defaultInt2 = abstractGameScene.getDefaultInt("delete_effect_type");
            for (int length2 = this.deleteEffectButtons.length - 1; length2 >= 0; length2--) {
                this.deleteEffectButtons[length2].pressed = length2 == defaultInt2;
            }
            // The default index picks the one matching radio button, the same way stored values
            // are restored in setActive.
            this.itemAvailableCheck.checked2 = abstractGameScene.getDefaultBoolean("is_item_available");
        } else if (this.closeButton.checkHit(d, d2, true, false)) {
            this.xNumSlider.setValue(10.0d);
            this.yNumSlider.setValue(10.0d);
            this.maxFlectionSlider.setValue(2.0d);
            this.itemNumSlider.setValue(0.0d);
            this.itemAvailableCheck.checked2 = false;
        } else if (!this.detailedSettingsCheck.checkHit(d, d2, false, true)) {
            ToggleButton toggleButton = this.detailedSettingsCheck;
            // The touch goes through when detailed settings are on, or when findActorAt finds
            // nothing at the point. Otherwise the touch is refused with a beep and an alert.
            if (toggleButton.checked2 || findActorAt(d, d2, toggleButton) == null) {
                // A touch already taken by a button or slider stops here. Only touches outside
                // both reach forwardToTextField.
                if (isTouchingButton(d, d2) || isTouchingSlider(d, d2)) {
                    return true;
                }
                forwardToTextField(d, d2);
                return true;
            }
            GameView gameView = this.game;
            gameView.playBeep();
            GameView.showAlert("", AppState.dialogs.getMessage("error_enable_detailed_settings_is_off"));
            return true;
        } else if (!this.detailedSettingsCheck.interactive) {
            Localizer localizer = AppState.dialogs;
            StringBuilder sb = new StringBuilder();
            sb.append(this.appKey);
            sb.append("title");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(ReaderUtils.wrapInBrackets(4, localizer.getText(sb.toString())));
            String separator;
            // CJK languages join the bracketed title and the detailed-settings text with no space.
            // Other languages use a single space.
            if (GameView.isCjkLanguage()) {
                separator = "";
            } else {
                separator = " ";
            }
            sb2.append(separator);
            sb2.append(localizer.getText("detailed_settings"));
            // The joined text replaces "$s" in the "iap_setting_disabled" message.
            String replace = AppState.primaryLayer.getMessage("iap_setting_disabled").replace("$s", sb2.toString());
            GameView gameView2 = this.game;
            GameView.showAlert("", replace);
            gameView2.queueSound("beep");
            return true;
        } else {
            // The toggle is hit and unlocked, so the hit is passed to it.
            this.detailedSettingsCheck.hitTest(d, d2);
            return true;
        }
        this.host.playDecideSound();
        return true;
    }

    /**
     * Draws the section labels and the slider rows. Label positions are taken from the buttons'
     * lastY, so they follow whatever onLayout last placed.
     */
    @Override
    public void draw(PaintCanvas paintCanvas) {
        Localizer localizer = AppState.dialogs;
        paintCanvas.applyEffect(this.textPaint);
        paintCanvas.applyColor(CharacterNames.LABEL_COLOR);
        // The label is aligned with the baseline of the first difficulty button.
        paintCanvas.drawTextAt(AppState.primaryLayer.getText("difficulty"), this.textX, this.difficultyButtons[0].lastY + paintCanvas.getDescent());
        String[] split = localizer.getText("g3_delete_effect_type").split("\n");
        // 複数行のラベルを縦方向に中央揃えする
        for (int length = split.length - 1; length >= 0; length--) {
            // Lines are 14 px apart and shifted up by ((n - 1) / 2) * 14 truncated. For 3 lines
            // that shift is 14, giving baseline - 14, baseline and baseline + 14. For 2 lines it
            // is 7, giving baseline - 7 and baseline + 7.
            paintCanvas.drawTextAt(split[length], this.textX, length * 14 + (this.deleteEffectButtons[0].lastY + paintCanvas.getDescent()) - ((int) (((split.length - 1) / 2.0d) * 14.0d)));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.appKey);
        sb.append("x_num");
        // The last argument is the row number. It matches the itemSpacing multiple that onLayout
        // uses for the same slider, from 1 to 5.
        drawItem(paintCanvas, localizer.getText(sb.toString()), this.xNumSlider, true, null, 1);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.appKey);
        sb2.append("y_num");
        drawItem(paintCanvas, localizer.getText(sb2.toString()), this.yNumSlider, true, null, 2);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(this.appKey);
        sb3.append("max_flection_num");
        drawItem(paintCanvas, localizer.getText(sb3.toString()), this.maxFlectionSlider, true, null, 3);
        // This label key is used without the appKey prefix, unlike the other four slider labels.
        drawItem(paintCanvas, localizer.getText("item_num_per_game"), this.itemNumSlider, true, null, 4);
        StringBuilder sb4 = new StringBuilder();
        sb4.append(this.appKey);
        sb4.append("tile_type_num");
        drawItem(paintCanvas, localizer.getText(sb4.toString()), this.tileTypeSlider, true, null, 5);
    }

    /**
     * Builds every control, fills each one from stored values, and computes itemLeft from the
     * widest slider label. onLayout and setActive depend on the fields set here.
     */
    @Override
    public void createChildren() {
        super.createChildren();
        Localizer localizer = AppState.dialogs;
        Localizer localizer2 = AppState.primaryLayer;
        SpriteImage spriteImage = new SpriteImage("check_on.png");
        SpriteImage spriteImage2 = new SpriteImage("check_off.png");
        SpriteImage spriteImage3 = new SpriteImage("w_radio_on.png");
        SpriteImage spriteImage4 = new SpriteImage("w_radio_off.png");
        // Both radio groups use the radio-on and radio-off images, and each group is added to its
        // own ApiDropPayload.
        this.difficultyButtons = new SelectableLabel[2];
        String[] strArr = {"difficulty_easy", "difficulty_normal"};
        ApiDropPayload dsRelatedObject = new ApiDropPayload(25);
        for (int i = 0; i < 2; i++) {
            String m = localizer2.getText(strArr[i]);
            this.difficultyButtons[i] = new SelectableLabel(m);
            StringBuilder sb = new StringBuilder();
            sb.append(i);
            sb.append("");
            // Stores the index as text, which setActive later turns back into an int with
            // Integer.parseInt.
            this.difficultyButtons[i].altText = sb.toString();
            this.difficultyButtons[i].enableIcons();
            SelectableLabel selectableLabel = this.difficultyButtons[i];
            selectableLabel.disabledTextColor = Color2.WHITE;
            selectableLabel.paddingX = 15;
            selectableLabel.paddingY = 15;
            selectableLabel.setIcons(spriteImage3, spriteImage4);
            dsRelatedObject.add(this.difficultyButtons[i]);
            addActor(this.difficultyButtons[i]);
        }
        // Collects the slider label texts, used only for the width measurement near the end of
        // this method.
        List synchronizedList = Collections.synchronizedList(new ArrayList());
        String str = this.appKey;
        // Width and height range from 2 to 10 and start from the stored value. Max flection uses
        // the same range.
        SliderControl sliderControl = new SliderControl(2.0d, 10.0d, readInt("x_num"));
        this.xNumSlider = sliderControl;
        this.itemList.add(sliderControl);
        addActor(this.xNumSlider);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(str);
        sb2.append("x_num");
        synchronizedList.add(localizer.getText(sb2.toString()));
        SliderControl sliderControl2 = new SliderControl(2.0d, 10.0d, readInt("y_num"));
        this.yNumSlider = sliderControl2;
        this.itemList.add(sliderControl2);
        addActor(this.yNumSlider);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(str);
        sb3.append("y_num");
        synchronizedList.add(localizer.getText(sb3.toString()));
        SliderControl sliderControl3 = new SliderControl(2.0d, 10.0d, readInt("max_flection_num"));
        this.maxFlectionSlider = sliderControl3;
        this.itemList.add(sliderControl3);
        addActor(this.maxFlectionSlider);
        StringBuilder sb4 = new StringBuilder();
        sb4.append(str);
        sb4.append("max_flection_num");
        synchronizedList.add(localizer.getText(sb4.toString()));
        // Items per game range from 0 to 100, and tile types range from 1 to 34.
        SliderControl sliderControl4 = new SliderControl(0.0d, 100.0d, readInt("item_num_per_game"));
        this.itemNumSlider = sliderControl4;
        // This is the same check-off image as spriteImage2, and all five checkboxes share it.
        SpriteImage spriteImage6 = spriteImage2;
        this.itemList.add(sliderControl4);
        addActor(this.itemNumSlider);
        synchronizedList.add(localizer.getText("item_num_per_game"));
        SliderControl sliderControl5 = new SliderControl(1.0d, 34.0d, readInt("tile_type_num"));
        this.tileTypeSlider = sliderControl5;
        this.itemList.add(sliderControl5);
        addActor(this.tileTypeSlider);
        StringBuilder sb5 = new StringBuilder();
        sb5.append(str);
        sb5.append("tile_type_num");
        synchronizedList.add(localizer.getText(sb5.toString()));
        this.saveItemSelectionCheck = new ToggleButton(localizer.getText("save_item_selection"), this.textPaint);
        this.saveItemSelectionCheck.setVisible(true);
        ToggleButton toggleButton = this.saveItemSelectionCheck;
        toggleButton.disabledTextColor = CharacterNames.LABEL_COLOR;
        toggleButton.setImages(spriteImage, spriteImage6);
        this.saveItemSelectionCheck.checked2 = readFlag("save_item_selection");
        addActor(this.saveItemSelectionCheck);
        this.showTimeCheck = new ToggleButton(localizer.getText("show_time"), this.textPaint);
        this.showTimeCheck.setVisible(true);
        ToggleButton toggleButton2 = this.showTimeCheck;
        toggleButton2.disabledTextColor = CharacterNames.LABEL_COLOR;
        toggleButton2.setImages(spriteImage, spriteImage6);
        this.showTimeCheck.checked2 = readFlag("is_show_time");
        addActor(this.showTimeCheck);
        this.showTimeMillisecCheck = new ToggleButton(localizer.getText("show_time_millisec"), this.textPaint);
        this.showTimeMillisecCheck.setVisible(true);
        ToggleButton toggleButton3 = this.showTimeMillisecCheck;
        toggleButton3.disabledTextColor = CharacterNames.LABEL_COLOR;
        toggleButton3.setImages(spriteImage, spriteImage6);
        this.showTimeMillisecCheck.checked2 = readFlag("is_show_time_millisec");
        addActor(this.showTimeMillisecCheck);
        this.itemAvailableCheck = new ToggleButton(localizer.getText("item_available"), this.textPaint);
        this.itemAvailableCheck.setVisible(true);
        ToggleButton toggleButton4 = this.itemAvailableCheck;
        toggleButton4.disabledTextColor = CharacterNames.LABEL_COLOR;
        toggleButton4.setImages(spriteImage, spriteImage6);
        this.itemAvailableCheck.checked2 = readFlag("is_item_available");
        addActor(this.itemAvailableCheck);
        this.deleteEffectButtons = new SelectableLabel[3];
        final String[] strArr2 = {"effect_none", "effect_star", "effect_bomb"};
        ApiDropPayload dsRelatedObject2 = new ApiDropPayload(25);
        for (int i2 = 0; i2 < 3; i2++) {
            String m2 = localizer.getText(strArr2[i2]);
            this.deleteEffectButtons[i2] = new SelectableLabel(m2);
            StringBuilder sb6 = new StringBuilder();
            sb6.append(i2);
            sb6.append("");
            this.deleteEffectButtons[i2].altText = sb6.toString();
            this.deleteEffectButtons[i2].enableIcons();
            SelectableLabel selectableLabel2 = this.deleteEffectButtons[i2];
            selectableLabel2.disabledTextColor = Color2.WHITE;
            selectableLabel2.paddingX = 15;
            selectableLabel2.paddingY = 15;
            selectableLabel2.setIcons(spriteImage3, spriteImage4);
            dsRelatedObject2.add(this.deleteEffectButtons[i2]);
            addActor(this.deleteEffectButtons[i2]);
        }
        // This makes the same unlock check and checked rule as setActive(true), so the toggle is
        // correct even before the first activation.
        boolean unlocked = this.game.isUnlocked(str);
        ToggleButton toggleButton5 = new ToggleButton(localizer.getText("enable_detailed_settings"), this.textPaint);
        this.detailedSettingsCheck = toggleButton5;
        toggleButton5.setInteractive(unlocked);
        this.detailedSettingsCheck.setVisible(true);
        ToggleButton toggleButton6 = this.detailedSettingsCheck;
        toggleButton6.disabledTextColor = CharacterNames.LABEL_COLOR;
        // Gray text marks this toggle apart from the other checkboxes, which keep the default text
        // color.
        toggleButton6.textColor = Color2.GRAY;
        toggleButton6.setImages(spriteImage, spriteImage6);
        this.detailedSettingsCheck.checked2 = unlocked && readFlag("ids");
        addActor(this.detailedSettingsCheck);
        PaintCanvas paintCanvas = AppState.graphics;
        paintCanvas.applyEffect(this.textPaint);
        // ラベルの最大幅からスライダーの左端を決める
        int i3 = 0;
        // Measures every line of every slider label with textPaint applied. A two-line label
        // counts only its wider line.
        for (int size = synchronizedList.size() - 1; size >= 0; size--) {
            String str2 = null;
            try {
                str2 = (String) synchronizedList.get(size);
            } catch (Exception ignored) {
            }
            for (String str3 : str2.split("\n")) {
                int measureTextWidth = paintCanvas.measureTextWidth(str3);
                if (i3 < measureTextWidth) {
                    i3 = measureTextWidth;
                }
            }
        }
        // Sliders start 10 px right of the widest label line. For example, a widest line of 120 px
        // gives textX + 130.
        this.itemLeft = this.textX + i3 + 10;
        LabelSprite labelSprite = new LabelSprite(localizer2.getText("default_"), CharacterNames.BUTTON_STYLE);
        this.defaultButton = labelSprite;
        addActor(labelSprite);
        // This is the reset-to-fixed-values button handled by the closeButton branch of
        // onTouchDown.
        LabelSprite labelSprite2 = new LabelSprite(localizer.getText("setting_close_to_original"), CharacterNames.BUTTON_STYLE);
        this.closeButton = labelSprite2;
        addActor(labelSprite2);
    }

    /**
     * Shows the controls only when state is 0 and hides them for any other state.
     */
    @Override
    public void onEnterState(int state) {
        super.onEnterState(state);
        // 最初のページでのみ表示する
        boolean visible = state == 0;
        for (int i = this.difficultyButtons.length - 1; i >= 0; i--) {
            this.difficultyButtons[i].setVisible(visible);
        }
        this.xNumSlider.setVisible(visible);
        this.yNumSlider.setVisible(visible);
        this.maxFlectionSlider.setVisible(visible);
        this.itemNumSlider.setVisible(visible);
        this.tileTypeSlider.setVisible(visible);
        this.saveItemSelectionCheck.setVisible(visible);
        this.showTimeCheck.setVisible(visible);
        this.showTimeMillisecCheck.setVisible(visible);
        this.itemAvailableCheck.setVisible(visible);
        for (int i = this.deleteEffectButtons.length - 1; i >= 0; i--) {
            this.deleteEffectButtons[i].setVisible(visible);
        }
        this.detailedSettingsCheck.setVisible(visible);
        this.defaultButton.setVisible(visible);
        this.closeButton.setVisible(visible);
    }

    /**
     * Places each control by row. Row k sits at itemTop + k * itemSpacing. For example, with
     * itemTop 100 and itemSpacing 50, the x slider is at y 150, the tile-type slider at y 350, the
     * save-item checkbox at y 410, and the delete-effect row at y 600.
     */
    @Override
    public void onLayout() {
        super.onLayout();
        // The difficulty radio row starts 40 px left of the sliders and 20 px above itemTop.
        int i = this.itemLeft - 40;
        int i2 = this.itemTop - 20;
        SelectableLabel[] selectableLabelArr = this.difficultyButtons;
        ViewComponent.layoutHorizontal(i, i2, 0, selectableLabelArr[0], selectableLabelArr[1]);
        int i3 = this.itemLeft;
        int i4 = this.itemTop;
        int i5 = this.itemSpacing;
        this.xNumSlider.x = i3;
        this.xNumSlider.y = i4 + i5;
        this.yNumSlider.x = i3;
        this.yNumSlider.y = i4 + (i5 * 2);
        this.maxFlectionSlider.x = i3;
        this.maxFlectionSlider.y = i4 + (i5 * 3);
        this.itemNumSlider.x = i3;
        this.itemNumSlider.y = i4 + (i5 * 4);
        this.tileTypeSlider.x = i3;
        this.tileTypeSlider.y = i4 + (i5 * 5);
        // The four checkboxes fill rows 6 to 9 at the text column, each 10 px lower than its row.
        this.saveItemSelectionCheck.setPosition(this.textX, i4 + (i5 * 6) + 10);
        this.showTimeCheck.setPosition(this.textX, this.itemTop + (this.itemSpacing * 7) + 10);
        this.showTimeMillisecCheck.setPosition(this.textX, this.itemTop + (this.itemSpacing * 8) + 10);
        this.itemAvailableCheck.setPosition(this.textX, this.itemTop + (this.itemSpacing * 9) + 10);
        // The delete-effect radio row shifts 40 px left of itemLeft, or only 20 px when the "lang"
        // text is "tr".
        int radioOffset = AppState.primaryLayer.getText("lang").equals("tr") ? 20 : 40;
        int i6 = this.itemLeft;
        int i7 = this.itemTop;
        int i8 = this.itemSpacing;
        int i9 = i6 - radioOffset;
        int i10 = i7 + (i8 * 10);
        SelectableLabel[] selectableLabelArr2 = this.deleteEffectButtons;
        ViewComponent.layoutHorizontal(i9, i10, 0, selectableLabelArr2[0], selectableLabelArr2[1], selectableLabelArr2[2]);
        // The toggle and the two bottom buttons are anchored to the page height, not to the rows,
        // so they keep their place when itemSpacing changes.
        this.detailedSettingsCheck.setPosition(this.textX, this.height - 140);
        ViewComponent.layoutHorizontal(this.textX, this.height - 80, 20, this.defaultButton, this.closeButton);
    }

    /**
     * The host passed here supplies the saveInt, saveBoolean and getDefault calls used throughout
     * the page.
     */
    public SettingsScene(AbstractGameScene abstractGameScene) {
        super(abstractGameScene);
    }
}
