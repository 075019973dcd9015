/*
 * Hosts the running mini-game and its shared services on top of GameScene. It loads the sounds,
 * music ids and strings, and routes each touch first to the topmost actor of the event manager and
 * then to the game held in currentGame. It keeps purchase flags, one-day trial expiries and a coin
 * count with its checksum in the settings store. changeActivity stops the music, stores a code in
 * pendingAction and posts a task to the UI thread, and runPendingAction carries out the stored
 * code and resets it to 0. reloadResources clears the scene, sounds and timer, disposes the game
 * and returns to phase 0.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.audio.BgmBank;
import app.audio.BgmPlayer;
import app.audio.SoundBank;
import app.audio.SoundPlayer;
import app.data.ApiDropPayload;
import app.draw.AppState;
import app.draw.Button;
import app.draw.Color2;
import app.draw.GameView;
import app.draw.HttpPoster;
import app.draw.PaintCanvas;
import app.draw.RandomSource;
import app.draw.SpriteCache;
import app.draw.SpriteImage;
import app.draw.TouchState;
import app.game.OptionPage;
import app.game.VoteScreen;
import app.game3.GameScene;
import app.game3.GradientButton;
import app.game3.GroupSprite;
import app.game3.LabelSprite;
import app.game3.ToggleButton;
import app.util.Drawing;
import app.scene.BaseScreen;
import app.util.NameUtil;
import ui.particle.Particle;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import jp.ne.valrevex.android.game.byebye_stress.MainActivity;

public final class GameScreen extends GameScene {
    public int score;
    public String language;
    public int selectedIndex;
    /**
     * Action code read by runPendingAction: 1 asks for a reinit, 2 restarts the game, 3 puts the
     * game in state 0, 4 disposes it, and 5 opens state 10 of rewardScene. Zero means nothing is
     * pending.
     */
    public int pendingAction = 0;
    /**
     * Option labels handed to the VoteScreen that getReward builds when lastRewardId is 100.
     */
    public String[] rewardTexts;

    /**
     * The game the touch handlers forward to while phase is 2 and subPhase is 1. It may be null,
     * and every use checks for that first.
     */
    public AbstractGameScene currentGame;
    /**
     * Chooses what getReward grants: values below the length of CharacterNames.names grant a trial
     * for item lastRewardId + 1, and 100 opens the vote page.
     */
    public int lastRewardId = 0;
    public app.game.GameScreen rewardScene;
    /**
     * Maps a scale factor to the burst frames made for it, so getBurstImages scales each size
     * once.
     */
    public ApiDropPayload burstCache;
    // How often the shooter's score meter changed
    public int scoreUpdateCount;

    // Set by MainActivity; nothing else reads them.
    public TouchState touchState;
    public boolean clearBackground, autoScale, showTitle, showRanking, rankingEnabled, ready;
    public String channelId;
    public ScreenService service;
    public BaseScreen subScreen;
    // Whether the music was on when the activity paused, and whether it is muted.
    public boolean bgmWasPlaying, muted;

    public GameScreen(Context context) {
        super(context);
    }

    /**
     * Appends the code to the localized format-error text, so code 12 gives that text followed by
     * " (Error: 12)". The screen argument is not read.
     */
    public static String formatDataError(GameScreen screen, int code) {
        return AppState.primaryLayer.getText("ERROR_DATA_FORMAT") + " (Error: " + code + ")";
    }

    public final void loadAssets() {
        // The cache must exist before the next line warms it with the 0.8 scale.
        burstCache = new ApiDropPayload(28);
        getBurstImages(0.8);
        {
            // Paired by index with resIds below, so both arrays must keep the same length and
            // order: a name without an id is never loaded, and an id without a name throws on
            // names[i].
            String[] names = new String[] {
                    "shoot", "shoot2", "beep",
                    "burst", "burst2",
                    "cannon", "pikin", "laser",
                    "decide", "barrier", "mouin",
                    "rocket", "set", "get_item",
                    "card", "no_effect", "cancel",
                    "hit_block", "break_block",
                    "jump",
                    "item_show_up",
                    "fire", "short_fire",
                    "g4_get_item",
                    "g4_step_on",
                    "g4_burst",
                    "g4_dead",
                    "g4_one_up",
                    "g4_tsuta",
                    "g4_swim",
                    "g4_wave",
            };
            int[] resIds = new int[] {
                    2131689642, 2131689643, 2131689476, 2131689483, 2131689478, 2131689480, 2131689647, 2131689616,
                    2131689496, 2131689474, 2131689622, 2131689637, 2131689640, 2131689631, 2131689628, 2131689484,
                    2131689488, 2131689619, 2131689479, 2131689632, 2131689621, 2131689511, 2131689512, 2131689620,
                    2131689481, 2131689489, 2131689509, 2131689638, 2131689477, 2131689634, 2131689639,
            };
            SoundPlayer player = getSoundPlayer();
            for (int i = 0; i < resIds.length; i++) {
                SoundBank bank = player.bank;
                // The id returned by the pool is stored under the sound's name, so effects are
                // later played by name rather than by resource id.
                int soundId = bank.soundPool.load(bank.context, resIds[i], 1);
                bank.soundIds.put(names[i], soundId);
            }
        }
        {
            int[] resIds = new int[] {
                    2131689649, 2131689510, 2131689617, 2131689508, 2131689472, 2131689475, 2131689655, 2131689485,
                    2131689486, 2131689487, 2131689646, 2131689645, 2131689615, 2131689607, 2131689608, 2131689611,
                    2131689609, 2131689614, 2131689613, 2131689610, 2131689612,
            };
            BgmPlayer player = getBgmPlayer();
            for (int i = 0; i < resIds.length; i++) {
                BgmBank bank = player.bank;
                try {
                    // Music ids are keyed by position, "bgm0" to "bgm20" for the 21 entries.
                    // Reordering this array changes which track each key plays.
                    bank.bgmIds.put("bgm" + i, resIds[i]);
                } catch (Exception ignore) {
                }
            }
        }
        // reads each string once
        {
            int[] resIds = new int[] {
                    2131755088, 2131755698, 2131755699, 2131755100, 2131755212, 2131755728, 2131755725, 2131755263,
                    2131755738, 2131755739, 2131755737, 2131755185, 2131755612, 2131755592, 2131755637, 2131755636,
                    2131755214, 2131755232, 2131755247, 2131755663, 2131755667, 2131755582, 2131755611, 2131755662,
                    2131755664, 2131755096, 2131755093, 2131755094, 2131755095, 2131755425, 2131755666, 2131755665,
                    2131755141, 2131755674, 2131755420, 2131755422, 2131755419, 2131755399, 2131755497, 2131755098,
                    2131755647, 2131755619, 2131755229, 2131755230, 2131755228, 2131755676, 2131755677, 2131755128,
                    2131755126, 2131755124, 2131755127, 2131755125, 2131755123, 2131755102, 2131755113, 2131755115,
                    2131755116, 2131755117, 2131755118, 2131755119, 2131755120, 2131755121, 2131755122, 2131755103,
                    2131755104, 2131755105, 2131755106, 2131755107, 2131755108, 2131755109, 2131755110, 2131755111,
                    2131755112, 2131755114, 2131755670, 2131755669, 2131755183, 2131755226, 2131755225, 2131755386,
                    2131755672, 2131755286, 2131755285, 2131755287, 2131755288, 2131755289, 2131755290, 2131755291,
                    2131755292, 2131755293, 2131755294, 2131755284, 2131755282, 2131755283, 2131755281, 2131755309,
                    2131755306, 2131755310, 2131755311, 2131755312, 2131755313, 2131755314, 2131755315, 2131755316,
                    2131755727, 2131755317, 2131755726, 2131755318, 2131755319, 2131755305, 2131755298, 2131755296,
                    2131755297, 2131755320, 2131755300, 2131755308, 2131755299, 2131755301, 2131755302, 2131755304,
                    2131755295, 2131755303, 2131755307, 2131755325, 2131755323, 2131755326, 2131755327, 2131755328,
                    2131755329, 2131755330, 2131755331, 2131755332, 2131755322, 2131755324, 2131755321, 2131755367,
                    2131755356, 2131755368, 2131755373, 2131755369, 2131755375, 2131755374, 2131755377, 2131755376,
                    2131755378, 2131755379, 2131755380, 2131755381, 2131755383, 2131755382, 2131755384, 2131755370,
                    2131755371, 2131755372, 2131755385, 2131755366, 2131755349, 2131755339, 2131755343, 2131755338,
                    2131755342, 2131755341, 2131755340, 2131755347, 2131755348, 2131755346, 2131755345, 2131755351,
                    2131755334, 2131755336, 2131755337, 2131755335, 2131755352, 2131755333, 2131755350, 2131755354,
                    2131755355, 2131755353, 2131755344, 2131755357, 2131755358, 2131755359, 2131755360, 2131755361,
                    2131755362, 2131755363, 2131755364, 2131755365, 2131755730, 2131755732};
            Resources resources = getContext().getResources();
            // Walks the ids from last to first and discards each result.
            for (int i = resIds.length - 1; i >= 0; i--) {
                resources.getString(resIds[i]);
            }
        }
    }
    /**
     * Strips one trailing underscore, so "g1_" and "g1" check the same item. It then reads the
     * purchase flag "dsg1ava", which setPurchase writes. Without that flag, it compares the trial
     * expiry "tdsg1_od", which getReward writes, against the current time. A read that throws
     * counts as locked.
     */
    public final boolean isUnlocked(String name) {
        String itemKey;
        if (name.endsWith("_")) {
            itemKey = name.substring(0, name.length() - 1);
        } else {
            itemKey = name;
        }
        if (loadBoolean("ds" + itemKey + "ava", false)) {
            return true;
        }
        try {
            return loadLong("tds" + itemKey + "_od") - System.currentTimeMillis() > 0;
        } catch (Exception e) {
            return false;
        }
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public void setShowPauseButton(boolean isShow) {
        pauseButton.setVisible(isShow);
    }
    /**
     * These are the coin count key with its checksum key and the key suffixes used for purchase
     * flags and trial expiries.
     */
    @Override
    public final boolean isProtectedKey(String key) {
        // Matches "cc" and "ccc" exactly, and any key ending in "ava" or "_od".
        return key.equals("cc") || key.equals("ccc") || key.endsWith("ava") || key.endsWith("_od");
    }

    @Override
    public final boolean touchDown(double x, double y, int id) {
        // While paused, the event is reported as handled so that nothing underneath reacts.
        if (paused) {
            return true;
        }
        if (eventManager.hasActors()) {
            // The last actor in the list is the topmost. If its handler throws, the exception is
            // swallowed and the event falls through to the game.
            List actors = eventManager.actors;
            if (0 != actors.size()) {
                try {
                    if (((BaseScreen) actors.get(actors.size() - 1)).onTouchMoveId(x, y, id)) {
                        return true;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        if (phase == 2 && subPhase == 1) {
            if (currentGame != null) {
                return currentGame.onTouchMoveId(x, y, id);
            }
        }
        return false;
    }

    /**
     * The code is reset to 0 after any branch, even when a needed game or scene is null or isOk is
     * false, so a stored action runs at most once. Code 5 also needs isOk to be true.
     */
    public final void runPendingAction(boolean isOk) {
        if (pendingAction == 1) {
            reinitRequested = true;
        } else if (pendingAction == 2) {
            if (currentGame != null) {
                currentGame.restartGame();
            }
        } else if (pendingAction == 3) {
            if (currentGame != null) {
                currentGame.startState(0);
            }
        } else if (pendingAction == 4) {
            if (currentGame != null) {
                currentGame.dispose();
            }
        } else if (pendingAction == 5) {
            if (rewardScene != null && isOk) {
                rewardScene.startState(10);
                rewardScene.playSetSound();
            }
        }
        pendingAction = 0;
    }

    @Override
    public final boolean touchUp(double x, double y, int id) {
        if (paused) {
            return true;
        }
        if (directionButton.checkHit(x, y, true, false)) {
        }
        // A pause click also empties touchPoints under their lock, so held points do not survive
        // the toggle.
        if (pauseButton.checkHit(x, y, true, false)) {
            pauseButton.onClick();
            synchronized (touchPoints) {
                touchPoints.clear();
            }
            return true;
        }
        if (showEvents && eventManager.hasActors()) {
            List actors = eventManager.actors;
            if (0 != actors.size()) {
                try {
                    if (((BaseScreen) actors.get(actors.size() - 1)).onTouchDown(x, y, id)) {
                        return true;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        // In phase 2 the first tap only moves subPhase from 0 to 1 and resets selectedIndex. Later
        // taps go to the game.
        if (phase == 2) {
            if (subPhase == 0) {
                selectedIndex = 0;
                this.setSubPhase(1);
            } else {
                if (currentGame != null) {
                    return currentGame.onTouchDown(x, y, id);
                }
            }
        }

        return false;
    }
    @Override
    public final boolean touchMove(double x, double y, int id) {
        // Clearing happens before the paused check, so held points are dropped even while paused.
        synchronized (touchPoints) {
            touchPoints.clear();
        }
        if (!paused) {
            directionButton.setChecked(false);
            if (showEvents && eventManager.hasActors()) {
                List actors = eventManager.actors;
                if (0 != actors.size()) {
                    try {
                        ((BaseScreen) actors.get(actors.size() - 1)).onTouchUp(x, y, id);
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        if (phase == 2 && subPhase == 1) {
            if (currentGame != null) {
                return currentGame.onTouchUp(x, y, id);
            }
        }
        return false;
    }
    @Override
    public final void onPointerUp(MotionEvent e) {
        // The try wraps the whole loop, so the first sprite that is not a Button ends the
        // unchecking pass.
        ArrayList sprites = this.sprites;
        try {
            for (int i = sprites.size() - 1; i >= 0; i--) {
                Button button = (Button) sprites.get(i);
                button.setChecked(false);
            }
        } catch (Exception ignore) {}
        int i = e.getActionIndex();
        touchX = e.getX(i);
        touchY = e.getY(i);
        pointerId = e.getPointerId(i);
        multiTouch = false;
        // Clamped at 0 so that an extra up event cannot make the count negative.
        pointerCount--;
        if (pointerCount < 0) {
            pointerCount = 0;
        }
        // Screen coordinates are turned into game coordinates before the release is replayed
        // through touchMove.
        this.touchMove(this.toGameX(this.touchX), this.toGameY(this.touchY), pointerId);
        if (currentGame != null) {
            currentGame.onEnter();
        }
    }

    @Override
    public ToggleButton getNewPauseButton() {
        return new ToggleButton(new SpriteImage("my_pause_button.png"), new SpriteImage("my_play_button.png"));
    }

    @Override
    public final void drawPaused(PaintCanvas g) {
        // The matrix is pushed so that the 40-pixel shift and the text style stay inside this
        // drawing.
        g.pushMatrix();
        g.translateCanvas(40.0, 0.0);
        if (!toggleRequested) {
            Drawing.applyTextStyle(g.paint, 32, Typeface.SERIF, Typeface.BOLD);
            g.applyColor(Color2.BLACK);
            // Three passes give the text depth: black at (7, 82), white at (4, 79), then orange on
            // top at (5, 80).
            g.drawTextAt("Pause", 3 + 4, 80 + 2);
            g.applyColor(Color2.WHITE);
            g.drawTextAt("Pause", 1 + 3, 77 + 2);
            g.applyColor(new Color2(255, 140, 0));
            g.drawTextAt("Pause", 2 + 3, 78 + 2);
        }
        g.popMatrix();
    }
    public void setMine(GroupSprite mine) {
        this.mine = mine;
    }
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The base class handles the surface first, then the game gets the new width and height.
        super.surfaceChanged(holder, format, width, height);
        if (currentGame != null) {
            currentGame.resize(width, height);
        }
    }
    @Override
    public final void setLanguage(String lang) {
        // Setting the current language again returns before any save or rebuild.
        if (lang.equals(language)) {
            return;
        }
        this.language = lang;
        String tag = lang;
        // With no supportedLangs list, any tag is accepted as given.
        if (supportedLangs != null) {
            boolean exists = false;
            for (int i = supportedLangs.length - 1; i >= 0; i--) {
                if (supportedLangs[i].equals(lang)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                tag = "en";
            }
        }
        // A language missing from supportedLangs is stored as "en", while language keeps the
        // requested value. For example, "fr" with supportedLangs {"en", "ja"} saves "en".
        langTag = tag;
        initLocale();
        saveString("lang", langTag);
        commitSettings();
        // Only a switch to "ja" writes the "jkc" flag, with its own commit.
        if (lang.equals("ja")) {
            String key = "jk" + "c";
            saveBoolean(key, true);
            commitSettings();
        }
        localizer = AppState.primaryLayer;
        if (useResetOnPausingButton) {
            if (hud != null) {
                sprites.remove(hud);
                buttons.remove(hud);
            }
            final String label = ((Resources) localizer.resources).getString(2131755719);
            hud = new GradientButton(0, 0, GradientButton.DEFAULT_STYLE, label);
            hud.listener = new RandomSource(this);
            hud.setVisible(false);
            // Removing before adding moves hud to the end of sprites without a duplicate entry.
            if (hud != null) {
                sprites.remove(hud);
                sprites.add(hud);
            }
            buttons.insert(0, hud);
        }
        // Each button is removed from the end back to the front, then clear runs, so buttons is
        // empty afterwards, including the hud inserted above.
        for (int i = buttons.items.size() - 1; i >= 0; i--) {
            Button b = (Button) buttons.get(i);
            buttons.remove(b);
        }
        buttons.clear();
    }
    @Override
    public void setPurchase(String sku) {
        // Each of the four product ids maps to the purchase flag that isUnlocked reads. Unknown
        // ids write nothing.
        String itemKey = null;
        if (sku.equals("byebye_stress_detailed_settings_g1")) {
            itemKey = "dsg1ava";
        } else if (sku.equals("byebye_stress_detailed_settings_g2")) {
            itemKey = "dsg2ava";
        } else if (sku.equals("byebye_stress_detailed_settings_g3")) {
            itemKey = "dsg3ava";
        } else if (sku.equals("byebye_stress_detailed_settings_g4")) {
            itemKey = "dsg4ava";
        }
        if (itemKey != null) {
            saveBoolean(itemKey, true);
            commitSettings();
        }
    }
    public final void finishEffects() {
        // Only runs when a game with a pause menu exists. It then resets each child of that menu
        // that is an OptionPage.
        if (null != currentGame && null != currentGame.pauseMenu) {
            BaseScreen child = currentGame.pauseMenu;
            ApiDropPayload children = child.children;
            Object keys[] = children.keys();
            for (int i = keys.length - 1; i >= 0; i--) {
                Integer key = (Integer) keys[i];
                BaseScreen achild = (BaseScreen) ((Map) children.map).get(key);
                if (achild instanceof OptionPage) {
                    ((OptionPage) achild).onReset();
                }
            }
        }
    }
    public final SpriteImage[] getBurstImages(double scale) {
        // The key is the boxed double, so only an exactly equal scale hits the cache.
        if (((Map) burstCache.map).containsKey(scale)) {
            return (SpriteImage[]) ((Map) burstCache.map).get(scale);
        }
        // Row 0 of burst.png cut into 128-by-128 tiles gives the animation frames.
        SpriteImage[] images = SpriteCache.loadTiles("burst.png", 128, 128)[0];
        if (scale != 1.0) {
            // The size is truncated and then held to at least 1 pixel. At scale 0.8 a 128-pixel
            // frame becomes 102 (128 × 0.8 = 102.4), with a bitmap key ending "_102_102".
            int scaledWidth = (int) (images[0].getWidth() * scale);
            int scaledHeight = (int) (images[0].getHeight() * scale);
            for (int i = images.length - 1; i >= 0; i--) {
                SpriteImage image = images[i];
                int w = scaledWidth < 1 ? 1 : scaledWidth;
                int h = scaledHeight < 1 ? 1 : scaledHeight;
                String key = image.resourceName + ("_" + w + "_" + h);
                SpriteImage scaled;
                // A bitmap already scaled to this size is reused from SpriteCache. Otherwise it is
                // scaled with filtering and stored there for later calls.
                if (SpriteCache.isCached(key)) {
                    scaled = new SpriteImage(key, (Bitmap) SpriteCache.bitmapCache.get(key));
                } else {
                    int width = image.bitmap.getWidth();
                    int height = image.bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale((float) w / width, (float) h / height);
                    Bitmap bitmap = Bitmap.createBitmap(image.bitmap, 0, 0, width, height, matrix, true);
                    SpriteCache.bitmapCache.put(key, bitmap);
                    scaled = new SpriteImage(key, bitmap);
                }
                images[i] = scaled;
            }
        }
        // Scale 1.0 skips the scaling and caches the frames as loaded.
        burstCache.put(scale, images);
        return images;
    }
    /**
     * Background music stops before the UI-thread task is posted. activity must be a MainActivity
     * or the cast throws.
     */
    public final void changeActivity(int action) {
        getBgmPlayer().stop();
        // Stored for runPendingAction, which acts on this code.
        this.pendingAction = action;
        Activity activity = (MainActivity) this.activity;
        activity.runOnUiThread(new DispatchRunnable(activity, 0));
    }
    @Override
    public final void reloadResources() {
        // Resets shake, pending phase changes, events and overlays before the scene lists are
        // emptied.
        shaking = false;
        showEvents = true;
        shakeOffsetX = 0;
        shakeOffsetY = 0;
        nextPhase = -9999;
        nextSubPhase = -9999;
        eventManager.disposeAll();
        for (int i = 0; i < overlays.length; i++) {
            overlays[i] = null;
        }
        {
            clearEnemies();
            clearMineMembers();
            clearFieldObjects();
            clearItems();
            clearEffects();
            for (int i = foregroundEffects.items.size() - 1; i >= 0; i--) {
                Particle a = (Particle) foregroundEffects.get(i);
            }
            foregroundEffects.clear();
        }

        frameCount = 0;
        soundEnabled = true;
        // The touch list is shared with the input handlers, so it is cleared under its lock.
        synchronized (touchPoints) {
            touchPoints.clear();
        }
        {
            // All queued sound requests are dropped before the players are cleared, so none of
            // them plays after the reset.
            pendingBeeps.clear();
            pendingClicks.clear();
            pendingLoopStarts.clear();
            pendingLoopStops.clear();
            pendingSoundStops.clear();
            pendingSoundCalls.clear();
            soundPlayer.clearAll();
            BgmBank bank = bgmPlayer.bank;
            String current = bank.current;
            if (current != null) {
                bank.stop(current);
            }
            // current is set to null even when nothing was playing, so no track is remembered
            // across the reset.
            bank.current = null;
        }
        timer.running = false;
        timer.elapsed = 0L;

        // If the game was paused, a toggle is requested, as the phase resets below.
        if (paused) {
            toggleRequested = true;
        }
        // records the time once when running under an unexpected package name
        if (loadLong("p_ck") == 0L) {
            String p = getContext().getApplicationContext().getPackageName();
            if (p.endsWith("_android")) {
                // Removes the 8-character "_android" suffix before the package name is compared.
                p = p.substring(0, p.length() - 8);
            }
            if (!p.equals("com.example.android." + appGroup + "." + appId)
                    && !appId.contains("mijinko") && !appId.contains("osanpo")) {
                long v = Calendar.getInstance().getTimeInMillis();
                // The time goes straight into the editor and commitSettings writes it. With no
                // settings object nothing is stored.
                if (settings != null) {
                    if (settings.editor == null) {
                        settings.editor = settings.prefs.edit();
                    }
                    settings.editor.putLong("p_ck", v);
                }
                commitSettings();
            }
        }

        // The old game is disposed and dropped before phase 0 starts, so no handler reaches it
        // afterwards.
        if (currentGame != null) {
            currentGame.dispose();
            currentGame = null;
        }
        setPhase(0);
    }

    private final void getLastUpdateOfVote() {
        // Cleared before the request, so a late or failed reply leaves 0 rather than an old id.
        lastRewardId = 0;

        HttpPoster poster = new HttpPoster();
        ApiDropPayload data = new ApiDropPayload(28);
        data.put("game_id", getAppId());
        data.put("com", "get_info");
        poster.setUrl(this.getServer() + "/soft/game/common/vote.php");
        poster.post(data, new ApiDropPayload(this, 2));
    }
    public void getReward() {
        if (lastRewardId < CharacterNames.names.length) {
            String key = "tdsg" + (lastRewardId + 1) + "_od";
            // The trial ends 86,400,000 ms (one day) from now. For example, lastRewardId 2 writes
            // "tdsg3_od", which isUnlocked("g3") accepts until then.
            long trialPeriod = System.currentTimeMillis() + 86400000L;
            if (settings != null) {
                if (settings.editor == null) {
                    settings.editor = settings.prefs.edit();
                }
                settings.editor.putLong(key, trialPeriod);
            }
            commitSettings();
            GameView.showAlert("", AppState.primaryLayer.getMessage("iap_one_day_trial_validated"));
        } else if (lastRewardId == 100) {
            if (rewardScene != null) {
                String[] texts = rewardTexts;
                BaseScreen current = rewardScene.optionsPanel;
                if (current != null) {
                    // The old options panel is disposed before the vote page replaces it, and
                    // state 11 shows the new page.
                    current.dispose();
                }
                LabelSprite label = rewardScene.backButton;
                VoteScreen page = new VoteScreen();
                page.optionNames = texts;
                page.closeButton = label;
                page.init();
                rewardScene.optionsPanel = page;
                page.refreshLayout();
                page.setActive(true);
                rewardScene.startState(11);
            }
        }
    }
    /**
     * Reads the count under "cc" and its hash under "ccc". The count is returned only when the
     * SHA-256 hex of its decimal text equals the stored hash, so a missing hash or an edited count
     * gives 0.
     */
    public int getSavedCoinNum() {
        String key = "c" + "c";
        int coinNum = loadInt(0, key);
        String keyS = key + "c";
        String sum2 = loadString(keyS, null);
        String sum1 = sha256Hex("" + coinNum);
        if (sum1 != null && sum1.equals(sum2)) {
            return coinNum;
        } else { // checksum does not match the stored count
            return 0;
        }
    }
    /**
     * The hash is written right after the count, and one commit saves both, so getSavedCoinNum
     * accepts the pair.
     */
    public final void saveCoinNum(int coinNum) {
        String key = "c" + "c";
        saveInt(coinNum, key);
        String keyS = key + "c";
        String sum2 = sha256Hex("" + coinNum);
        saveString(keyS, sum2);
        commitSettings();
    }
    public static String sha256Hex(String txt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(txt.getBytes());
            // The digest is read as a positive number, and "%040x" pads its hex to at least 40
            // digits. A digest that needs more digits prints in full.
            String sum = String.format("%040x", new BigInteger(1, digest));
            return sum;
        } catch (Exception e) {
        }
        // Only reached when the digest or the formatting throws. Callers that compare the result
        // then treat the check as failed.
        return null;
    }
    public AbstractGameScene getCurrentGame() {
        return currentGame;
    }
    public void setCount(int c) {
        frameCount = c;
    }
    @Override
    public final String rankKey(int stage, int gameNum) {
        String key;
        if (currentGame != null) {
            key = CharacterNames.prefixFor(currentGame.gameId) + "score_" + gameNum;
        } else if (gameNum != -1 && gameNum != 1) {
            String level;
            if (gameNum == 0) {
                level = "easy";
            } else if (gameNum == 2) {
                level = "hard";
            } else {
                level = "normal";
            }
            key = "record_" + level + "_" + stage;
        } else {
            key = NameUtil.prefixed(stage, "record_");
        }
        return key;
    }
    public void setLastRewardId(int lastRewardId) {
        this.lastRewardId = lastRewardId;
    }

    // Runs the action on the UI thread
    public final void enqueue(Runnable action) {
        activity.runOnUiThread(action);
    }

    // Writes the settings a page or a game just saved
    public final void updateHud() {
        commitSettings();
    }

    // Draws a frame at once, so the "preparing" overlay shows while a new board is dealt
    public final void resetRound() {
        render();
    }

    // A new play starts from no score
    public final void resetPlay() {
        score = 0;
    }

    // The globals and the assets, before the app id is set
    public final void setup() {
        initGlobals();
        loadAssets();
    }

    // The sound settings, once the settings file is open
    public final void initScene() {
        applySoundSettings();
    }

    // The loop loads the resources and opens the title on its next pass
    public final void startGame() {
        reinitRequested = true;
    }

    // Fits the view to its current size
    public final void updateLayout() {
        if (getWidth() > 0 && getHeight() > 0) updateScale(getWidth(), getHeight());
    }

    // Writes the launch bookkeeping (the run count) before the game list reads it
    public final void onLaunched() {
        commitSettings();
    }

    public final void abort() {
        // The failed step is logged; startup goes on with the next one.
    }

    /**
     * Records whether the view lost focus.
     */
    public final void setPausedState(boolean lost) {
        focusLost = lost;
    }

    // The effects stop with the activity; onPause stops the music itself
    public final void pauseGame() {
        // Only the effects stop here; the music is left alone.
        soundPlayer.stopAll();
    }

    public final void resumeGame() {
        // onResume restarts the music itself; the effects start again as they are played.
    }

    public final void disposeResources() {
        sprites.clear();
        extraSprites.clear();
    }

    public final void disposeSounds() {
        soundPlayer.clearAll();
        // The sounds are cleared before the pool is released. A released pool can no longer load
        // or play sounds.
        soundPlayer.bank.soundPool.release();
    }

    public final void disposeMusic() {
        bgmPlayer.stop();
    }

    public final void disposeImages() {
        // Both bitmap caches are emptied, so later getBurstImages calls load and scale their
        // frames again.
        SpriteCache.bitmapCache.clear();
        SpriteCache.tileCache.clear();
    }
}
