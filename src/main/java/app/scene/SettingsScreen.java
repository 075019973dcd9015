/*
 * Settings screen with save, load and reset buttons. Touching save or load starts a connection
 * test whose listener opens the launcher, and touching reset opens a confirmation dialog. The
 * buttons are created hidden and made visible on the second frame after the screen is enabled.
 * While a load launcher is pending, onUpdate polls AppState.cache for loaded data and applies it.
 * hasSaveLoad decides whether the save and load buttons appear.
 */
package app.scene;

import android.graphics.Typeface;

import app.core.Localizer;

import app.dialog.ConfirmDialog;

import app.util.Drawing;

import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.ResetDataListener;
import app.draw.ViewComponent;

import app.game3.GameScene;
import app.game3.LabelSprite;
import app.game3.SaveLoadLauncher;

import app.ui.text.TextStyleHelper;

import java.util.Map;

public final class SettingsScreen extends BaseScreen {
    /**
     * Colour used for the title text, drawn over the black fill.
     */
    public final Color2 backgroundColor = new Color2(230, 230, 230);
    public LabelSprite resetButton;
    public LabelSprite saveButton;
    public LabelSprite loadButton;
    public SaveLoadLauncher pendingDialog;

    public boolean hasSaveLoad;

    /**
     * Because init runs here, createChildren has created all three buttons before setActive,
     * onLayout or draw can read them.
     */
    public SettingsScreen() {
        this.init();
    }

    @Override
    public final void setActive(boolean newEnabled) {
        if (newEnabled) {
            this.width = AppState.renderer.getBaseDrawWidth();
            this.height = AppState.renderer.getBaseDrawHeight();
        }

        super.setActive(newEnabled);

        this.saveButton.setVisible(newEnabled && this.hasSaveLoad);
        this.loadButton.setVisible(newEnabled && this.hasSaveLoad);
        this.resetButton.setVisible(newEnabled);

        if (!this.hasSaveLoad) {
            this.activeActors.remove(this.saveButton);
            this.activeActors.remove(this.loadButton);
            this.resetButton.width = 110;
        }
    }

    @Override
    public final boolean onTouchDown(double x, double y, int id) {
        if (!this.enabled) {
            return false;
        } else {
            GameScene game = AppState.renderer;
            boolean useAbsolutePosition = true;
            boolean useInvertY = false;

            boolean result = this.saveButton.checkHit(x, y, useAbsolutePosition, useInvertY);
            if (result) {
                RegisterUrlListener listener = new RegisterUrlListener(
                        this, game, 0);
                game.testConnection(listener);
            } else {
                result = this.loadButton.checkHit(x, y, useAbsolutePosition, useInvertY);
                if (result) {
                    RegisterUrlListener listener = new RegisterUrlListener(
                            this, game, 1);
                    game.testConnection(listener);
                } else {
                    result = this.resetButton.checkHit(x, y,
                            useAbsolutePosition, useInvertY);
                    if (result) {
                        Localizer localizer = AppState.primaryLayer;
                        ConfirmDialog dialog =
                                new ConfirmDialog(localizer.getString("reset_all_data"),
                                        localizer.getString("confirm_reset_all_data"));
                        dialog.callback = new ResetDataListener(this);
                        dialog.show();
                    }

                }
            }

        }
        return true;
    }

    @Override
    public final void createChildren() {
        this.hasSaveLoad = true;

        Localizer localizer = AppState.primaryLayer;
        // A single ButtonStyle is shared by all three buttons.
        ButtonStyle key = new ButtonStyle(14);
        this.saveButton = new LabelSprite(localizer.getString("save"), key);
        this.saveButton.setVisible(false);
        addActor(this.saveButton);

        this.loadButton = new LabelSprite(localizer.getString("load"), key);
        this.loadButton.setVisible(false);
        addActor(this.loadButton);


        this.resetButton = new LabelSprite(localizer.getString("reset_all_data"), key);
        this.resetButton.setVisible(false);
        addActor(this.resetButton);

    }

    @Override
    public final void draw(PaintCanvas canvas) {
        Localizer localizer = AppState.primaryLayer;
        canvas.applyColor(Color2.BLACK);
        canvas.fillRect(0, 0, this.width + 1, this.height + 1);
        Drawing.setFont(canvas.paint, 28, Typeface.SERIF, Typeface.BOLD);
        canvas.applyColor(this.backgroundColor);
        canvas.drawTextCentered(localizer.getString("settings"),
                this.width / 2, 40);
        canvas.applyColor(Color2.WHITE);
        Drawing.setFont(canvas.paint, 20, Typeface.SERIF, Typeface.BOLD);
        // The explanation text starts 20 pixels left of the save button and 70 below it; with the
        // save button at (90, 70) it is drawn at (70, 140).
        int xPosition = this.saveButton.getX();
        int textX = xPosition - 20;
        if (this.hasSaveLoad) {
            Drawing.setFont(canvas.paint, 14, Typeface.SERIF, Typeface.NORMAL);
            canvas.drawTextAt(localizer.getString("explanation_save_load"),
                    textX, this.saveButton.getY() + 70);
        }

    }

    @Override
    public final void onUpdate() {
        // setActive resets frameCount to 0 and tick increments it after onUpdate, so this block
        // runs once per enable, on the second frame. It shows every actor and then reapplies
        // hasSaveLoad to the save and load buttons.
        if (this.enabled && this.frameCount == 1) {
            ComponentList list = this.actors;
            int index = list.items.size();
            index--;
            if (index >= 0) {
                while (true) {
                    int i = index;
                    ((ViewComponent) list.get(i)).setVisible(true);
                    if (i == 0) {
                        break;
                    }
                    index = i - 1;
                }
            }

            this.saveButton.setVisible(this.hasSaveLoad);
            this.loadButton.setVisible(this.hasSaveLoad);
        }
        // 読み込みが済んだデータがあれば反映する
        if (this.pendingDialog != null) {
            // The entry is cleared to null before the data is applied, so each loaded value is
            // used only once. pendingDialog stays set, so polling continues on later frames.
            String loadedData = (String) ((Map) AppState.cache.map).get("loadedData");
            if (loadedData != null) {
                AppState.cache.put("loadedData", null);

                AppState.renderer.loadSettingsFromJson(loadedData);
                AppState.renderer.reloadResources();
            }
        }
    }

    @Override
    public final void onLayout() {
        // Applies the bold 20-point serif style to the shared canvas paint before the buttons are
        // positioned.
        PaintCanvas canvas = AppState.graphics;
        TextStyleHelper style = new TextStyleHelper(Typeface.SERIF, Typeface.BOLD, 20);
        style.applyTo(canvas.paint);

        this.saveButton.setPosition(90, 70);
        // The load button is placed 30 pixels to the right of the save button's right edge: 90 +
        // width + 30, which equals width + 120.
        this.loadButton.setPosition(this.saveButton.getWidth() + 120, this.saveButton.getY());
        this.resetButton.setPosition(90, 210);
    }
}
