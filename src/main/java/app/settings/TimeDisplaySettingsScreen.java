/*
 * Options page with two check toggles for the "is_show_time" and "is_show_time_millisec" flags and
 * a default button. The toggles are loaded on activation and saved through the host, followed by
 * refreshHud, on deactivation.
 */
package app.settings;

import app.core.Localizer;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;

import app.draw.AppState;
import app.draw.SpriteImage;
import app.draw.ToggleButton;
import app.draw.ViewComponent;

import app.game.OptionPage;

import app.game3.LabelSprite;

public final class TimeDisplaySettingsScreen extends OptionPage
{
    public ToggleButton showTimeToggle;
    public ToggleButton showMillisecToggle;
    public LabelSprite defaultLabel;

    public TimeDisplaySettingsScreen(AbstractGameScene abstractGameScene)
    {
        super(abstractGameScene);
    }

    @Override
    public final void createChildren()
    {
        super.createChildren();
        Localizer dialogs = AppState.dialogs;
        Localizer translator = AppState.primaryLayer;

        SpriteImage spriteImage = new SpriteImage("check_on.png");
        SpriteImage spriteImage2 = new SpriteImage("check_off.png");

        this.showTimeToggle = new ToggleButton(dialogs.get("show_time"), this.textPaint);
        this.showTimeToggle.setVisible(true);
        this.showTimeToggle.disabledTextColor = CharacterNames.disabledColor;
        this.showTimeToggle.setImages(spriteImage, spriteImage2);
        this.showTimeToggle.checked2 = readFlag("is_show_time");
        addActor(this.showTimeToggle);

        this.showMillisecToggle = new ToggleButton(dialogs.get("show_time_millisec"), this.textPaint);
        this.showMillisecToggle.setVisible(true);
        this.showMillisecToggle.disabledTextColor = CharacterNames.disabledColor;
        this.showMillisecToggle.setImages(spriteImage, spriteImage2);
        this.showMillisecToggle.checked2 = readFlag("is_show_time_millisec");
        addActor(this.showMillisecToggle);

        this.defaultLabel = new LabelSprite(translator.get("default_"), CharacterNames.defaultButtonStyle);
        addActor(this.defaultLabel);
    }

    @Override
    public final void onLayout()
    {
        super.onLayout();
        // The two toggles take the first two rows from itemTop; the default button sits on the row
        // at height minus 80.
        this.showTimeToggle.setPosition(this.textX, this.itemTop);
        this.showMillisecToggle.setPosition(this.textX, this.itemTop + this.itemSpacing);
        ViewComponent.layoutHorizontal(this.textX, this.height - 80, 20, this.defaultLabel);
    }

    @Override
    public final String getSubtitle()
    {
        // Uses the same "mine" subtitle key as the mine page, with "2" appended.
        return AppState.dialogs.get(CharacterNames.prefixFor(this.host.gameId) + "mine") + "2";
    }

    @Override
    public final void setActive(boolean active)
    {
        super.setActive(active);
        AbstractGameScene abstractGameScene;
        // Both flags are reread here, so changes made through other pages show up on the next
        // activation.
        if (active) {
            this.showTimeToggle.checked2 = readFlag("is_show_time");
            this.showMillisecToggle.checked2 = readFlag("is_show_time_millisec");
            return;
        }
        abstractGameScene = this.host;
        abstractGameScene.saveBoolean("is_show_time", this.showTimeToggle.checked2);
        abstractGameScene.saveBoolean("is_show_time_millisec", this.showMillisecToggle.checked2);
        abstractGameScene.refreshHud();
    }

    @Override
    public final boolean onTouchDown(double x, double y, int i)
    {
        super.onTouchDown(x, y, i);
        // The default button restores only the millisecond toggle from the host default;
        // showTimeToggle keeps its state.
        if (this.defaultLabel.checkHit(x, y, true, false)) {
            this.showMillisecToggle.checked2 = this.host.getDefaultBoolean("is_show_time_millisec");
            this.host.playDecideSound();
            return true;
        }
        // The result of the button check is ignored, and every touch returns true whether or not
        // it hit anything.
        isTouchingButton(x, y);
        return true;
    }
}
