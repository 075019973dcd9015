/*
 * Shows the gameplay option toggles and keeps them in step with stored boolean flags. Each toggle
 * is loaded with readFlag when it is created and again on activation, and all of them are written
 * through host.saveBoolean on deactivation, followed by refreshHud. Two label buttons overwrite
 * the toggles: one with the host's defaults, the other with a fixed preset. The detailed-settings
 * toggle can be switched only when game.isUnlocked(appKey) holds. While it is unchecked, touches
 * that land on another actor beep and show an error instead of acting.
 */
package app.ui;

import app.core.Localizer;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.draw.AppState;
import app.draw.Color2;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.draw.ToggleButton;
import app.draw.ViewComponent;
import app.game.OptionPage;
import app.game3.LabelSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SettingsScene extends OptionPage {
    /** ほぼ原作どおりボタン */
    public LabelSprite closeToOriginalButton;
    /** 初期値ボタン */
    public LabelSprite defaultLabel;
    /** 「詳細設定」 */
    public ToggleButton detailedSettingsOption;
    /** 「アイテム有効」 */
    public ToggleButton itemAvailableOption;
    /** 「アイテム選択の保存」 */
    public ToggleButton saveItemSelectionOption;
    /** 「アイテム自動回収」 */
    public ToggleButton autoItemCollectionOption;
    /** 「滑る地面」 */
    public ToggleButton groundSlipperyOption;
    /** 「空中ジャンプ」 */
    public ToggleButton airJumpOption;
    /** 「穴飛び」 */
    public ToggleButton holeJumpOption;

    /**
     * コンストラクタ
     * @param ads AbstractGameScene
     */
    public SettingsScene(AbstractGameScene ads) {
        super(ads);
    }

    /**
     * シーンの作成
     */
    @Override
    public final void createChildren() {
        super.createChildren();
        Localizer storage = AppState.primaryLayer;
        // Lines to be measured for the widest label; each entry may contain several
        // newline-separated lines.
        List<String> entries = Collections.synchronizedList(new ArrayList<>());
        // One pair of on/off check images is shared by every toggle.
        SpriteImage settingsTexture = new SpriteImage("check_on.png");
        SpriteImage defaultTexture = new SpriteImage("check_off.png");

        // The first three labels are looked up with the appKey prefix and the rest without it,
        // while every readFlag key is unprefixed.
        this.holeJumpOption = new ToggleButton(AppState.dialogs.get(this.appKey + "hole_jump_available"), this.textPaint);
        this.holeJumpOption.setVisible(true);
        this.holeJumpOption.disabledTextColor = CharacterNames.boxColor;
        this.holeJumpOption.setImages(settingsTexture, defaultTexture);
        this.holeJumpOption.checked2 = this.readFlag("hole_jump_available");
        this.addActor(this.holeJumpOption);

        this.airJumpOption = new ToggleButton(AppState.dialogs.get(this.appKey + "air_jump"), this.textPaint);
        this.airJumpOption.setVisible(true);
        this.airJumpOption.disabledTextColor = CharacterNames.boxColor;
        this.airJumpOption.setImages(settingsTexture, defaultTexture);
        this.airJumpOption.checked2 = this.readFlag("air_jump_available");
        this.addActor(this.airJumpOption);

        this.groundSlipperyOption = new ToggleButton(AppState.dialogs.get(this.appKey + "ground_slippery"), this.textPaint);
        this.groundSlipperyOption.setVisible(true);
        this.groundSlipperyOption.disabledTextColor = CharacterNames.boxColor;
        this.groundSlipperyOption.setImages(settingsTexture, defaultTexture);
        this.groundSlipperyOption.checked2 = this.readFlag("is_ground_slippery");
        this.addActor(this.groundSlipperyOption);

        this.autoItemCollectionOption = new ToggleButton(AppState.dialogs.get("auto_item_collection"), this.textPaint);
        this.autoItemCollectionOption.setVisible(true);
        this.autoItemCollectionOption.disabledTextColor = CharacterNames.boxColor;
        this.autoItemCollectionOption.setImages(settingsTexture, defaultTexture);
        this.autoItemCollectionOption.checked2 = this.readFlag("auto_item_collection");
        this.addActor(this.autoItemCollectionOption);

        this.saveItemSelectionOption = new ToggleButton(AppState.dialogs.get("save_item_selection"), this.textPaint);
        this.saveItemSelectionOption.setVisible(true);
        this.saveItemSelectionOption.disabledTextColor = CharacterNames.boxColor;
        this.saveItemSelectionOption.setImages(settingsTexture, defaultTexture);
        this.saveItemSelectionOption.checked2 = this.readFlag("save_item_selection");
        this.addActor(this.saveItemSelectionOption);

        this.itemAvailableOption = new ToggleButton(AppState.dialogs.get("item_available"), this.textPaint);
        this.itemAvailableOption.setVisible(true);
        this.itemAvailableOption.disabledTextColor = CharacterNames.boxColor;
        this.itemAvailableOption.setImages(settingsTexture, defaultTexture);
        this.itemAvailableOption.checked2 = this.readFlag("is_item_available");
        this.addActor(this.itemAvailableOption);

        // The detailed toggle is interactive only when unlocked, and it starts checked only if it
        // is unlocked and the ids flag is set.
        boolean detailedOptionsEnabled = this.game.isUnlocked(this.appKey);
        this.detailedSettingsOption = new ToggleButton(AppState.dialogs.get("enable_detailed_settings"), this.textPaint);
        this.detailedSettingsOption.setInteractive(detailedOptionsEnabled);
        this.detailedSettingsOption.setVisible(true);
        this.detailedSettingsOption.disabledTextColor = CharacterNames.boxColor;
        this.detailedSettingsOption.textColor = Color2.GRAY;
        this.detailedSettingsOption.setImages(settingsTexture, defaultTexture);
        this.detailedSettingsOption.checked2 = detailedOptionsEnabled && this.readFlag("ids");
        this.addActor(this.detailedSettingsOption);

        // 最長の行の幅
        PaintCanvas g = AppState.graphics;
        g.applyEffect(this.textPaint);
        int maxWidth = 0;
        {
            // Walks the entries and each entry's lines in reverse, measuring each line with
            // textPaint and keeping the largest width.
            for (int i = entries.size() - 1; i >= 0; i--) {
                String text = null;
                try {
                    text = entries.get(i);
                } catch (Exception e) {
                }
                String[] lines = text.split("\n");
                for (int j = lines.length - 1; j >= 0; j--) {
                    int lineWidth = g.measureTextWidth(lines[j]);
                    if (maxWidth < lineWidth) maxWidth = lineWidth;
                }
            }
        }
        // The item column starts 10 px past the widest measured line.
        this.itemLeft = this.textX + maxWidth + 10;
        // The defaults label takes its text from primaryLayer, and the close-to-original label
        // takes its text from dialogs.
        this.defaultLabel = new LabelSprite(storage.get("default_"), CharacterNames.labelStyle);
        this.addActor(this.defaultLabel);
        this.closeToOriginalButton = new LabelSprite(AppState.dialogs.get("setting_close_to_original"), CharacterNames.labelStyle);
        this.addActor(this.closeToOriginalButton);
    }

    /**
     * サブタイトルを返す
     * @return サブタイトル
     */
    @Override
    public final String getSubtitle() {
        return AppState.primaryLayer.get("difficulty");
    }

    /**
     * レイアウトの変更
     */
    @Override
    public final void onLayout() {
        super.onLayout();

        // 「詳細設定」用
        {
            ToggleButton[] buttons = new ToggleButton[] {
                    this.holeJumpOption, this.airJumpOption, this.groundSlipperyOption, this.autoItemCollectionOption,
                    this.saveItemSelectionOption, this.itemAvailableOption
            };
            int index = buttons.length - 1;
            while (index >= 0) {
                // The six toggles stack from itemTop, with index 0 on top; for example, index 2
                // sits at itemTop + 2·itemSpacing.
                int yPos = this.itemTop + this.itemSpacing * index;
                buttons[index].setPosition(this.textX, yPos);
                index += -1;
            }
        }

        // The detailed toggle and the two label buttons are anchored to the bottom, at 140 and 80
        // px above it; the labels are laid out left to right with a 20 px gap.
        this.detailedSettingsOption.setPosition(this.textX, height - 140);

        // 「初期値」「ほぼ原作どおり」ボタンの配置
        ViewComponent.layoutHorizontal(this.textX, height - 80, 20, this.defaultLabel, this.closeToOriginalButton);
    }

    @Override
    public final void setActive(boolean active) {
        // super runs before the flags are reloaded or saved.
        super.setActive(active);
        if (active) {
            // 有効になったとき
            this.holeJumpOption.checked2 = this.readFlag("hole_jump_available");
            this.airJumpOption.checked2 = this.readFlag("air_jump_available");
            this.groundSlipperyOption.checked2 = this.readFlag("is_ground_slippery");
            this.autoItemCollectionOption.checked2 = this.readFlag("auto_item_collection");
            this.saveItemSelectionOption.checked2 = this.readFlag("save_item_selection");
            this.itemAvailableOption.checked2 = this.readFlag("is_item_available");
            boolean detailsAvailable = this.game.isUnlocked(this.appKey);
            this.detailedSettingsOption.setInteractive(detailsAvailable);
            // Unlock status is checked again on every activation, so the toggle becomes usable
            // once unlocked, and it reads as unchecked while locked.
            this.detailedSettingsOption.checked2 = detailsAvailable && this.readFlag("ids");
        } else {
            // 無効になったとき
            this.host.saveBoolean("hole_jump_available", this.holeJumpOption.checked2);
            this.host.saveBoolean("air_jump_available", this.airJumpOption.checked2);
            this.host.saveBoolean("is_ground_slippery", this.groundSlipperyOption.checked2);
            this.host.saveBoolean("auto_item_collection", this.autoItemCollectionOption.checked2);
            this.host.saveBoolean("save_item_selection", this.saveItemSelectionOption.checked2);
            this.host.saveBoolean("is_item_available", this.itemAvailableOption.checked2);
            this.host.saveBoolean("ids", this.detailedSettingsOption.checked2);
            this.host.refreshHud();
        }
    }

    /**
     * タッチを押し下げたとき
     */
    @Override
    public final boolean onTouchDown(double touchX, double touchY, int event) {
        // The result of super is ignored; this method always reports the touch as handled.
        super.onTouchDown(touchX, touchY, event);
        if (this.defaultLabel.checkHit(touchX, touchY, true, false)) {
            // Restores the six gameplay toggles to the host defaults; the detailed toggle is left
            // as it is.
            this.holeJumpOption.checked2 = this.host.getDefaultBoolean("hole_jump_available");
            this.airJumpOption.checked2 = this.host.getDefaultBoolean("air_jump_available");
            this.groundSlipperyOption.checked2 = this.host.getDefaultBoolean("is_ground_slippery");
            this.autoItemCollectionOption.checked2 = this.host.getDefaultBoolean("auto_item_collection");
            this.saveItemSelectionOption.checked2 = this.host.getDefaultBoolean("save_item_selection");
            this.itemAvailableOption.checked2 = this.host.getDefaultBoolean("is_item_available");
            this.host.playDecideSound();
        } else if (this.closeToOriginalButton.checkHit(touchX, touchY, true, false)) {
            // The preset sets five toggles and leaves save-item-selection and the detailed toggle
            // unchanged.
            this.holeJumpOption.checked2 = false;
            this.airJumpOption.checked2 = false;
            this.groundSlipperyOption.checked2 = true;
            this.autoItemCollectionOption.checked2 = false;
            this.itemAvailableOption.checked2 = false;
            this.host.playDecideSound();
        } else if (this.detailedSettingsOption.checkHit(touchX, touchY, false, true)) {
            if (this.detailedSettingsOption.interactive) {
                this.detailedSettingsOption.hitTest(touchX, touchY);
            } else {
                // The message replaces $s in the template with the bracketed title, a separator
                // and the label; the separator is empty for CJK languages and a space otherwise.
                String title = ReaderUtils.wrapInBrackets(4, AppState.dialogs.get(this.appKey + "title"));
                String label = AppState.dialogs.get("detailed_settings");
                String s = GameView.isCjkLanguage() ? "" : " ";
                String template = AppState.primaryLayer.getString("iap_setting_disabled");
                String message = template.replace("$s", title + s + label);
                GameView.showAlert("", message);
                this.platform.queueSound("beep");
            }
        } else if (!this.detailedSettingsOption.checked2 && this.findActorAt(touchX, touchY, this.detailedSettingsOption) != null) {
            this.game.playBeep();
            GameView.showAlert("", AppState.dialogs.getString("error_enable_detailed_settings_is_off"));
        } else if (!this.isTouchingButton(touchX, touchY)) {
            this.isTouchingSlider(touchX, touchY);
        }
        return true;
    }
}
