/*
 * Options page for tuning enemies: seven sliders and two check toggles are built once in
 * createChildren, loaded from stored keys whenever the page becomes active, and written back
 * through the host, followed by refreshHud, when it becomes inactive. Every slider is also added
 * to itemList. onLayout uses the size of that list to place the aim toggle one row below the
 * sliders, and draw labels each row by an index that follows the same order. onTouchDown routes a
 * touch to the default and near-general label buttons, then to the detailed-settings toggle, which
 * only reacts while game.isUnlocked(appKey) is true, and finally to the inherited button and
 * text-field handling.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EnemySettingsScreen extends OptionPage
{
    /**
     * Its checked state mirrors the "aim_mine" flag. It is loaded in createChildren and
     * setActive(true), set by both label buttons, and saved in setActive(false).
     */
    public ToggleButton aimMineToggle;
    /**
     * Tracks the "ids" flag but can only be checked while this page's appKey is unlocked; while
     * locked it is non-interactive, and touching it raises an alert instead of toggling.
     */
    public ToggleButton detailedToggle;
    public LabelSprite defaultLabel;
    public LabelSprite nearGeneralLabel;

    /**
     * Each slider's current value is what setActive(false) saves, so each setting must be created,
     * reloaded, reset and saved under the same key in every method below.
     */
    public SliderControl maxEnergySlider;
    public SliderControl powerSlider;
    public SliderControl speedSlider;
    public SliderControl bulletSpeedSlider;
    public SliderControl shotFreqSlider;
    public SliderControl hitBoxSlider;
    public SliderControl dropSlider;

    public EnemySettingsScreen(AbstractGameScene abstractGameScene)
    {
        super(abstractGameScene);
    }

    @Override
    public final void createChildren()
    {
        super.createChildren();

        Localizer dialogs = AppState.dialogs;
        Localizer translator = AppState.primaryLayer;
        // Collects the row label texts only so their widths can be measured below. The strings
        // must match the ones draw passes, or the slider column is sized for the wrong text.
        List arrayList = Collections.synchronizedList(new ArrayList());

        // Each slider gets two constants and its stored value. The rate sliders share 0.1 and
        // 10.0, bullet speed uses 1.0 and 50.0, hit box size 1.0 and 80.0, and drop percentage 0.0
        // and 100.0.
        this.maxEnergySlider = new SliderControl(0.1d, 10.0d, readDouble("enemy_max_energy_rate"));
        // Adding to itemList counts the slider as a row. onLayout multiplies that count by
        // itemSpacing to place the aim toggle, so a slider left out would make the toggle overlap
        // the last row.
        this.itemList.add(this.maxEnergySlider);
        addActor(this.maxEnergySlider);
        arrayList.add(dialogs.get(this.appKey + "life"));

        this.powerSlider = new SliderControl(0.1d, 10.0d, readDouble("enemy_power_rate"));
        this.itemList.add(this.powerSlider);
        addActor(this.powerSlider);
        arrayList.add(translator.get("power"));

        this.speedSlider = new SliderControl(0.1d, 10.0d, readDouble("enemy_speed_rate"));
        this.itemList.add(this.speedSlider);
        addActor(this.speedSlider);
        arrayList.add(translator.get("speed"));

        this.bulletSpeedSlider = new SliderControl(1.0d, 50.0d, readDouble("enemy_bullet_speed_rate"));
        this.itemList.add(this.bulletSpeedSlider);
        addActor(this.bulletSpeedSlider);
        arrayList.add(dialogs.get("bullet_speed"));

        this.shotFreqSlider = new SliderControl(0.1d, 10.0d, readDouble("enemy_shot_freq_rate"));
        this.itemList.add(this.shotFreqSlider);
        addActor(this.shotFreqSlider);
        arrayList.add(dialogs.get("shot_freq"));

        // Hit box size and drop percentage are whole numbers: they are read with readInt here and
        // truncated by an (int) cast when saved.
        this.hitBoxSlider = new SliderControl(1.0d, 80.0d, readInt("enemy_hit_box_size"));
        this.itemList.add(this.hitBoxSlider);
        addActor(this.hitBoxSlider);
        arrayList.add(dialogs.get("hit_box_size"));

        this.dropSlider = new SliderControl(0.0d, 100.0d, readInt("item_drop_percentage"));
        this.itemList.add(this.dropSlider);
        addActor(this.dropSlider);
        arrayList.add(dialogs.get("item_drop_percentage"));

        // One pair of images is shared by both toggles.
        SpriteImage spriteImage = new SpriteImage("check_on.png");
        SpriteImage spriteImage2 = new SpriteImage("check_off.png");
        this.aimMineToggle = new ToggleButton(dialogs.get(this.appKey + "aim_mine"), this.textPaint);
        this.aimMineToggle.setVisible(true);
        this.aimMineToggle.disabledTextColor = CharacterNames.disabledColor;
        this.aimMineToggle.setImages(spriteImage, spriteImage2);
        this.aimMineToggle.checked2 = readFlag("aim_mine");
        addActor(this.aimMineToggle);

        // When the appKey is locked, the detailed toggle is made non-interactive and forced
        // unchecked even if "ids" is stored as true, so a locked page never shows it checked.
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
        // The text paint is applied first so the measured widths match the paint the labels are
        // drawn with.
        paintCanvas.applyEffect(this.textPaint);
        int maxTextWidthFound = 0;
        // The loop runs backwards, but order does not matter because only the maximum width is
        // kept.
        int index = arrayList.size() - 1;
        while (index >= 0) {
            int canvasTextWidth;
            String str = null;
            try {
                str = (String) arrayList.get(index);
            } catch (Exception ignore) {
            }
            // A label may span several lines, and each line is measured on its own. A label
            // "Bullet\nspeed" therefore counts by its longer line, not by its total length.
            String[] lines = str.split("\n");
            for (int i2 = lines.length - 1; i2 >= 0; i2--) {
                canvasTextWidth = paintCanvas.measureTextWidth(lines[i2]);
                if (maxTextWidthFound < canvasTextWidth) {
                    maxTextWidthFound = canvasTextWidth;
                }
            }
            index--;
        }
        // Sliders start 10 units right of the widest label line. With a widest line of 180 and a
        // textX of 40, itemLeft becomes 230.
        this.itemLeft = maxTextWidthFound + this.textX + 10;

        this.defaultLabel = new LabelSprite(translator.get("default_"), CharacterNames.defaultButtonStyle);
        addActor(this.defaultLabel);

        this.nearGeneralLabel = new LabelSprite(dialogs.get("setting_near_general"), CharacterNames.defaultButtonStyle);
        addActor(this.nearGeneralLabel);
    }

    /**
     * Row indices 0 to 6 follow the order the sliders were added in createChildren. The four rate
     * rows pass the times_unit text, hit box size passes null and drop percentage passes "%".
     */
    @Override
    public final void draw(PaintCanvas canvas)
    {
        Localizer dialogs = AppState.dialogs;
        Localizer translator = AppState.primaryLayer;
        String value = translator.get("times_unit");
        drawItem(canvas, dialogs.get(this.appKey + "life"), this.maxEnergySlider, false, value, 0);
        drawItem(canvas, translator.get("power"), this.powerSlider, false, value, 1);
        drawItem(canvas, translator.get("speed"), this.speedSlider, false, value, 2);
        drawItem(canvas, dialogs.get("bullet_speed"), this.bulletSpeedSlider, false, value, 3);
        drawItem(canvas, dialogs.get("shot_freq"), this.shotFreqSlider, true, value, 4);
        drawItem(canvas, dialogs.get("hit_box_size"), this.hitBoxSlider, true, null, 5);
        drawItem(canvas, dialogs.get("item_drop_percentage"), this.dropSlider, true, "%", 6);
    }

    @Override
    public final String getSubtitle()
    {
        // The subtitle key is the prefix CharacterNames.prefixFor returns for the host's gameId,
        // followed by "enemy".
        return AppState.dialogs.get(CharacterNames.prefixFor(this.host.gameId) + "enemy");
    }

    @Override
    public final void onLayout()
    {
        super.onLayout();
        // Places the aim toggle one row past the sliders. With seven items, an itemTop of 100 and
        // an itemSpacing of 60, it lands at y 520.
        this.aimMineToggle.setPosition(this.textX, this.itemTop + (this.itemList.items.size() * this.itemSpacing));
        // The detailed toggle and the label buttons are anchored to the bottom of the page, at
        // height minus 140 and height minus 80, rather than to the slider rows.
        this.detailedToggle.setPosition(this.textX, this.height - 140);
        ViewComponent.layoutHorizontal(this.textX, this.height - 80, 20, this.defaultLabel, this.nearGeneralLabel);
    }

    @Override
    public final void onEnterState(int i)
    {
        super.onEnterState(i);
        boolean z = false;
        this.aimMineToggle.setVisible(i == 0);
        this.detailedToggle.setVisible(i == 0);
        LabelSprite labelSprite = this.defaultLabel;
        if (i == 0) {
            z = true;
        }
        labelSprite.setVisible(z);
    }

    @Override
    public final void setActive(boolean active)
    {
        super.setActive(active);
        AbstractGameScene abstractGameScene;
        if (active) {
            this.maxEnergySlider.setValue(readDouble("enemy_max_energy_rate"));
            this.powerSlider.setValue(readDouble("enemy_power_rate"));
            this.speedSlider.setValue(readDouble("enemy_speed_rate"));
            this.bulletSpeedSlider.setValue(readDouble("enemy_bullet_speed_rate"));
            this.shotFreqSlider.setValue(readDouble("enemy_shot_freq_rate"));
            this.hitBoxSlider.setValue(readInt("enemy_hit_box_size"));
            this.dropSlider.setValue(readInt("item_drop_percentage"));
            this.aimMineToggle.checked2 = readFlag("aim_mine");
            boolean isUnlocked = this.game.isUnlocked(this.appKey);
            this.detailedToggle.setInteractive(isUnlocked);
            ToggleButton toggleButton = this.detailedToggle;
            // The same unlock rule as in createChildren is re-evaluated here, so an unlock gained
            // after the page was built takes effect on the next activation.
            boolean z = isUnlocked && readFlag("ids");
            toggleButton.checked2 = z;
            return;
        }
        abstractGameScene = this.host;
        abstractGameScene.saveDouble("enemy_max_energy_rate", this.maxEnergySlider.current);
        abstractGameScene.saveDouble("enemy_power_rate", this.powerSlider.current);
        abstractGameScene.saveDouble("enemy_speed_rate", this.speedSlider.current);
        abstractGameScene.saveDouble("enemy_bullet_speed_rate", this.bulletSpeedSlider.current);
        abstractGameScene.saveDouble("enemy_shot_freq_rate", this.shotFreqSlider.current);
        // The cast truncates, so a slider at 37.8 is saved as 37.
        abstractGameScene.saveInt((int) this.hitBoxSlider.current, "enemy_hit_box_size");
        abstractGameScene.saveInt((int) this.dropSlider.current, "item_drop_percentage");
        abstractGameScene.saveBoolean("aim_mine", this.aimMineToggle.checked2);
        abstractGameScene.saveBoolean("ids", this.detailedToggle.checked2);
        abstractGameScene.refreshHud();
    }

    @Override
    public final boolean onTouchDown(double d, double d2, int i)
    {
        super.onTouchDown(d, d2, i);
        boolean hit = this.defaultLabel.checkHit(d, d2, true, false);
        AbstractGameScene abstractGameScene = this.host;
        if (hit) {
            // Restores every slider and the aim toggle from the host's defaults; the detailed
            // toggle keeps its current state.
            this.maxEnergySlider.setValue(abstractGameScene.getDefaultDouble("enemy_max_energy_rate"));
            this.powerSlider.setValue(abstractGameScene.getDefaultDouble("enemy_power_rate"));
            this.speedSlider.setValue(abstractGameScene.getDefaultDouble("enemy_speed_rate"));
            this.bulletSpeedSlider.setValue(abstractGameScene.getDefaultDouble("enemy_bullet_speed_rate"));
            this.shotFreqSlider.setValue(abstractGameScene.getDefaultDouble("enemy_shot_freq_rate"));
            this.hitBoxSlider.setValue((double) abstractGameScene.getDefaultInt("enemy_hit_box_size"));
            this.dropSlider.setValue((double) abstractGameScene.getDefaultInt("item_drop_percentage"));
            this.aimMineToggle.checked2 = abstractGameScene.getDefaultBoolean("aim_mine");
        } else if (this.nearGeneralLabel.checkHit(d, d2, true, false)) {
            // A partial preset: only shot frequency (3.0), drop percentage (0) and the aim toggle
            // (on) change, and the other sliders keep their values.
            this.shotFreqSlider.setValue(3.0d);
            this.dropSlider.setValue(0.0d);
            this.aimMineToggle.checked2 = true;
        } else {
            boolean hit2 = this.detailedToggle.checkHit(d, d2, false, true);
            GameScreen gameScreen = this.game;
            if (hit2) {
                // When unlocked, the touch is passed to the toggle itself; otherwise an alert is
                // shown and a beep is queued.
                if (this.detailedToggle.interactive) {
                    this.detailedToggle.hitTest(d, d2);
                    return true;
                }
                Localizer localizer = AppState.dialogs;
                String wrapInBrackets = ReaderUtils.wrapInBrackets(4, localizer.get(this.appKey + "title"));
                StringBuilder stringBuilder = new StringBuilder();
                gameScreen.getClass();
                // The alert text replaces "$s" in iap_setting_disabled with the wrapInBrackets
                // result for the title followed by the detailed_settings text. The two are joined
                // by a space, except in CJK languages where nothing is inserted.
                String concat = stringBuilder.append(!GameView.isCjkLanguage() ? " " : "").append(localizer.get("detailed_settings")).toString();
                String replace = AppState.primaryLayer.getRaw("iap_setting_disabled").replace("$s", wrapInBrackets + concat);
                GameView gameView = this.platform;
                gameView.getClass();
                GameView.showAlert("", replace);
                gameView.queueSound("beep");
                return true;
            }
            // While the detailed toggle is unchecked, a touch that findActorAt resolves against it
            // gets a beep and an error alert, and handling stops there.
            if (!this.detailedToggle.checked2 && findActorAt(d, d2, this.detailedToggle) != null) {
                gameScreen.playBeep();
                GameView.showAlert("", AppState.dialogs.getRaw("error_enable_detailed_settings_is_off"));
                return true;
            }
            // Remaining touches go to the inherited button check and, if that reports false, to
            // forwardToTextField.
            if (isTouchingButton(d, d2)) {
                return true;
            }
            forwardToTextField(d, d2);
            return true;
        }
        abstractGameScene.playDecideSound();
        return true;
    }
}
