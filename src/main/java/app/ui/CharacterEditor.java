/*
 * Lets the player edit three stored colors (normal body, fire body and hat) as red, green and blue
 * values from 0 to 255, and preview them on a chosen background. createChildren loads each color
 * from platform settings into colorValues and builds the arrow buttons, the plus/minus buttons and
 * the color swatches. draw renders the labels, the numbers and the preview from colorValues,
 * characterIndex and backgroundIndex. Touch handlers and onUpdate change those values only through
 * adjustColor, and a held plus/minus button starts repeating after a delay. setActive(false)
 * writes all three colors back as opaque ARGB ints, and setActive(true) re-reads the draw size and
 * lays the screen out again.
 */
package app.ui;

import app.core.Localizer;

import app.ads.AbstractGameScene;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game.OptionPage;
import app.game3.Button;
import app.game3.PoseSprite;
import app.stage.Player;
import app.stage.StageLoader;
import app.stage.StageMath;
import app.ui.text.TextStyleHelper;

import android.graphics.Typeface;

public final class CharacterEditor extends OptionPage {
    /**
     * Index into characterKeys, colorNames and colorValues of the color being edited; the arrow
     * buttons wrap it within 0 to 2.
     */
    public int characterIndex;
    /**
     * One row per edit target holding red, green and blue in that order; adjustColor keeps every
     * component within 0 to 255.
     */
    public int[][] colorValues;
    /**
     * Packed colors taken from the Player tints, parallel to characterKeys; they are the load
     * fallbacks and the color of swatch 0.
     */
    public int[] defaultColors;
    /** 背景の切り替えボタン */
    public Button nextBackgroundButton;
    public Button prevBackgroundButton;
    /** 編集対象の切り替えボタン */
    public Button nextCharacterButton;
    public Button prevCharacterButton;
    /** 赤緑青の増減ボタン */
    public Button redPlusButton;
    public Button redMinusButton;
    public Button greenPlusButton;
    public Button greenMinusButton;
    public Button bluePlusButton;
    public Button blueMinusButton;
    /**
     * Ten preset swatches; touching one copies its color into the current edit target.
     */
    public LockSprite[] lockSprites;
    public PoseSprite preview;
    /** 各配色・編集対象の表示名 */
    public String[] colorNames;
    /** 背景色の表示名 */
    public String[] backgroundNames;
    /** 背景表示用の実色 */
    public Color2[] backgroundColors;
    /** 押し続けている増減ボタンのフラグ */
    public boolean leftHeld;
    /**
     * Each flag belongs to one button: left is red plus, right is red minus, up is green plus,
     * down is green minus, a is blue plus and b is blue minus; onTouchUp clears all six.
     */
    public boolean rightHeld;
    public boolean upHeld;
    public boolean downHeld;
    public boolean aHeld;
    public boolean bHeld;
    /** ボタンを押した時刻 */
    public long lastPressTime;
    /** 各配色・編集対象の保存キー */
    public String[] characterKeys;
    /** 背景色のキー */
    public String[] backgroundKeys;
    /** 表示文字列の幅（抜き差しの長さが変わらないように） */
    public int labelWidth;
    /** 背景色の ID */
    public int backgroundIndex;
    public ButtonStyle labelFont;

    /**
     * コンストラクタ
     * @param ads AbstractGameScene
     */
    public CharacterEditor(AbstractGameScene ads) {
        super(ads);
    }

    /**
     * シーンの作成
     */
    @Override
    public final void createChildren() {
        super.createChildren();

        // 文字列フォント
        this.labelFont = new ButtonStyle(18);
        // プレビュー
        this.preview = new PoseSprite(0.0D, 0.0D, 0);
        this.preview.setScale(2.0);
        this.preview.alwaysDraw = true;

        Localizer dialogs = AppState.dialogs;
        // 各配色・編集対象の表示名
        this.colorNames = new String[3];
        // The app key prefixes every key, so each key serves both as the dialog lookup for its
        // label and as the settings key for its value.
        String prefix = this.appKey;
        this.characterKeys = new String[] {prefix + "character_color_normal", prefix + "character_color_fire", prefix + "hat_color"};
        for (int i = 0; i < characterKeys.length; i++) {
            colorNames[i] = dialogs.get(this.characterKeys[i]);
        }
        // 背景色のキー
        this.backgroundKeys = new String[] {prefix + "bg_color", prefix + "bg_sky", prefix + "bg_underground", prefix + "bg_sea"};
        // Parallel to backgroundKeys; the first two entries share the same blue.
        this.backgroundColors = new Color2[] {StageLoader.blueColor, StageLoader.blueColor, StageLoader.tealColor, StageMath.violetColor};
        // 背景色
        this.backgroundNames = new String[backgroundKeys.length];
        for (int i = 0; i < backgroundKeys.length; i++) {
            backgroundNames[i] = dialogs.get(backgroundKeys[i]);
        }

        // デフォルトの色
        this.defaultColors = new int[] {Player.normalTint.argb, Player.fireTint.argb, Player.hatTint.argb};
        // 画面表示用
        colorValues = new int[characterKeys.length][3];
        // 保存済みの色を読み込む
        for (int i = 0; i < colorValues.length; i++) {
            String key = this.characterKeys[i];
            int defRGB = this.defaultColors[i];
            // Reads the int stored under key, passing the target's default color along with it.
            int rgb = this.platform.loadInt(defRGB, key);
            // Unpacks the low three bytes and drops the alpha byte; for example, 0xFF8040 becomes
            // 255, 128 and 64.
            colorValues[i][0] = (rgb & 0xFF0000) >>> 16;
            colorValues[i][1] = (rgb & 0x00FF00) >>> 8;
            colorValues[i][2] = (rgb & 0x0000FF);
        }

        // 背景の次へ・前へ
        this.nextBackgroundButton = new Button(true);
        this.nextBackgroundButton.setVisible(true);
        this.prevBackgroundButton = new Button(false);
        this.prevBackgroundButton.setVisible(true);
        // 編集対象の次へ・前へ
        this.nextCharacterButton = new Button(true);
        this.nextCharacterButton.setVisible(true);
        this.prevCharacterButton = new Button(false);
        this.prevCharacterButton.setVisible(true);
        // 赤
        this.redPlusButton = new Button("+", true);
        this.redPlusButton.setVisible(true);
        this.redMinusButton = new Button("-", false);
        this.redMinusButton.setVisible(true);
        // 緑
        this.greenPlusButton = new Button("+", true);
        this.greenPlusButton.setVisible(true);
        this.greenMinusButton = new Button("-", false);
        this.greenMinusButton.setVisible(true);
        // 青
        this.bluePlusButton = new Button("+", true);
        this.bluePlusButton.setVisible(true);
        this.blueMinusButton = new Button("-", false);
        this.blueMinusButton.setVisible(true);
        this.addActor(this.nextBackgroundButton);
        this.addActor(this.prevBackgroundButton);
        this.addActor(this.nextCharacterButton);
        this.addActor(this.prevCharacterButton);
        this.addActor(this.redPlusButton);
        this.addActor(this.redMinusButton);
        this.addActor(this.greenPlusButton);
        this.addActor(this.greenMinusButton);
        this.addActor(this.bluePlusButton);
        this.addActor(this.blueMinusButton);

        // プリセット色
        Color2[] presetColors = {
                null, Color2.WHITE, Color2.BLACK, Color2.GRAY, Color2.RED,
                new Color2(0, 180, 0), Color2.BLUE, new Color2(185, 80, 120), Color2.YELLOW,
                new Color2(255, 0, 235)
        };
        // 色の一覧
        this.lockSprites = new LockSprite[10];
        for (int i = 0; i < this.lockSprites.length; i++) {
            Color2 color = presetColors[i];
            // Every swatch is a fixed 40 by 40 square with no padding.
            LockSprite lockSprite = new LockSprite(0, 0, null, "", true);
            lockSprite.lockColor = color;
            lockSprite.paddingX = 0;
            lockSprite.paddingY = 0;
            lockSprite.width = 40;
            lockSprite.height = 40;
            this.lockSprites[i] = lockSprite;
            this.lockSprites[i].setVisible(true);
            // デフォルト
            if (i == 0) {
                lockSprite.locked = true;
            }
            this.addActor(this.lockSprites[i]);
        }

        // 配置
        this.refreshLayout();
    }

    /**
     * レイアウトの変更
     */
    @Override
    public final void onLayout() {
        // Plus buttons sit 100 px right of center and minus buttons 100 px left of it; the rows at
        // 480, 540 and 600 match the y positions where draw writes the numbers.
        this.redPlusButton.setCenter(width / 2 + 100, 480);
        this.redMinusButton.setCenter(width / 2 - 100, 480);
        this.greenPlusButton.setCenter(width / 2 + 100, 540);
        this.greenMinusButton.setCenter(width / 2 - 100, 540);
        this.bluePlusButton.setCenter(width / 2 + 100, 600);
        this.blueMinusButton.setCenter(width / 2 - 100, 600);
        for (int i = 0; i < this.lockSprites.length; i++) {
            int centerX = width / 2 - 120;
            // Two rows of five, 60 px apart horizontally and 50 px apart vertically; for example,
            // i = 7 gives x = width/2 − 120 + 2·60 = width/2 and y = 660 + 1·50 = 710.
            int xPos = centerX + i % 5 * 60;
            int yPos = 660 + (int)((double)(i / 5) * 50.0D);
            this.lockSprites[i].setCenter(xPos, yPos);
        }
    }

    /**
     * 描画
     */
    @Override
    public final void draw(PaintCanvas g) {
        int centerX = width / 2;

        // 文字列フォント
        g.applyEffect(this.labelFont);

        // 抜き差しの長さが変わらないように
        if (this.labelWidth == 0) {
            this.labelWidth = g.measureTextWidth(this.backgroundNames[0]);
            for (int i = 1; i < this.backgroundNames.length; i++) {
                int textWidth = g.measureTextWidth(this.backgroundNames[i]);
                if (this.labelWidth < textWidth) {
                    this.labelWidth = textWidth;
                }
            }
            for (int i = 0; i < this.colorNames.length; i++) {
                int textWidth = g.measureTextWidth(this.colorNames[i]);
                if (this.labelWidth < textWidth) {
                    this.labelWidth = textWidth;
                }
            }
            this.nextCharacterButton.setCenter(this.labelWidth / 2 + centerX + 30, 120);
            this.prevCharacterButton.setCenter(centerX - this.labelWidth / 2 - 30, 120);
            this.nextBackgroundButton.setCenter(this.labelWidth / 2 + centerX + 30, 170);
            this.prevBackgroundButton.setCenter(centerX - this.labelWidth / 2 - 30, 170);
        }

        // The numbers always show the target being edited.
        int[] colors = this.colorValues[this.characterIndex];
        g.drawTextCentered(this.colorNames[this.characterIndex], centerX, 120);
        g.drawTextCentered(this.backgroundNames[this.backgroundIndex], centerX, 170);

        int textSize = 24;
        // The numbers are drawn in a 24 px serif face set on the canvas paint, which replaces
        // labelFont for the rest of this draw.
        TextStyleHelper textStyle = new TextStyleHelper(Typeface.SERIF, Typeface.NORMAL, textSize);
        textStyle.applyTo(g.paint);
        g.applyColor(Color2.RED);
        g.drawTextCentered(colors[0] + "", width / 2, 480);
        g.applyColor(Color2.GREEN);
        g.drawTextCentered(colors[1] + "", width / 2, 540);
        g.applyColor(new Color2(80, 80, 255));
        g.drawTextCentered(colors[2] + "", width / 2, 600);

        g.applyColor(new Color2(255, 200, 152));
        int previewX = width / 2;
        // A 240 by 180 backdrop in the chosen background color, centered horizontally and spanning
        // y 220 to 400; the preview is centered on it at y 310.
        g.applyColor(this.backgroundColors[this.backgroundIndex]);
        g.fillRect(previewX - 120, 220, 240, 180);
        // The body uses the fire colors only while the fire target is selected; the normal colors
        // are used otherwise, including while the hat is being edited.
        int characterIdx = this.characterIndex == 1 ? 1 : 0;
        int[] bodyColors = this.colorValues[characterIdx];
        this.preview.normalImage = new Color2(bodyColors[0], bodyColors[1], bodyColors[2]);
        this.preview.setPos(previewX, 310.0);
        this.preview.draw(g);

        // 帽子
        int[] hatColors = this.colorValues[2];
        g.applyColor(new Color2(hatColors[0], hatColors[1], hatColors[2]));
        // hatY is the top of the preview, computed as half of altHeight above screenY. The filled
        // block runs from hatY − 8 to hatY + 2, and the brim line at hatY + 2 runs 17 px to the
        // right from hatX.
        int hatX = this.preview.screenX - 6;
        int hatY = this.preview.screenY - this.preview.altHeight / 2;
        g.fillRect(hatX, hatY - 8, 12, 10);
        int lineY = hatY + 2;
        g.drawLine(hatX, lineY, hatX + 17, lineY);
    }

    /**
     * 画面更新処理
     */
    @Override
    public final void onUpdate() {
        // Auto-repeat: once 500 ms have passed since the last press, a held button steps its
        // component by 5 on every even frame. Only the first held flag in this order takes effect.
        final int INTERVAL = 500;
        if (lastPressTime != 0L) {
            if (System.currentTimeMillis() - lastPressTime > INTERVAL) {
                if (this.frameCount % 2 == 0) {
                    if (this.leftHeld) adjustColor(0, 5);
                    else if (this.rightHeld) adjustColor(0, -5);
                    else if (this.upHeld) adjustColor(1, 5);
                    else if (this.downHeld) adjustColor(1, -5);
                    else if (this.aHeld) adjustColor(2, 5);
                    else if (this.bHeld) adjustColor(2, -5);
                }
            }
        }
    }

    @Override
    public final void setActive(boolean active) {
        if (!active) {
            // 色を保存
            for (int i = 0; i < this.characterKeys.length; i++) {
                int[] values = this.colorValues[i];
                // Repacks the three components with a full alpha byte; for example, 255, 128 and
                // 64 become 0xFF FF 80 40.
                int rgb = (0xFF000000) | (values[0] << 16) | (values[1] << 8) | (values[2]);
                String key = this.characterKeys[i];
                this.platform.saveInt(rgb, key);
                // The settings are committed after each key.
                this.platform.commitSettings();
            }
        } else {
            // アクティブになったとき
            this.width = AppState.renderer.getBaseDrawWidth();
            this.height = AppState.renderer.getBaseDrawHeight();
            this.refreshLayout();
            this.updateCharacterPreview();
        }
        super.setActive(active);
    }

    /**
     * 先頭の見本色を編集対象の既定色にする
     */
    public final void updateCharacterPreview() {
        // Called on activation and after every arrow press, so swatch 0 always offers the default
        // of the current target.
        this.lockSprites[0].lockColor = new Color2(this.defaultColors[this.characterIndex]);
    }

    /**
     * タッチ押下
     */
    @Override
    public final boolean onTouchDown(double touchX, double touchY, int event) {
        // 赤線
        if (this.redPlusButton.checkHit(touchX, touchY, true, false)) {
            // Each press steps the component by 1 at once, then stamps the time and sets the flag
            // that onUpdate uses for repeating.
            adjustColor(0, 1);
            this.lastPressTime = System.currentTimeMillis();
            this.leftHeld = true;
            return true;
        } else if (this.redMinusButton.checkHit(touchX, touchY, true, false)) {
            adjustColor(0, -1);
            this.lastPressTime = System.currentTimeMillis();
            this.rightHeld = true;
            return true;
        // 緑線
        } else if (this.greenPlusButton.checkHit(touchX, touchY, true, false)) {
            adjustColor(1, 1);
            this.lastPressTime = System.currentTimeMillis();
            this.upHeld = true;
            return true;
        } else if (this.greenMinusButton.checkHit(touchX, touchY, true, false)) {
            adjustColor(1, -1);
            this.lastPressTime = System.currentTimeMillis();
            this.downHeld = true;
            return true;
        // 青線
        } else if (this.bluePlusButton.checkHit(touchX, touchY, true, false)) {
            adjustColor(2, 1);
            this.lastPressTime = System.currentTimeMillis();
            this.aHeld = true;
            return true;
        } else if (this.blueMinusButton.checkHit(touchX, touchY, true, false)) {
            adjustColor(2, -1);
            this.lastPressTime = System.currentTimeMillis();
            this.bHeld = true;
            return true;
        // 「背景」操作ボタン
        } else if (this.nextBackgroundButton.checkHit(touchX, touchY, true, false)) {
            // The arrows cycle backgroundIndex only through 1 to 3 and never return to 0. From 0,
            // next gives 2, and from 3, next gives 4, which wraps to 1.
            if (this.backgroundIndex == 0) this.backgroundIndex = 1;
            if (this.backgroundKeys.length <= ++this.backgroundIndex) this.backgroundIndex = 1;
            // The arrow branches do not return, so the touch still reaches the swatch loop, and
            // the method returns false unless a swatch is hit as well.
            this.updateCharacterPreview();
        } else if (this.prevBackgroundButton.checkHit(touchX, touchY, true, false)) {
            // From 1, prev gives 0, which is below 1, so the index wraps to 3.
            if (--this.backgroundIndex < 1) this.backgroundIndex = this.backgroundKeys.length - 1;
            this.updateCharacterPreview();
        // 「〇〇の色」ボタン
        } else if (this.nextCharacterButton.checkHit(touchX, touchY, true, false)) {
            // Wraps 0, 1, 2, 0; prev wraps 0 to 2.
            if (this.characterKeys.length <= ++this.characterIndex) this.characterIndex = 0;
            this.updateCharacterPreview();
        } else if (this.prevCharacterButton.checkHit(touchX, touchY, true, false)) {
            if (--this.characterIndex < 0) this.characterIndex = this.characterKeys.length - 1;
            this.updateCharacterPreview();
        }
        // 見本色
        for (int i = 0; i < this.lockSprites.length; i++) {
            if (this.lockSprites[i].checkHit(touchX, touchY, true, false)) {
                // The swatch's alpha byte is discarded; only its red, green and blue replace the
                // current target's values.
                int rgb = this.lockSprites[i].lockColor.argb;
                this.colorValues[this.characterIndex][0] = (rgb & 0xFF0000) >>> 16;
                this.colorValues[this.characterIndex][1] = (rgb & 0x00FF00) >>> 8;
                this.colorValues[this.characterIndex][2] = (rgb & 0x0000FF);
                return true;
            }
        }
        return false;
    }

    /**
     * タッチを上げたとき
     */
    @Override
    public final boolean onTouchUp(double touchX, double touchY, int event) {
        // 押下を解除
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;
        this.aHeld = false;
        this.bHeld = false;
        return true;
    }

    /**
     * 色を調整
     */
    public final void adjustColor(int colorIndex, int delta) {
        // Clamps rather than wraps; for example, 253 + 5 gives 258, which is stored as 255, and 3
        // − 5 is stored as 0.
        int value = this.colorValues[this.characterIndex][colorIndex] + delta;
        if (value > 255) value = 255;
        else if (value < 0) value = 0;
        this.colorValues[this.characterIndex][colorIndex] = value;
    }
}
