/*
 * Runs a side-scrolling platform stage game as a numbered state machine on top of
 * AbstractGameScene. createChildren and initButtons build the controls, the score table and the
 * first stage. onEnterState sets up each state, updateBonusCoins advances the current one by
 * comparing frameCount and timers, and the touch handlers drive the Player through shared fields
 * such as dashing and the pointer ids. Stage ids pack a world and a stage number, and StageLoader
 * (map) loads them and holds the blocks, objects and camera limits. Drawing runs in world space
 * through a camera Vector2 and zoomScale, and item counts, selections, rank entries and coins are
 * saved through the base class's helpers.
 */
package app.stage;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.ads.ForwardingListener;
import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.ComponentList;
import app.draw.Color2;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.draw.ViewComponent;
import app.effect.Explosion;
import app.effect.FloatingText;
import app.emoji.ColorMapper;
import app.game.BgmEntry;
import app.game.BgmMenu;
import app.game.PageSwitcherScreen;
import app.game.actor.Ghost;
import app.game.actor.Pickup;
import app.game.actor.Vine;
import app.game.actor.Walker;
import app.game3.Button;
import app.game3.DirectionalPad;
import app.game3.Sprite;
import app.game3.Vector2;
import app.core.Localizer;
import app.reflect.Logger;
import app.util.Drawing;
import app.scene.BaseScreen;
import app.util.NameUtil;
import app.ui.CharacterEditor;
import app.ui.KeyboardSettingsPage;
import app.ui.PowerUpSettingsPage;
import app.ui.SettingsScene;
import app.ui.TutorialScene;
import app.ui.text.TextStyleHelper;
import app.ui.widget.SelectionFrame;
import game.entity.Block;
import game.entity.DirectionalInfo;
import game.entity.Platform;
import game.entity.Tower;
import ui.particle.FadingDot;

import java.util.Calendar;

/**
 * The states used below are 0 (stage picker with next/prev buttons), 2 (world title and lives
 * screen, lasts timeLimit frames), 3 (play, timer and touch controls active), 4 (stage clear
 * tally), 5 (game over with retry buttons), 6 (final clear with coin total) and 7, which draws
 * nothing here; currentState is a sub-step inside state 0 or 4.
 */
public final class StageScreen extends AbstractGameScene {
    public Button jumpButton;
    public Button shootButton;
    /**
     * World-to-screen zoom factor, set to 1.2 in initButtons; viewWidth and viewHeight divide by
     * it, so a larger value shows less of the stage.
     */
    public double zoomScale;

    public Player player;
    public DirectionalPad directionPad;
    public StageLoader map;
    /**
     * Remaining extra lives; starts at 2, so a run ends after the third death, when a death occurs
     * with lives already at 0.
     */
    public int lives;
    /**
     * While true, updateBonusCoins forces the player to run right each frame and onGameStart stops
     * moving the camera; a non-falling death clears it.
     */
    public boolean autoScroll;

    /**
     * Number of frames the title and lives screen (state 2) stays up before play (state 3) begins.
     */
    public int timeLimit;
    public int scorePerTime;
    public int burstScore;
    /**
     * Stage number used with coinCount2 when state 2 is entered from the picker; createChildren
     * sets it to 1 and nothing here changes it.
     */
    public int subStage;
    /**
     * World chosen on the picker; the next and prev buttons cycle it through 1 to 8 with
     * wrap-around.
     */
    public int coinCount2;
    /**
     * When true the shoot button latches dash on and off per tap; when false dash lasts only while
     * the button is held.
     */
    public boolean dashToggle;
    public boolean dashing;

    /**
     * Points for successive scoreAt indexes; any index past the end yields 10000, which
     * spawnScorePopup turns into an extra life.
     */
    public int[] scoreTable;

    /**
     * Whole play time per attempt in milliseconds; remainingTime subtracts the game timer's
     * elapsed value from it.
     */
    public long timeLimitMillis;
    /**
     * Seconds left, shown in the HUD; in the clear tally it counts down one per frame while
     * displayScore rises.
     */
    public long timeLeft;
    /**
     * Number of bonus explosions still to play in the clear tally, each worth burstScore.
     */
    public int burstShots;

    /**
     * Step of the scripted vine or fall sequence run while transitionTimer is non-zero: 0 waits
     * for the vine, 1 climbs, 2 runs off, 3 waits before warping to map.fallGoto.
     */
    public int itemPhase;
    public Ghost flagpole;
    /**
     * Frame at which the clear tally moves on: 320 on a world's last stage, 180 otherwise.
     */
    public int endFrame;
    /**
     * Furthest player screenX reached before a death; onEnterState for state 3 turns it into a
     * checkpoint, and a stage clear resets it to 0.
     */
    public int maxProgress;
    /**
     * Player sprite drawn beside the lives count on the pause screen, recreated each time state 2
     * is entered.
     */
    public Player previewPlayer;

    /**
     * Whether item buttons are shown during play; read from the is_item_available setting.
     */
    public boolean itemsAvailable;
    public boolean started;
    /**
     * Set once the ending music has started at frame 140 of world 8's final clear, so entering
     * state 6 does not restart it.
     */
    public boolean bgmStopped;
    public boolean superMushroomOn;
    public boolean fireFlowerOn;
    /**
     * Coin count drawn in the HUD next to the flagpole icon; restartGame and setupControls reset
     * it to 0.
     */
    public int coinTotal;

    public Button nextButton;
    public Button prevButton;

    public ButtonStyle esFont;
    public ButtonStyle ptFont;

    /**
     * Four item buttons in slot order, whose altText holds the item type 6, 7, 8 or 9; slots 2 and
     * 3 are SelectionFrame toggles.
     */
    public ComponentList itemButtons;
    /**
     * Boxed Integer counts parallel to itemButtons; counts are replaced by removing and
     * reinserting at the same index.
     */
    public ComponentList itemCounts;
    /**
     * Pointer ids currently holding the shoot button, jump button or virtual pad; -1 means no
     * pointer, as onEnter and onTouchUp set.
     */
    public int shootPointer;
    public int jumpPointer;
    public int dpadPointer;
    /**
     * Last pointer position of the pad touch, used by onTouchMoveId to compute per-move deltas
     * rather than offsets from the pad centre.
     */
    public double lastTouchX;
    public double lastTouchY;
    /**
     * Platform the player died on or entered; its map gives the destination stage and cell used
     * when deadTimer reaches 60.
     */
    public Platform deadObject;
    /**
     * Frame counter of the death or pipe sequence; 0 means idle, killPlayer sets 1 and resetPlayer
     * clears it.
     */
    public int deadTimer;
    public boolean holeDeath;
    /**
     * Stage id reloaded on the next entry to state 3, so a retry resumes the stage where the
     * player last was rather than menuIndex's world start.
     */
    public int savedStage;
    public Vine hero;
    /**
     * Non-zero while a scripted sequence runs; in steps 2 and 3 it counts frames.
     */
    public int transitionTimer;
    /**
     * Non-zero after triggerBurst starts the boss defeat; counts frames and moves to the clear
     * tally once past 120.
     */
    public int endTimer;
    public Color2 backgroundColor;
    /**
     * Score shown during the clear tally; it starts at the score before bonuses and climbs while
     * the real score already holds them.
     */
    public int displayScore;

    // Stage ids are packed as world * 1000 + stage.
    public static int packStage(int world, int stage) {
        return world * 1000 + stage;
    }

    public static int stageWorld(int id) {
        return id / 1000;
    }

    /**
     * World 8 counts both stage 4 and stage 403 (id 8403) as last; every other world only stage 4.
     */
    public static boolean isLastStageOfWorld(int id) {
        int world = stageWorld(id);
        int stage = id % 1000;
        return world == 8 ? stage == 4 || stage == 403 : stage == 4;
    }

    @Override
    public final void drawSubScreen(PaintCanvas g) {
        // The canvas is in world space after drawExtra scaled by zoomScale and translated by the
        // camera; this translate-then-unscale undoes that so the base class draws in screen
        // coordinates, and popMatrix restores world space afterwards.
        g.pushMatrix();
        // With no camera the canvas is left as is, which is correct only because drawExtra does
        // not run without one either.
        Vector2 cam = game.getViewCamera();
        if (cam != null) {
            int dx = viewWidth() / 2;
            int dy = viewHeight() / 2;
            // Example: view width 800 and camera x 1000 give dx 400, so the canvas moves 600
            // right, cancelling drawExtra's shift of -600.
            g.translateCanvas(-((int) (dx - cam.posX)), -((int) (dy - cam.posY)));
            double scale = zoomScale;
            g.scaleCanvas(1.0 / scale);
        }
        super.drawSubScreen(g);
        g.popMatrix();
    }

    @Override
    public final void drawPauseMenu(PaintCanvas g) {
        // Same screen-space restore as drawSubScreen, for the pause menu overlay.
        g.pushMatrix();
        Vector2 cam = game.getViewCamera();
        if (cam != null) {
            int dx = viewWidth() / 2;
            int dy = viewHeight() / 2;
            g.translateCanvas(-((int) (dx - cam.posX)), -((int) (dy - cam.posY)));
            double scale = zoomScale;
            g.scaleCanvas(1.0 / scale);
        }
        super.drawPauseMenu(g);
        g.popMatrix();
    }

    @Override
    public final void drawGame(final PaintCanvas g) {
        // In the picker state, the HUD draws only when the game is in phase 2, subphase 1 and the
        // picker is not in sub-step 1 or 2.
        if (state == 0) {
            if (!(game.phase == 2 && game.subPhase == 1)) {
                return;
            }
            switch (currentState) {
                case 1:
                case 2: {
                    return;
                }
                default:
            }
        }
        switch (state) {
            case 7: {
                return;
            }
            default:
        }

        // A grey band across the bottom margin holds the controls; states 2 and 5 draw their own
        // full-screen backgrounds instead.
        if (state != 2 && state != 5) {
            g.applyColor(backgroundColor);
            g.fillRect(0, height - bottomMargin - 2, width + 1, bottomMargin + 3);
        }

        if (state == 0) {
            // The world and stage labels sit above the next button, and that button is only shown
            // once the game has been cleared, so the picker text appears only then.
            if (nextButton.visible) {
                g.applyEffect(smallFont);
                String text1 = coinCount2 + " - " + subStage;
                int y = nextButton.lastY;
                String text2 = AppState.dialogs.lookup(CharacterNames.prefixFor(gameId) + "start_stage");
                g.drawOutlinedText(text2, width / 2, y - 36, Color2.WHITE, Color2.DARK_GRAY, 2);
                g.drawOutlinedText(text1, width / 2, y, Color2.WHITE, Color2.DARK_GRAY, 2);
            }
        } else {
            Localizer dictionary = AppState.dialogs;
            g.applyEffect(smallFont);
            String text1 = worldTitle();
            g.drawOutlinedTextAt(text1, width - g.measureTextWidth(text1) - 10, 26, Color2.WHITE, Color2.DARK_GRAY, 2);
            // During the clear tally the counting displayScore is shown instead of the
            // already-increased real score.
            String licenseText = NameUtil.format(state == 4 ? displayScore : game.getScore(), "");
            int xPos = width - g.measureTextWidth(licenseText) - 10;
            // On the final clear screen the score is greyed and, when coins were earned, their
            // value times ten is drawn on top; pointsToAdd was score / 10, so this is the score
            // rounded down to a multiple of ten.
            if (state == 6) {
                g.applyColor(Color2.GRAY);
                g.drawTextAt(licenseText, xPos, 52);
                int delta = pointsToAdd;
                if (delta != 0) {
                    licenseText = "" + delta * 10;
                    int deltaX = width - g.measureTextWidth(licenseText) - 10;
                    g.drawOutlinedTextAt(licenseText, deltaX, 52, Color2.WHITE, Color2.DARK_GRAY, 2);
                }
            } else {
                g.drawOutlinedTextAt(licenseText, xPos, 52, Color2.WHITE, Color2.DARK_GRAY, 2);
            }
            String label = dictionary.lookup("e_score");
            String lang = AppState.primaryLayer.lookup("lang");
            // Spanish and Portuguese score labels use the 14- and 12-point styles instead of
            // smallFont.
            if (lang.equals("es")) {
                g.applyEffect(esFont);
            } else if (lang.equals("pt")) {
                g.applyEffect(ptFont);
            }
            g.drawOutlinedTextAt(label, xPos - g.measureTextWidth(label) - 10, 52, Color2.WHITE, Color2.DARK_GRAY, 2);
            // smallFont is reapplied because the language-specific style may have replaced it for
            // the label.
            g.applyEffect(smallFont);
            licenseText = "" + coinTotal;
            int xPos2 = g.measureTextWidth(licenseText);
            g.drawOutlinedTextAt(licenseText, width - xPos2 - 10, 78, Color2.WHITE, Color2.DARK_GRAY, 2);
            // The "x" sits 20 px left of the coin count, and the flagpole sprite is centred just
            // left of the "x" at the same row.
            int txtWidth = g.measureTextWidth("x");
            g.drawOutlinedTextAt("x", width - txtWidth - 20 - xPos2 - 10, 78, Color2.WHITE, Color2.DARK_GRAY, 2);
            flagpole.setPos(width - txtWidth - 20 - xPos2 - 10 - flagpole.altWidth / 2, 72.0);
            flagpole.draw(g);
            licenseText = "" + timeLeft;
            g.applyEffect(smallFont);
            // The time turns red only during play once 30 or fewer seconds remain; its label uses
            // the same colour and sits 10 px left of the number.
            g.drawOutlinedTextAt(licenseText, width - g.measureTextWidth(licenseText) - 10, 104, state == 3 && timeLeft <= 30 ? Color2.RED : Color2.WHITE, Color2.DARK_GRAY, 2);
            label = dictionary.lookup("e_time");
            g.drawOutlinedTextAt(label, width - g.measureTextWidth(licenseText) - 10 - g.measureTextWidth(label) - 10, 104, state == 3 && timeLeft <= 30 ? Color2.RED : Color2.WHITE, Color2.DARK_GRAY, 2);
        }

        if (state == 6) {
            g.applyColor(Color2.WHITE);
            Typeface font = Typeface.SERIF;
            Paint paint = g.paint;
            paint.setTextSize(40);
            paint.setTypeface(Typeface.create(font, 0));
            String text1 = "" + coinCount;
            int w = g.measureTextWidth(text1);
            // Coin icon position: half the text-plus-icon width is added to the screen centre and
            // the text width, a 10 px gap and half the icon are taken off, then rounded down to a
            // multiple of 5 and kept at least 10 px plus half an icon from the left edge. With
            // text 40, icon 40 and screen width 800 this gives 370.
            coinDisplayY = height / 8;
            coinDisplayX = (w + coinIcon.getWidth()) / 2;
            coinDisplayX += width / 2;
            coinDisplayX -= w;
            coinDisplayX -= 10;
            coinDisplayX -= coinIcon.getWidth() / 2;
            coinDisplayX = coinDisplayX - coinDisplayX % 5;
            coinDisplayX = Math.max(coinDisplayX, 10 + coinIcon.getWidth() / 2);
            g.drawImageCentered(coinIcon, coinDisplayX, coinDisplayY + 2);
            // The count is centred at width/2 + (w + iconWidth)/2 - w/2; with the numbers above
            // that is 420, just right of the icon.
            g.drawOutlinedText(text1, width / 2 + (w / 2 + (w + coinIcon.getWidth()) / 2) - w, coinDisplayY, Color2.WHITE, Color2.DARK_GRAY, 2);
        }

        // Item counts are drawn only when the first item button is visible, which onEnterState
        // allows only during play with items on.
        if (((app.draw.Button) itemButtons.get(0)).visible) {
            g.applyColor(Color2.WHITE);
            g.applyEffect(CharacterNames.itemEffect);
            for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
                String text1 = "x " + itemCounts.get(i);
                app.draw.Button btn = (app.draw.Button) itemButtons.get(i);
                // Each "x n" label is right-aligned to its button's right edge and placed 4 px
                // below its bottom edge.
                int xPos = btn.getWidth() + btn.getX() - g.measureTextWidth(text1);
                int yPos = btn.getHeight() + btn.getY() + 4 + g.getAscent();
                g.drawTextAt(text1, xPos, yPos);
            }

            // With items turned off the buttons are still drawn here, with a highlight spanning
            // the first to the last button.
            if (!itemsAvailable) {
                for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
                    ((app.draw.Button) itemButtons.get(i)).draw(g);
                }
                drawHighlight(g, (app.draw.Button) itemButtons.get(0), (app.draw.Button) itemButtons.get(itemButtons.items.size() - 1));
            }
        }

        // The clear message shows on a world's last stage, either on the final clear screen or in
        // tally sub-step 1.
        if ((state == 4 || state == 6) && (state == 6 || currentState == 1) && isLastStageOfWorld(menuIndex)) {
            ButtonStyle textStyle = new ButtonStyle(18, 0);
            textStyle.textStyle.applyTo(g.paint);
            Localizer dictionary = AppState.dialogs;
            String text;
            String areaId = CharacterNames.prefixFor(gameId);
            int idx = height / 2;
            text = dictionary.lookup(areaId + "stage_clear");
            g.drawOutlinedText(text, width / 2, idx - 90, Color2.WHITE, Color2.BLACK, 2);
            // The world-specific second message appears after frame 140 (or at once on the final
            // screen), looked up as stage_clear followed by the world number and wrapped to the
            // screen width minus 80 px.
            if (state == 6 || 140 < frameCount) {
                text = stageWorld(menuIndex) + "";
                String text2 = dictionary.lookup(areaId + "stage_clear" + text);
                ComponentList lines = ReaderUtils.wrapText(text2, width - 80, textStyle);
                for (int i = lines.items.size() - 1; i >= 0; i--) {
                    String line = (String) lines.get(i);
                    // Wrapped lines are drawn 40 px apart, starting at the vertical centre.
                    g.drawOutlinedText(line, width / 2, idx + i * 40, Color2.WHITE, Color2.BLACK, 2);
                }
            }
        }
    }

    @Override
    public final void playDecideSound() {
        // The decide sound is skipped on the title and lives screen.
        if (state == 2) {
            return;
        }
        super.playDecideSound();
    }

    @Override
    public final void restartGame() {
        // Resets a whole run: coins, lives, score and player form, then re-enters the configured
        // start state (2).
        coinTotal = 0;
        lives = 2;
        game.setScore(0);
        if (player != null) {
            player.setForm(0);
        }
        startState(startState);
    }

    @Override
    public final void updateBonusCoins() {
        // The title and lives screen moves to play once frameCount passes timeLimit; onTouchDown
        // can jump frameCount forward to shorten this.
        if (state == 2) {
            if (timeLimit < frameCount) {
                startState(3);
            }
        } else {
            GameScreen g = game;
            if (state == 3) {
                // Death or pipe sequence: at frame 20 a fall only stops the player, other deaths
                // hand control back through resetPlayer; at frame 60 the stage behind deadObject
                // is loaded.
                if (deadTimer > 0) {
                    deadTimer += 1;
                    if (deadTimer == 20) {
                        if (holeDeath) {
                            player.ended = false;
                            player.velX = 0.0;
                            player.velY = 0.0;
                        } else {
                            resetPlayer();
                        }
                    } else if (deadTimer == 60) {
                        // The destination cell is converted to pixels to look for a hazard there;
                        // killPlayer restarts deadTimer at 1 with that hazard, and when none is
                        // found resetPlayer clears it after the player and camera are moved to the
                        // cell.
                        DirectionalInfo info = deadObject.map;
                        savedStage = packStage(stageWorld(menuIndex), info.stage);
                        loadStage(savedStage);
                        int cellX = info.cellX;
                        int pixelX = StageMath.cellToPixelX(cellX);
                        int cellY = info.cellY;
                        int pixelY = StageMath.cellToPixelY(cellY);
                        Platform hazard = map.findHazardAt(pixelX, pixelY);
                        killPlayer(false, hazard);
                        if (hazard == null) {
                            player.setPosition(cellX, cellY);
                            g.getViewCamera().posX = player.screenX;
                            resetPlayer();
                        }
                    }
                } else if (endTimer > 0) {
                    endTimer += 1;
                    // Local copy of the field after the increment; after 120 frames of the boss
                    // sequence the clear tally starts.
                    int endTimer = this.endTimer;
                    if (120 < endTimer) {
                        startState(4);
                    }
                } else if (transitionTimer > 0) {
                    // Step 0 waits for the vine's state to become 1, then lines the player up with
                    // its centre and attaches through onCollideEnemy.
                    if (itemPhase == 0) {
                        if (hero.state == 1) {
                            itemPhase = 1;
                            player.setPosX(hero.screenX - player.altWidth / 2);
                            player.flipped = true;
                            player.onCollideEnemy(hero);
                        }
                    } else if (itemPhase == 1) {
                        // Step 1 holds up until the player's vertical centre is within 15 px below
                        // the vine's landY, then one run-right update is applied and step 2 starts
                        // counting from 1.
                        if (player.health != 0) {
                            player.up = true;
                        }
                        int x1 = player.screenY + (int) ((double) (player.altHeight / 2));
                        if (x1 <= hero.landY + 15.0) {
                            if (player.health != 0) {
                                player.up = false;
                            }
                            player.setRunRight(true);
                            player.update(null);
                            transitionTimer = 1;
                            itemPhase = 2;
                        }
                    } else if (itemPhase == 2) {
                        // After 20 more frames the player is released, dash is restored when
                        // toggled on, and the game timer restarts.
                        transitionTimer += 1;
                        if (20 < transitionTimer) {
                            player.setRunRight(true);
                            player.update(null);
                            transitionTimer = 0;
                            player.setFrozen(false);
                            player.fixed = false;
                            player.onVine = false;
                            if (dashToggle && dashing) {
                                player.setRunLeft(true);
                                player.shotCount = 1;
                            }
                            g.getTimer().start();
                        }
                    } else if (itemPhase == 3) {
                        // Step 3 waits 150 frames, then loads the stage and cell named by
                        // map.fallGoto, restarts the stage music and the timer; with no fallGoto
                        // it returns and waits again next frame.
                        transitionTimer += 1;
                        if (150 < transitionTimer) {
                            int[] info = map.fallGoto;
                            if (info == null) {
                                return;
                            }
                            loadStage(savedStage = packStage(stageWorld(menuIndex), info[0]));
                            player.setFrozen(false);
                            player.setPosition(info[1], info[2]);
                            if (dashToggle && dashing) {
                                player.setRunLeft(true);
                                player.shotCount = 1;
                            }
                            g.getViewCamera().posX = player.screenX;
                            AppState.images.stop();
                            AppState.images.play(getBgmName(3, null), true);
                            g.getTimer().start();
                            transitionTimer = 0;
                        }
                    }
                }
                if (autoScroll) {
                    player.setRunRight(true);
                }
                // At zero time the player takes 1000 damage once; the health check keeps it from
                // repeating while the death plays out.
                timeLeft = remainingTime();
                if (timeLeft <= 0) {
                    timeLeft = 0;
                    if (player.health > 0) {
                        player.takeDamage(1000, player);
                    }
                }
                // In toggle mode the shoot button's checked look follows the dashing flag each
                // frame.
                if (dashToggle) {
                    shootButton.setChecked(dashing);
                }
                // Until the player's death finishes, nothing further happens this frame.
                if (!player.isExpired()) {
                    return;
                }
                if (maxProgress < player.screenX) {
                    maxProgress = player.screenX;
                }
                // resetGameState saves item counts and selections before lives are counted; with
                // lives 0 the game ends, otherwise a life is spent and the title and lives screen
                // shows again.
                resetGameState();
                if (lives == 0) {
                    startState(5);
                    return;
                }
                lives -= 1;
                startState(2);
            } else if (state == 4) {
                if (currentState == 1) {
                    // Tally sub-step 1 moves one second per frame from timeLeft into displayScore;
                    // the real score already received the full bonus on entry to state 4.
                    if (0 < timeLeft) {
                        timeLeft -= 1;
                        displayScore += scorePerTime;
                    }
                    // Every 15 frames one burst is played at a random spot up to 150 px either
                    // side of the camera and up to 200 px above it, adding burstScore to the
                    // displayed score.
                    if (burstShots != 0 && frameCount % 15 == 0) {
                        Vector2 cam = g.getViewCamera();
                        double x = cam.posX - 150;
                        x += AppState.sound.nextInt(300);
                        double y = cam.posY - AppState.sound.nextInt(200);
                        displayScore += burstScore;
                        g.addEffect(new Explosion(x, y, 2.0));
                        g.queueSound("burst");
                        burstShots -= 1;
                    }
                }
                if (isLastStageOfWorld(menuIndex)) {
                    if (currentState == 0) {
                        if (frameCount == 1) {
                            AppState.images.stop();
                        }
                        // On a world's last stage the player walks right at speed 2 until its
                        // right edge is within 30 px of the last cannon's left edge, then the
                        // clear music starts and sub-step 1 begins.
                        player.velX = 2.0;
                        Sprite x1 = map.lastCannon;
                        int x2 = x1.screenX - x1.altWidth / 2;
                        if (x2 - 30 > player.screenX + player.altWidth / 2) {
                            return;
                        }
                        player.velX = 0.0;
                        AppState.images.play(super.getBgmName(4, null), false);
                        changeState(1);
                    } else if (currentState == 1) {
                        // World 8 has no next world: its ending music starts at frame 140, and
                        // onTouchDown moves to the final clear screen.
                        if (stageWorld(menuIndex) == 8) {
                            if (frameCount == 140) {
                                bgmStopped = true;
                                AppState.images.play(super.getBgmName(6, null), false);
                            }
                        } else if (endFrame < frameCount) {
                            // Other worlds continue at the next world's stage 1 after endFrame,
                            // through the title and lives screen.
                            menuIndex = packStage(stageWorld(menuIndex) + 1, 1);
                            savedStage = menuIndex;
                            startState(2);
                        }
                    }
                } else if (currentState == 0) {
                    // On a normal stage a super player must first leave the screen, otherwise the
                    // music starts as soon as the player is no longer ended; then sub-step 1
                    // begins.
                    if (player.isSuper()) {
                        if (!player.isOffScreen()) {
                            return;
                        }
                        AppState.images.play(super.getBgmName(4, null), false);
                    } else if (!player.ended) {
                        AppState.images.play(super.getBgmName(4, null), false);
                    } else {
                        return;
                    }
                    changeState(1);
                } else if (currentState == 1 && endFrame < frameCount) {
                    // After endFrame the next stage of the same world is loaded, for example 2003
                    // becomes 2004.
                    menuIndex = packStage(stageWorld(menuIndex), menuIndex % 1000 + 1);
                    savedStage = menuIndex;
                    startState(2);
                }
            } else if (state == 5) {
                // Game over buttons appear at frame 50, or at once when coming back from state 7.
                if ((previousState == 7 && frameCount == 1) || frameCount == 50) {
                    retryButton.setVisible(true);
                    scoreButton.setVisible(true);
                    shareButton.setVisible(true);
                    toTitleButton.setVisible(true);
                    backToGameListButton.setVisible(true);
                }
            } else if (state == 6) {
                super.updateBonusCoins();
            }
        }
    }

    @Override
    public final void resetGameState() {
        // Saves item counts and selections as comma lists in slot order, for example "2,0,1,3" and
        // "false,false,true,false"; the first two slots are plain buttons, so their selection is
        // always written as false.
        StringBuilder possessions = new StringBuilder();
        StringBuilder selections = new StringBuilder();
        for (int l = 0; l < 4; ++l) {
            if (l != 0) {
                possessions.append(",");
                selections.append(",");
            }
            int count = (int) itemCounts.get(l);
            possessions.append(count);
            app.draw.Button btn = (app.draw.Button) itemButtons.get(l);
            SelectionFrame b = btn instanceof SelectionFrame ? (SelectionFrame) btn : null;
            boolean state = b == null ? false : b.selected;
            selections.append(state);
        }
        saveString("item_possessions", possessions.toString());
        saveString("item_selections", selections.toString());
        // HUD refresh after saving so the shown values match the stored ones.
        refreshHud();
    }

    @Override
    public final void onGameStart() {
        Vector2 cam = game.getViewCamera();
        if (cam == null) {
            return;
        }
        // The camera stays put while auto-scrolling or before a player exists.
        if (player == null || autoScroll) {
            return;
        }
        double target = player.posX;
        // While frozen outside a pipe the camera drifts by the player's x speed instead of
        // snapping to the player.
        if (player.frozen && !player.onPipe) {
            target = cam.posX + player.velX;
        }
        // The camera centre is clamped so the view never passes the stage bounds; with bounds 0 to
        // 3000 and a view 800 wide the centre stays between 400 and 2600.
        int offset = viewWidth() / 2;
        int viewLeft = map.stageBounds[0] + offset;
        int viewRight = map.stageBounds[1] - offset;
        if (target < viewLeft) {
            target = viewLeft;
        } else if (viewRight < target) {
            target = viewRight;
        }
        cam.posX = target;
    }

    @Override
    public final void initClearScreen() {
        // Returning from state 7 keeps the coins already added; otherwise one coin is earned per
        // ten points, so a score of 12345 adds 1234 to the saved coins.
        if (previousState != 7) {
            GameScreen g = game;
            coinCount = g.getSavedCoinNum();
            pointsToAdd = (int) (g.getScore() / 10);
            g.saveCoinNum(coinCount + pointsToAdd);
        }
    }

    /**
     * Enters world space: scale by zoomScale, then shift so the camera position lands at the view
     * centre; the draw overrides above invert this.
     */
    @Override
    public final void drawExtra(PaintCanvas g, Vector2 cam) {
        double scale = zoomScale;
        g.scaleCanvas(scale);
        int pX = (int) (viewWidth() / 2 - cam.posX);
        int pY = (int) (viewHeight() / 2 - cam.posY);
        g.translateCanvas(pX, pY);
    }

    @Override
    public final void drawOverlay(PaintCanvas pc, int viewX, int viewY, int wX, int wY) {
        map.drawArea(pc, viewX, viewY, wX, wY);
    }

    /**
     * The StageLoader is wired back to this screen both as listener and as gameState, which
     * drawBackground uses to read view sizes.
     */
    @Override
    public final ForwardingListener createListener() {
        StageLoader stageLoader = new StageLoader();
        stageLoader.blocks = new ComponentList();
        stageLoader.bgColor = StageLoader.blueColor;
        stageLoader.objectList = new ComponentList();
        stageLoader.gameView = (GameScreen) AppState.renderer;
        stageLoader.listener = this;
        stageLoader.gameState = this;
        return stageLoader;
    }

    @Override
    public final BaseScreen createSubScene() {
        TutorialScene tutorialScene = new TutorialScene();
        tutorialScene.init();
        return tutorialScene;
    }

    @Override
    public final void resetSelection() {
        // Choosing a selection resets both the current and the saved stage id to 0.
        savedStage = menuIndex = 0;
    }

    @Override
    public final PageSwitcherScreen createPauseMenu() {
        String prefix = CharacterNames.prefixFor(gameId);
        PageSwitcherScreen pauseMenu = new PageSwitcherScreen();
        // Ground-stage music is the default; the five type-3 entries use ids "0" to "4", matching
        // the stage types getBgmFileName switches on.
        BgmEntry defaultBgm = new BgmEntry(3, "0", NameUtil.joinKey(prefix, "bgm_type_ground_stage"));
        ComponentList bgm = new ComponentList();
        bgm.add(new BgmEntry(3, "0", NameUtil.joinKey(prefix, "bgm_type_ground_stage")));
        bgm.add(new BgmEntry(3, "1", NameUtil.joinKey(prefix, "bgm_type_underground_stage")));
        bgm.add(new BgmEntry(3, "2", NameUtil.joinKey(prefix, "bgm_type_castle_stage")));
        bgm.add(new BgmEntry(3, "3", NameUtil.joinKey(prefix, "bgm_type_sky_stage")));
        bgm.add(new BgmEntry(3, "4", NameUtil.joinKey(prefix, "bgm_type_sea_stage")));
        bgm.add(new BgmEntry(10, null, NameUtil.joinKey(prefix, "bgm_type_miss")));
        bgm.add(new BgmEntry(6, null, "bgm_type_ending"));
        ComponentList groupLabels = new ComponentList();
        groupLabels.add("bgm_type_game");
        BgmMenu bgmMenu = new BgmMenu(this, defaultBgm, bgm, groupLabels);
        // Pages 0 to 4 are music, keyboard, settings, power-ups and character editor; page 0 opens
        // first.
        pauseMenu.replacePage(0, bgmMenu);
        KeyboardSettingsPage keyboardSettingsPage = new KeyboardSettingsPage(this);
        keyboardSettingsPage.init();
        pauseMenu.replacePage(1, keyboardSettingsPage);
        SettingsScene settingsScene1 = new SettingsScene(this);
        settingsScene1.init();
        pauseMenu.replacePage(2, settingsScene1);
        PowerUpSettingsPage powerUpSettingsPage = new PowerUpSettingsPage(this);
        powerUpSettingsPage.init();
        pauseMenu.replacePage(3, powerUpSettingsPage);
        CharacterEditor characterEditor = new CharacterEditor(this);
        characterEditor.init();
        pauseMenu.replacePage(4, characterEditor);
        pauseMenu.setCurrentChild(0);
        return pauseMenu;
    }

    @Override
    public final boolean isPausableState(int s) {
        // The picker, the title and lives screen and state 7 cannot be paused.
        switch (s) {
            case 0:
            case 2:
            case 7: {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String getBgmName(int type, String id) {
        // A saved override named "bgm<type>_<id>" wins over the default file; for stage music
        // without an id, the key uses the current stage type, so each stage type can have its own
        // track.
        if (id != null) {
            return getSavedString("bgm" + type + "_" + id, getBgmFileName(type, id));
        } else if (type == 3 && map != null) {
            return getSavedString("bgm" + type + "_" + map.stageType, getBgmFileName(type, null));
        }
        return super.getBgmName(type, null);
    }

    @Override
    public final void onEnter() {
        // All held pointers are forgotten, so a release arriving later is ignored.
        dpadPointer = -1;
        shootPointer = -1;
        jumpPointer = -1;
        Logger.log("touchUp");
    }

    @Override
    public final void layoutGameOverButtons() {
        // The five game-over buttons get one width and are laid out in rows of two, two and one,
        // 30 px apart, starting 220 px above the bottom.
        app.draw.Button.matchWidths(retryButton, scoreButton, shareButton, toTitleButton, backToGameListButton);
        int gap = 30;
        int above = retryButton.getHeight() + gap;
        int lowerY = height - 220;
        ViewComponent.layoutRowCentered(width / 2, lowerY, retryButton, scoreButton);
        ViewComponent.layoutRowCentered(width / 2, lowerY + above, shareButton, toTitleButton);
        ViewComponent.layoutRowCentered(width / 2, lowerY + above * 2, backToGameListButton);
    }

    @Override
    public final String getBgmFileName(int type, String id) {
        // Music type 0 has no file.
        if (type == 0) {
            return null;
        }
        if (type == 3) {
            if (map == null) {
                return "bgm12";
            }
            // An explicit id overrides the loaded stage's type; types 1 to 4 have their own tracks
            // and anything else, including no stage loaded, uses the default track.
            int stype = map.stageType;
            if (id != null) {
                stype = Integer.parseInt(id);
            }
            if (stype == 1) {
                return "bgm15";
            }
            if (stype == 2) {
                return "bgm17";
            }
            if (stype == 3) {
                return "bgm18";
            }
            if (stype == 4) {
                return "bgm19";
            }
            return "bgm12";
        } else if (type == 4) {
            return "bgm13";
        } else if (type == 10) {
            return "bgm14";
        } else if (type == 5) {
            return "bgm16";
        } else if (type == 6) {
            return "bgm20";
        }
        return super.getBgmFileName(type, id);
    }

    /**
     * An extra life: lives go up by one and a rising "1UP" label lasts 60 frames.
     */
    public final void spawnOneUp(double x, double y) {
        ++lives;
        FloatingText label = new FloatingText(x, y, 0);
        label.text = "1UP";
        label.style = new ButtonStyle(16);
        label.fillColor = Color2.WHITE;
        label.outlineColor = Color2.LIGHT_GRAY;
        label.lifetime = 60;
        label.speed = -1.0;
        game.addEffect(label);
        game.queueSound(CharacterNames.prefixFor(gameId) + "one_up");
    }

    @Override
    public final boolean getDefaultBoolean(String key) {
        // Defaults for settings keys not yet saved; other keys fall back to the base class.
        if (key.equals("is_item_available")) {
            return true;
        } else if (key.equals("ids")) {
            return true;
        } else if (key.equals("dash_toggle")) {
            return true;
        } else if (key.equals("hole_jump_available")) {
            return true;
        } else if (key.equals("air_jump_available")) {
            return false;
        } else if (key.equals("auto_item_collection")) {
            return false;
        } else if (key.equals("is_ground_slippery")) {
            return false;
        } else if (key.equals("is_kinoko_no_damage")) {
            return true;
        } else if (key.equals("is_kinoko_super_big")) {
            return true;
        } else if (key.equals("is_fire_huge")) {
            return true;
        } else if (key.equals("is_fire_bound")) {
            return false;
        }
        return super.getDefaultBoolean(key);
    }

    public final void spawnScorePopup(double x, double y, int pts) {
        // Zero points show nothing; 10000 or more gives an extra life instead of points, so
        // scoreAt's 10000 fallback becomes a 1UP.
        if (pts == 0) {
            return;
        }
        if (10000 <= pts) {
            spawnOneUp(x, y);
            return;
        }
        // Points are added directly to the game score and shown as a rising label for 60 frames.
        game.score += pts;
        FloatingText label = new FloatingText(x, y, 1);
        label.text = NameUtil.format(pts, "");
        label.style = new ButtonStyle(16);
        label.fillColor = Color2.WHITE;
        label.outlineColor = Color2.LIGHT_GRAY;
        label.lifetime = 60;
        label.speed = -1.0;
        game.addEffect(label);
    }

    public final void useItemSlot(int itemType) {
        // Item types 6 to 9 map to slots 0 to 3; for example type 8 uses slot 2.
        int slot = itemType - 6;
        // The count is removed and reinserted at the same index, which replaces it without
        // reordering the list.
        int count = (int) itemCounts.items.remove(slot);
        app.draw.Button button = (app.draw.Button) itemButtons.get(slot);
        --count;
        itemCounts.insert(slot, count);
        // A fading dot in the particle colour is added at the button's last position.
        FadingDot dot = new FadingDot(button.lastX, button.lastY, 6);
        Color2 color = CharacterNames.particleColor;
        dot.red = Color.red(color.argb);
        dot.green = Color.green(color.argb);
        dot.blue = Color.blue(color.argb);
        AppState.renderer.foregroundEffects.add(dot);
        // An emptied slot is disabled, and a toggle item (8 or 9) is also switched off.
        if (count == 0) {
            button.setInteractive(false);
            if (itemType == 8) {
                superMushroomOn = false;
            } else if (itemType == 9) {
                fireFlowerOn = false;
            }
        }
    }

    /**
     * Hands control back after a pipe or death pause: pipe mode and freeze end, dash is reapplied,
     * stage music resumes and the timer restarts.
     */
    public final void resetPlayer() {
        player.setPipeMode(false, false, null);
        player.setFrozen(false);
        if (dashToggle && dashing) {
            player.setRunLeft(true);
            player.shotCount = 1;
        }
        // Clearing deadTimer stops the death sequence in updateBonusCoins.
        deadObject = null;
        deadTimer = 0;
        AppState.images.play(getBgmName(3, null), true);
        game.getTimer().start();
    }

    @Override
    public final String getDefaultString(String key) {
        // Default keyboard bindings; unknown keys return null.
        if (key.equals("key_up")) {
            return "I";
        } else if (key.equals("key_down")) {
            return "K";
        } else if (key.equals("key_left")) {
            return "J";
        } else if (key.equals("key_right")) {
            return "L";
        } else if (key.equals("key_dash")) {
            return "SHIFT";
        } else if (key.equals("key_jump")) {
            return "Z";
        }
        return null;
    }

    public final int scoreAt(int idx) {
        int[] table = scoreTable;
        // Out-of-range indexes are handled: negative uses the first entry, past the end returns
        // 10000; for example index 4 gives 1000 and index 9 gives 10000.
        return table.length <= idx ? 10000 : table[idx < 0 ? 0 : idx];
    }

    public final int viewWidth() {
        // Example: a draw width of 960 at zoom 1.2 gives a view 800 units wide.
        return (int) (game.getDrawWidth() / zoomScale);
    }

    public final int viewHeight() {
        // Content height is converted to draw units by the draw scale, then shrunk by the zoom.
        double v = getContentHeight();
        double width = game.getDrawScale();
        return (int) (v / width / zoomScale);
    }

    public final int remainingTime() {
        // Integer seconds truncated toward zero: 180000 ms with 61500 elapsed gives 118; the value
        // can go negative, which updateBonusCoins clamps to 0.
        return (int) ((timeLimitMillis - game.getTimer().elapsed) / 1000);
    }

    public final double viewTop() {
        Vector2 cam = game.getViewCamera();
        if (cam == null) {
            // Without a camera the top of the view is taken as 0.
            return 0;
        }
        return cam.posY - viewHeight() / 2;
    }

    @Override
    public final void dispose() {
        // The player's children are released and its end flag and fire target cleared before the
        // base class disposes the rest.
        if (player != null) {
            player.destroyChildren();
            player.ended = false;
            player.fireTarget = null;
        }
        super.dispose();
    }

    public final String worldTitle() {
        int world = stageWorld(menuIndex);
        int stageNo = menuIndex % 1000;
        String areaId = CharacterNames.prefixFor(gameId);
        // The localized "world" text has its "$s" replaced by "world - stage", for example "2 -
        // 3".
        String base = AppState.dialogs.lookup(areaId + "world");
        return base.replace("$s", world + " - " + stageNo);
    }

    public final String getShareSuffix() {
        return "";
    }

    public final boolean isStarted() {
        return started;
    }

    public final void setupControls() {
        // Reads control settings, resets the run's coins, progress and score, and starts again
        // from world 1, stage 1.
        dashToggle = getBooleanSetting("dash_toggle");
        // Each configured key name is passed to checkKeyName in turn.
        checkKeyName(getSettingString("key_up"));
        checkKeyName(getSettingString("key_down"));
        checkKeyName(getSettingString("key_left"));
        checkKeyName(getSettingString("key_right"));
        checkKeyName(getSettingString("key_dash"));
        checkKeyName(getSettingString("key_jump"));
        itemsAvailable = getBooleanSetting("is_item_available");
        savedStage = menuIndex = packStage(1, 1);
        coinTotal = 0;
        maxProgress = 0;
        game.setScore(0);
        // In dash-toggle mode the shoot button's pressed image is the same button picture
        // recoloured, mapping two source colours to two target colours.
        if (getBooleanSetting("dash_toggle")) {
            StringBuilder stringBuilder = new StringBuilder();
            String shootPath = Drawing.resolveImagePath(gameId, "shoot_button.png", stringBuilder);
            SpriteImage buttonImage = new SpriteImage(shootPath);
            buttonImage.setSize(120, 120);
            int[] from = new int[2];
            Color2 color1 = new Color2(140, 190, 60);
            int color2 = Color2.WHITE.argb;
            from[0] = color1.argb;
            from[1] = color2;
            int[] to = new int[0x2];
            Color2 color3 = new Color2(255, 255, 70);
            Color2 color4 = new Color2(255, 110, 0);
            to[0] = color3.argb;
            to[1] = color4.argb;
            ColorMapper colorMapper = new ColorMapper(from, to);
            SpriteImage image = ReaderUtils.applyFilter(buttonImage, colorMapper);
            shootButton.pressedImage = image;
        }
        // Stage counters and game objects are cleared last, after menuIndex is set, because
        // endFrame depends on it.
        resetStageState();
    }

    @Override
    public final void initButtons() {
        super.initButtons();
        // Base buttons are built first, then zoom, lives, pad mode, camera and player are set
        // before the first stage loads.
        zoomScale = 1.2;
        lives = 2;
        GameScreen g = game;
        map = (StageLoader) g.getMap();
        DirectionalPad directionButton = g.getDirectionButton();
        directionPad = directionButton;
        directionButton.mode = 0;
        directionButton.lastDirection = 0;
        g.setViewCamera(new Vector2());
        g.setMine(player = new Player());
        int firstStage = packStage(1, 1);
        menuIndex = firstStage;
        savedStage = firstStage;
        // Loading happens before clearEnemies, so enemies left from loading are removed.
        loadStage(firstStage);
        g.clearEnemies();
    }

    public final void resetStageState() {
        started = false;
        deadTimer = 0;
        endTimer = 0;
        burstShots = 0;
        // Last stages get the longer tally because of the walk to the cannon and the clear
        // message.
        endFrame = isLastStageOfWorld(menuIndex) ? 320 : 180;
        final GameScreen g = game;
        g.clearEnemies();
        g.clearFieldObjects();
        g.clearItems();
        g.clearEffects();
        g.clearPending();
        // The timer is zeroed so remainingTime reads the full limit.
        g.getTimer().elapsed = 0;
        timeLeft = remainingTime();
        StageLoader map = this.map;
        // Sea stages (type 4) delay the first spawn to 600; others use 100.
        map.nextSpawnTime = map.stageType == 4 ? 600 : 100;
        map.nextJugemuTime = 0;
        map.nextCannonTime = 0;
        // A leftover jugemu object is recycled and detached so the new attempt starts without it.
        if (map.jugemuObject != null) {
            map.jugemuObject.recycle();
            map.jugemuObject = null;
        }
    }

    public final void loadStage(int id) {
        // The game's count is zeroed before the loader builds the stage.
        game.setCount(0);
        map.loadStage(id);
    }

    public final void triggerBurst() {
        // The player freezes, the timer stops and the music stops before either outcome.
        player.setFrozen(true);
        GameView g = game;
        g.getTimer().running = false;
        AppState.images.stop();
        // If the last enemy is already dead the player is nudged up 1 px and the tally starts at
        // once; otherwise the enemy enters state 3 and endTimer starts the 120-frame wait.
        if (map.lastEnemy.health == 0) {
            player.setPosY(player.screenY - 1);
            startState(4);
        } else {
            map.lastEnemy.changeState(3);
            endTimer = 1;
            ComponentList blocks = map.blocks;
            for (int i = blocks.items.size() - 1; i >= 0; i--) {
                Block b = (Block) blocks.get(i);
                // Each block whose flags other than bit 14 equal 9 is a Tower and gets a random
                // cooldown of 1 to 50 and a step of 0.3 to 0.5.
                if (b.getFlagsExceptBit14() == 9) {
                    Tower fly = (Tower) b;
                    fly.cooldown = AppState.sound.nextInt(50) + 1;
                    fly.step = (AppState.sound.nextInt(3) + 3) * 0.1;
                }
            }
            g.queueSound("burst2");
        }
    }

    /**
     * falling marks a fall into a hole; it keeps auto-scroll and is checked at deadTimer 20 to
     * stop the player instead of resetting.
     */
    public final void killPlayer(boolean falling, final Platform deadPlatform) {
        GameView g = game;
        g.getTimer().running = false;
        AppState.images.stop();
        deadTimer = 1;
        if (!falling) {
            autoScroll = false;
        }
        holeDeath = falling;
        deadObject = deadPlatform;
        player.setFrozen(true);
        // The player is frozen in pipe mode with the platform; the death sound plays only when a
        // platform was given.
        player.setPipeMode(true, falling, deadPlatform);
        player.ended = true;
        if (deadPlatform != null) {
            g.queueSound(CharacterNames.prefixFor(gameId) + "dead");
        }
    }

    public final void finishStage(boolean cleared) {
        final GameScreen g = game;
        int score = g.getScore();
        // A rank entry with the placeholder name "----" and the current time is added for both a
        // clear and a game over.
        long timestamp = Calendar.getInstance().getTimeInMillis();
        g.insertRankEntry(0, score, "----", timestamp);
        // Only a clear sets the saved flag that unlocks the picker's world buttons.
        if (cleared) {
            saveBoolean("cleared", true);
        }
        refreshHud();
    }

    @Override
    public final boolean onTouchMoveId(double mx, double my, int moveX) {
        if (super.onTouchMoveId(mx, my, moveX)) {
            return true;
        } else if (game.paused) {
            return true;
        }
        if (state == 3) {
            // Pad moves are ignored while the player animates or is frozen.
            if (player.isAnimating() || player.frozen) {
                return false;
            }
            if (moveX == dpadPointer && directionPad.visible) {
                // Deltas come from the previous move event, so steering follows how the finger
                // moves, not where it is relative to the pad centre.
                double maxPixX = mx - lastTouchX;
                double maxPixY = my - lastTouchY;
                lastTouchX = mx;
                lastTouchY = my;
                // Vertical moves need more than 2 px, or more than 0.5 px while fast-falling
                // without horizontal speed.
                double tolerance = 2.0;
                if (player.isFastFalling() && player.velX == 0.0) {
                    tolerance = 0.5;
                }
                // Any rightward move counts when player.flipped is set; otherwise it must exceed 1
                // px. The pad records 2 for right, 8 for left, 4 for down and 1 for up.
                if ((0.0 < maxPixX && player.flipped) || 1.0 < maxPixX) {
                    if (directionPad.visible) {
                        directionPad.checked = true;
                        directionPad.lastDirection = 2;
                    }
                    if (player.health != 0) {
                        player.left = false;
                    }
                    player.setRunRight(true);
                } else if ((maxPixX < 0.0 && !player.flipped) || maxPixX < -1.0) {
                    if (directionPad.visible) {
                        directionPad.checked = true;
                        directionPad.lastDirection = 8;
                    }
                    player.setRunRight(false);
                    if (player.health != 0) {
                        player.left = true;
                        player.right = false;
                    }
                }
                // Pressing down only works on the ground or on a vine, and also makes the player
                // small; pressing up undoes that.
                if (tolerance < maxPixY) {
                    if (player.groundBlock != null || player.onVine) {
                        if (directionPad.visible) {
                            directionPad.checked = true;
                            directionPad.lastDirection = 4;
                        }
                        if (player.health != 0) {
                            player.up = false;
                        }
                        if (player.health != 0) {
                            player.down = true;
                            player.setSmall(true);
                        }
                    }
                } else if (maxPixY < -tolerance) {
                    if (directionPad.visible) {
                        directionPad.checked = true;
                        directionPad.lastDirection = 1;
                    }
                    if (player.health != 0) {
                        player.down = false;
                        player.setSmall(false);
                    }
                    if (player.health != 0) {
                        player.up = true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean isSettingsUnchanged() {
        return true;
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        map.onViewChanged(w, h);
    }

    @Override
    public final boolean onTouchDown(double cx, double cy, int pointerId) {
        if (super.onTouchDown(cx, cy, pointerId)) {
            return true;
        } else if (game.paused) {
            return true;
        } else {
            final GameView g = game;
            if (state == 2) {
                // On the title and lives screen a tap jumps to one frame before the limit, so play
                // starts on the next check.
                int frameCount = this.frameCount;
                int timeLimit = this.timeLimit - 1;
                if (frameCount < timeLimit) {
                    this.frameCount = timeLimit;
                    return true;
                }
            } else if (state == 3) {
                Sprite sil = player;
                // After 50 frames of a death, a tap sets elapsed to lifeSpan to end it early.
                if (sil.health == 0 && 50 < sil.elapsed) {
                    sil.elapsed = sil.lifeSpan;
                    return true;
                }
            } else if (state == 4) {
                int frameCount = this.frameCount;
                // In the tally, the first tap jumps to frame 139, where the clear message and
                // world 8 ending music are due, the next to just before endFrame, and on world 8's
                // last stage a further tap opens the final clear screen.
                if (frameCount < 140 - 1) {
                    this.frameCount = 140 - 1;
                    return true;
                }
                frameCount = this.frameCount;
                int endFrame = this.endFrame;
                if (frameCount < endFrame - 1) {
                    this.frameCount = endFrame - 1;
                    return true;
                }
                if (stageWorld(menuIndex) == 8 && isLastStageOfWorld(menuIndex)) {
                    startState(6);
                    return true;
                }
            }

            if (state == 0) {
                if (nextButton.checkHit(cx, cy, true, false)) {
                    // The world selector wraps: after 8 comes 1, before 1 comes 8.
                    if (8 < ++coinCount2)
                        coinCount2 = 1;
                } else if (prevButton.checkHit(cx, cy, true, false)) {
                    if (--coinCount2 < 1)
                        coinCount2 = 8;
                }
                return true;
            } else if (state == 3 && !player.isAnimating() && !player.frozen) {
                for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
                    app.draw.Button button = (app.draw.Button) itemButtons.get(i);
                    if (button.checkHit(cx, cy, true, false)) {
                        // altText carries the item type set in createChildren.
                        int val = Integer.parseInt(button.altText);
                        SelectionFrame b = button instanceof SelectionFrame ? (SelectionFrame) button : null;
                        // Types 6 and 7 feed a fresh Walker or Pickup through onCollideEnemy to
                        // change form; if the player already has form 1 or 2 respectively a beep
                        // plays and nothing is used.
                        if (val == 6) {
                            Player sil = player;
                            if (sil.form == 1) {
                                g.queueSound("beep");
                                return false;
                            }
                            player.onCollideEnemy(new Walker(0.0, 0.0, false));
                            g.queueSound(CharacterNames.prefixFor(gameId) + "get_item");
                        } else if (val == 7) {
                            Player sil1 = player;
                            if (sil1.form == 2) {
                                g.queueSound("beep");
                                return false;
                            }
                            player.onCollideEnemy(new Pickup(0.0, 0.0));
                            g.queueSound(CharacterNames.prefixFor(gameId) + "get_item");
                        } else if (val == 8) {
                            // Types 8 and 9 flip the button's selection and mirror it into the
                            // matching flag; their count is not spent here.
                            superMushroomOn = b.selected ^= true;
                            g.queueSound("set");
                        } else if (val == 9) {
                            fireFlowerOn = b.selected ^= true;
                            g.queueSound("set");
                        }
                        // Only the instant items lose a count on tap; at 0 the button is disabled.
                        if (val == 6 || val == 7) {
                            int count = (int) itemCounts.items.remove(i) - 1;
                            itemCounts.insert(i, count);
                            if (count == 0) {
                                button.setInteractive(false);
                            }
                        }
                        return true;
                    }
                }
                if (jumpButton.checkHit(cx, cy, true, false)) {
                    jumpPointer = pointerId;
                    player.setJumpHeld(true);
                    return true;
                } else if (shootButton.checkHit(cx, cy, true, false)) {
                    // Toggle mode flips dashing on each tap and also fires when the player has
                    // form 2; hold mode dashes until onTouchUp sees this pointer lift.
                    if (dashToggle) {
                        if (dashing) {
                            dashing = false;
                            player.setRunLeft(false);
                            shootButton.setChecked(false);
                        } else {
                            dashing = true;
                            shootPointer = pointerId;
                            player.setRunLeft(true);
                        }
                        if (player.form == 2) {
                            player.shootFireball();
                        }
                    } else {
                        dashing = true;
                        shootPointer = pointerId;
                        player.setRunLeft(true);
                    }
                    return true;
                } else if (dpadPointer == -1 && cx < jumpButton.getX() - 40 && height / 2 < cy) {
                    dpadPointer = pointerId;
                    directionPad.setCenter((int) cx, (int) cy);
                    directionPad.setVisible(true);
                    lastTouchX = cx;
                    lastTouchY = cy;
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final void drawTitle(PaintCanvas g) {
        Drawing.setTextStyle(g.paint, 64, Typeface.SERIF, 1);
        String areaId = CharacterNames.prefixFor(gameId);
        String text = AppState.dialogs.lookup(areaId + "title");
        int pad = 30;
        // The plate is the text size plus 30 px, drawn as a dark shadow 2 px down-right, a light
        // edge 2 px up-left, then the brown face, so both edges show.
        int boxW = g.measureTextWidth(text) + pad;
        int boxH = g.getTextHeight() + pad;
        int cX = width / 2;
        int cY = height / 3;
        int left = cX - boxW / 2;
        int top = cY - boxH / 2;
        Color2 darkGreen = new Color2(30, 30, 30);
        Color2 lightPeach = new Color2(255, 190, 160);
        g.applyColor(darkGreen);
        g.fillRect(left + 2, top + 2, boxW, boxH);
        g.applyColor(lightPeach);
        g.fillRect(left - 2, top - 2, boxW, boxH);
        g.applyColor(new Color2(160, 100, 30));
        g.fillRect(left, top, boxW, boxH);
        // The title text is centred the same way and gets a dark copy 3 px down-right behind it.
        PointF center = PaintCanvas.centerTextPoint(g.paint, text, cX, cY);
        int tx = (int) center.x;
        int ty = (int) center.y;
        g.paint.setColor(darkGreen.argb);
        g.canvas.drawText(text, tx + 3, ty + 3, g.paint);
        g.paint.setColor(lightPeach.argb);
        g.canvas.drawText(text, tx, ty, g.paint);
        // rivets in the four corners of the title plate
        g.applyColor(darkGreen);
        // Dark dots offset 7 and 9 px, then light dots offset 5 and 11 px, give each rivet a
        // two-tone look.
        int off1 = 7;
        int off2 = 9;
        int sz = 6;
        g.fillOval(left + off1, top + off1, sz, sz);
        g.fillOval(left + off1, cY + boxH / 2 - off2, sz, sz);
        g.fillOval(cX + boxW / 2 - off2, top + off1, sz, sz);
        g.fillOval(cX + boxW / 2 - off2, cY + boxH / 2 - off2, sz, sz);
        g.applyColor(lightPeach);
        off1 = 5;
        off2 = 11;
        sz = 6;
        g.fillOval(left + off1, top + off1, sz, sz);
        g.fillOval(left + off1, cY + boxH / 2 - off2, sz, sz);
        g.fillOval(cX + boxW / 2 - off2, top + off1, sz, sz);
        g.fillOval(cX + boxW / 2 - off2, cY + boxH / 2 - off2, sz, sz);
    }

    @Override
    public final boolean onTouchUp(double cx, double cy, int pointerId) {
        if (game.paused) {
            return true;
        }
        if (state == 3) {
            // Lifting the pad finger hides the pad and clears all four directions and the small
            // state.
            if (pointerId == dpadPointer) {
                dpadPointer = -1;
                directionPad.setVisible(false);
                if (player.health != 0) {
                    player.left = false;
                }
                player.setRunRight(false);
                if (player.health != 0) {
                    player.up = false;
                }
                if (player.health != 0) {
                    player.down = false;
                    player.setSmall(false);
                }
            } else if (pointerId == shootPointer) {
                shootPointer = -1;
                // In toggle mode lifting the shoot finger keeps dashing on.
                if (!dashToggle) {
                    dashing = false;
                    player.setRunLeft(false);
                    shootButton.setChecked(false);
                }
            } else if (pointerId == jumpPointer) {
                jumpPointer = -1;
                player.setJumpHeld(false);
                jumpButton.setChecked(false);
            }
            Logger.log("mouseReleased");
        }
        // Base handling runs for every release, including when not playing.
        return super.onTouchUp(cx, cy, pointerId);
    }

    @Override
    public final void drawBackground(PaintCanvas g) {
        // The title and lives screen draws its own black background in drawPause.
        if (state == 2) {
            return;
        }
        StageLoader loader = map;
        if (loader != null) {
            // Sea stages fill the sky colour from the view top down to scrollMark plus one view
            // height, then the sea colour below it to the bottom of the view.
            if (loader.stageType == 4) {
                Vector2 cam = loader.gameView.getViewCamera();
                if (cam != null) {
                    int viewH = loader.gameState.viewHeight();
                    int halfWidth = loader.gameState.viewWidth() / 2;
                    int skyHeight = loader.scrollMark + viewH;
                    int left = (int) (cam.posX - halfWidth);
                    int top = (int) loader.gameState.viewTop();
                    g.applyColor(loader.bgColor);
                    int fullWidth = halfWidth * 2;
                    g.fillRect(left, top, fullWidth, skyHeight);
                    g.applyColor(StageMath.seaColor);
                    g.fillRect(left, top + skyHeight, fullWidth + 1, viewH - skyHeight + 1);
                }
            }
            ComponentList objects = loader.objectList;
            // Objects are drawn first, then blocks on top.
            for (int i = objects.items.size() - 1; i >= 0; i--) {
                ((Sprite) objects.get(i)).draw(g);
            }
            int size = loader.blocks.items.size();
            int i = 0;
            while (i < size) {
                // An exception while drawing a block stops drawing the remaining blocks for this
                // frame.
                try {
                    ((Block) loader.blocks.get(i)).draw(g);
                    i++;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    @Override
    public final void createChildren() {
        // Fixed settings of this game: title screen skipped in favour of state 2 as start, a
        // 3-minute limit, 240 frames for the lives screen, 10 points per second left and 500 per
        // burst.
        gameId = 4;
        tweetTag = "smw";
        showTimer = false;
        startState = 2;
        scoreTable = new int[]{100, 200, 400, 500, 1000, 2000, 4000, 5000, 8000};
        bonusDelay = 50;
        timeLimitMillis = 03*60*1000;
        timeLimit = 240;
        scorePerTime = 10;
        burstScore = 500;
        coinCount2 = 1;
        subStage = 1;
        bottomMargin = 200;
        backgroundColor = new Color2(80, 80, 80);
        flagpole = new Ghost(0, 0, 0);
        flagpole.scale3 = 0.5;
        flagpole.alwaysDraw = true;
        smallFont = new ButtonStyle(18);
        esFont = new ButtonStyle(14);
        ptFont = new ButtonStyle(12);
        // Saved counts are read as four comma-separated numbers; a missing, short or non-numeric
        // entry becomes 0, and no saved value gives four zeros.
        String possessions = getSavedString("item_possessions", null);
        itemCounts = new ComponentList();
        if (possessions == null) {
            for (int i = 3; i >= 0; i--) {
                itemCounts.add(Integer.valueOf(0));
            }
        } else {
            String[] nums = possessions.split(",");
            for (int i = 0; i < 4; i++) {
                try {
                    int num = Integer.parseInt(nums[i]);
                    itemCounts.add(Integer.valueOf(num));
                } catch (Exception e) {
                    itemCounts.add(Integer.valueOf(0));
                }
            }
        }
        // Jump and shoot buttons use 120 px images resolved for this game id.
        StringBuilder buttonPath = new StringBuilder();
        String resolvedJump = Drawing.resolveImagePath(gameId, "jump_button.png", buttonPath);
        SpriteImage jumpImage = new SpriteImage(resolvedJump);
        jumpImage.setSize(120, 120);
        jumpButton = new Button(jumpImage);
        addActor(jumpButton);
        buttonPath = new StringBuilder();
        String resolvedShoot = Drawing.resolveImagePath(gameId, "shoot_button.png", buttonPath);
        SpriteImage shootImage = new SpriteImage(resolvedShoot);
        shootImage.setSize(120, 120);
        shootButton = new Button(shootImage);
        addActor(shootButton);
        nextButton = new Button(true);
        addActor(nextButton);
        prevButton = new Button(false);
        addActor(prevButton);
        itemButtons = new ComponentList();
        int[] itemVals = new int[]{6, 7, 8, 9};
        for (int i = 0; i < 4; i++) {
            app.draw.Button button;
            String prefix = CharacterNames.prefixFor(gameId);
            String str;
            SpriteImage icon;
            // Slots 0 and 1 are one-tap buttons with a 4 px white border; slots 2 and 3 are
            // SelectionFrame toggles.
            if (i < 2) {
                str = prefix + "item" + i + ".png";
                icon = new SpriteImage(str);
                button = new app.draw.Button(icon);
                button.bordered = true;
                button.borderWidth = 4.0f;
                button.borderColor = Color2.WHITE;
            } else {
                str = prefix + "item" + i + ".png";
                icon = new SpriteImage(str);
                button = new SelectionFrame(icon);
            }
            int count = (int) itemCounts.get(i);
            // Buttons start hidden and only accept taps if their slot has items; onEnterState
            // shows them during play.
            button.setInteractive(count > 0);
            button.setVisible(false);
            button.altText = "" + itemVals[i];
            itemButtons.add(button);
            addActor(button);
        }
    }

    @Override
    public final void drawTextEffects(PaintCanvas g) {
        // Game over screen: black fill with the localized message centred a third of the way down.
        g.applyColor(Color2.BLACK);
        g.fillRect(0, 0, width + 1, height + 1);
        Drawing.setTextStyle(g.paint, 30, Typeface.SERIF, 0);
        g.applyColor(Color2.WHITE);
        String areaId = CharacterNames.prefixFor(gameId);
        String text1 = AppState.dialogs.lookup(areaId + "gameover");
        g.drawTextCentered(text1, width / 2, height / 3);
    }

    @Override
    public final void drawSettingsChanged(PaintCanvas g) {
        // Same screen-space restore as drawSubScreen, for the settings-changed overlay.
        g.pushMatrix();
        Vector2 cam = game.getViewCamera();
        if (cam != null) {
            int dx = viewWidth() / 2;
            int dy = viewHeight() / 2;
            g.translateCanvas(-((int) (dx - cam.posX)), -((int) (dy - cam.posY)));
            double scale = zoomScale;
            g.scaleCanvas(1.0 / scale);
        }
        super.drawSettingsChanged(g);
        g.popMatrix();
    }

    @Override
    public final void onEnterState(int stateId) {
        super.onEnterState(stateId);
        // Every control is hidden on each state change; the branches below show only what their
        // state needs.
        directionPad.setVisible(false);
        shootButton.setVisible(false);
        jumpButton.setVisible(false);
        nextButton.setVisible(false);
        prevButton.setVisible(false);
        for (int l = itemButtons.items.size() - 1; l >= 0; l--) {
            ((app.draw.Button) itemButtons.get(l)).setVisible(false);
        }
        final GameScreen g = game;
        if (stateId == 0) {
            // The picker reloads settings and the chosen stage, then places a player at cell (4,
            // 3) with the camera at x 150, half a view above 0.
            setupControls();
            loadStage(menuIndex);
            g.clearEnemies();
            Vector2 v3 = new Vector2();
            double camY = -viewHeight() / 2;
            v3.posX = 150;
            v3.posY = camY;
            g.setViewCamera(v3);
            player = new Player();
            player.setPosition(4, 3);
            player.flipped = true;
            g.setMine(player);
            // The world buttons show only once a clear has been saved.
            boolean last = g.loadBoolean(CharacterNames.prefixFor(gameId) + "cleared", false);
            nextButton.setVisible(last);
            prevButton.setVisible(last);
        } else if (stateId == 2) {
            // No camera on the lives screen, so world-space drawing offsets are skipped.
            g.setViewCamera(null);
            previewPlayer = new Player();
            // Coming from the picker, a cleared game starts at the chosen world and stage; the
            // player is dropped so state 3 starts in the base form.
            if (state == 0) {
                setupControls();
                boolean cleared = g.loadBoolean(CharacterNames.prefixFor(gameId) + "cleared", false);
                if (cleared) {
                    menuIndex = packStage(coinCount2, subStage);
                    savedStage = menuIndex;
                }
                player = null;
            } else {
                resetStageState();
            }
            AppState.images.stop();
        } else if (stateId == 3) {
            resetStageState();
            AppState.images.stop();
            Vector2 viewCamera = new Vector2();
            double camY = -viewHeight() / 2;
            viewCamera.posX = 150;
            viewCamera.posY = camY;
            g.setViewCamera(viewCamera);
            int formState = 0;
            // A surviving player keeps its form into the next attempt; a dead or missing one
            // restarts at form 0.
            if (player instanceof Player && player.health > 0) {
                formState = player.form;
            }
            player = new Player();
            player.setForm(formState);
            dashing = dashToggle;
            player.setRunLeft(dashing);
            shootButton.setChecked(dashing);
            g.setMine(player);
            loadStage(savedStage);
            StageLoader map = this.map;
            double progressX = maxProgress;
            Color2 colorGreen = StageMath.greenColor;
            // Checkpoint choice: maxProgress / 30 + 1 is compared with checkpoints scanned from
            // the last entry back; for example progress 1500 gives 51 and the first entry not
            // above 51 is used.
            int targetScreenX = (int) (progressX / 30.0) + 1;
            int spawnIdx = -1;
            if (map.checkPoints != null) {
                for (int l = map.checkPoints.length - 1; l >= 0; l--) {
                    if (map.checkPoints[l] <= targetScreenX) {
                        spawnIdx = map.checkPoints[l];
                        break;
                    }
                }
            }
            if (spawnIdx != -1) {
                player.setPosition(spawnIdx, 3);
                viewCamera.posX = player.screenX;
            } else if (savedStage % 1000 < 5 && map.undergroundEvent) {
                autoScroll = true;
                player.setFrozen(true);
                player.velX = 2.0;
                player.setRunRight(true);
                viewCamera.posX = 520.0;
            }
            shootButton.setVisible(true);
            jumpButton.setVisible(true);
            if (dashToggle) {
                player.setRunLeft(dashing);
                player.shotCount = 1;
            }
            // With saving enabled only enabled toggle buttons take their stored selection by slot
            // index; otherwise both toggle items start off.
            if (getBooleanSetting("save_item_selection")) {
                String selections = getSavedString("item_selections", null);
                if (selections != null) {
                    String[] states = selections.split(",");
                    for (int l = itemButtons.items.size() - 1; l >= 0; l--) {
                        app.draw.Button button = (app.draw.Button) itemButtons.get(l);
                        if (!button.interactive) {
                            continue;
                        }
                        if (button instanceof SelectionFrame) {
                            boolean selected = states[l].equals("true");
                            ((SelectionFrame) button).selected = selected;
                            int order = Integer.parseInt(button.altText);
                            switch (order) {
                                case 8: {
                                    superMushroomOn = selected;
                                    break;
                                }
                                case 9: {
                                    fireFlowerOn = selected;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                superMushroomOn = false;
                fireFlowerOn = false;
                for (int l = itemButtons.items.size() - 1; l >= 0; l--) {
                    app.draw.Button button = (app.draw.Button) itemButtons.get(l);
                    if (button instanceof SelectionFrame) {
                        ((SelectionFrame) button).selected = false;
                    }
                }
            }
            AppState.images.play(getBgmName(3, null), true);
            g.getTimer().elapsed = 0;
            if (!autoScroll) {
                g.getTimer().start();
            }
        } else if (stateId == 4) {
            // Items are saved and the time and burst bonus added to the real score at once, while
            // displayScore starts from the old score.
            resetGameState();
            bgmStopped = false;
            maxProgress = 0;
            displayScore = g.getScore();
            if (!isLastStageOfWorld(menuIndex)) {
                // On normal stages the last digit of the time left chooses the bursts: 1, 3 or 6
                // give that many, any other digit none; for example 143 seconds gives 3 bursts,
                // 1500 + 1430 points.
                int remainder = (int) (timeLeft % 10);
                if (remainder == 1 || remainder == 3 || remainder == 6) {
                    burstShots = remainder;
                }
            }
            int timeBonus = (int) (timeLeft * scorePerTime);
            int burstBonus = burstShots * burstScore;
            int pts = burstBonus + timeBonus;
            g.score += pts;
            player.setFrozen(true);
            if (dashToggle && dashing) {
                player.setRunLeft(true);
                player.shotCount = 1;
            }
            if (!dashToggle) {
                dashing = false;
            }
        } else if (stateId == 5) {
            // Game over records the score without a clear, empties the field and hides the buttons
            // until updateBonusCoins shows them.
            finishStage(false);
            g.setViewCamera(null);
            if (!dashToggle) {
                dashing = false;
            }
            g.clearEnemies();
            g.clearEffects();
            g.clearFieldObjects();
            player.setFrozen(true);
            retryButton.setVisible(false);
            scoreButton.setVisible(false);
            shareButton.setVisible(false);
            toTitleButton.setVisible(false);
            backToGameListButton.setVisible(false);
        } else if (stateId == 6) {
            // The final clear records the score as a clear and plays ending music unless world 8's
            // tally already started it.
            finishStage(true);
            if (!dashToggle) {
                dashing = false;
            }
            timeLeft = 0;
            player.setFrozen(true);
            if (!bgmStopped) {
                AppState.images.play(super.getBgmName(6, null), true);
            }
        }
        // Item buttons are shown only during play, and only with items turned on.
        boolean visible = itemsAvailable && (stateId == 3);
        for (int l = itemButtons.items.size() - 1; l >= 0; l--) {
            ((app.draw.Button) itemButtons.get(l)).setVisible(visible);
        }
    }

    @Override
    public final void drawRanking(PaintCanvas g) {
        // Same screen-space restore as drawSubScreen, with the back label drawn before the matrix
        // is restored.
        g.pushMatrix();
        Vector2 cam = game.getViewCamera();
        if (cam != null) {
            int dx = viewWidth() / 2;
            int dy = viewHeight() / 2;
            g.translateCanvas(-((int) (dx - cam.posX)), -((int) (dy - cam.posY)));
            double scale = zoomScale;
            g.scaleCanvas(1.0 / scale);
        }
        super.drawRanking(g);
        backLabel.draw(g);
        g.popMatrix();
    }

    @Override
    public final void onChangeState(int newState) {
        super.onChangeState(newState);
        // Only the picker reacts to sub-state changes: world buttons show in sub-step 0 after a
        // clear, a fresh player stands at cell (4, 3) when leaving sub-step 0, and the player is
        // ended except in sub-steps 1 and 2.
        if (state == 0) {
            GameScreen g = game;
            if (newState == 0) {
                boolean cleared = g.loadBoolean(CharacterNames.prefixFor(gameId) + "cleared", false);
                nextButton.setVisible(cleared);
                prevButton.setVisible(cleared);
            } else {
                nextButton.setVisible(false);
                prevButton.setVisible(false);
            }
            if (currentState != 0) {
                player = new Player();
                player.setPosition(4, 3);
                player.flipped = true;
                g.setMine(player);
            }
            player.ended = newState != 1 && newState != 2;
        }
    }

    @Override
    public final void drawPause(PaintCanvas g) {
        g.applyColor(Color2.BLACK);
        g.fillRect(0, 0, width + 1, height + 1);
        TextStyleHelper style = new TextStyleHelper(Typeface.SERIF, 0, 20);
        style.applyTo(g.paint);
        g.applyColor(Color2.WHITE);
        g.drawTextCentered(worldTitle(), width / 2, height / 2 - 40);
        // Up to 9 lives show as digits; 10 to 25 draw a yellow polygon with a black bar and the
        // ones digit, which becomes a letter from 20 up, since digit + 65 maps 0 to 'A'.
        if (lives < 10) {
            g.drawTextAt("x    " + lives, width / 2, height / 2 + 40);
        } else if (lives < 26) {
            g.drawTextAt("x", width / 2, height / 2 + 40);
            int[][] points = new int[][]{{-6, -10, -4, 0, 4, 10, 6}, {4, -13, -7, -16, -7, -13, 4}};
            g.pushMatrix();
            g.translateCanvas(width / 2 + 40, height / 2 + 37);
            g.applyColor(Color2.YELLOW);
            g.fillPolygonGrid(points);
            g.applyColor(Color2.BLACK);
            g.fillRect(-8, 0, 16, 2);
            g.popMatrix();
            g.applyColor(Color2.WHITE);
            int digit = lives % 10;
            String text = NameUtil.format(digit, "");
            if (20 <= lives) {
                text = ((char) (digit + 65)) + "";
            }
            g.drawTextAt(text, width / 2 + 56, height / 2 + 40);
        } else {
            g.drawTextAt("x", width / 2, height / 2 + 40);
            // For 26 or more the digit count is found first, for example 123 gives 3, so digits
            // are placed from the right: the ones digit at offset 20 px, then 10, then 0.
            int remaining = lives;
            int rest = remaining;
            int digits = 0;
            do {
                rest /= 10;
                ++digits;
            } while (rest > 0);
            int textHeight = g.getTextHeight();
            // each digit is drawn as a doubled-size half-width katakana character
            for (int j = 0; j < digits; ++j) {
                String text = ((char) (remaining % 10 + 65393)) + "";
                int textWidth = g.measureTextWidth(text);
                int textX = (digits - j - 1) * 10 + (width / 2 + 30);
                int textY = height / 2 + 42;
                // The clip keeps only the part of each doubled glyph inside the unscaled glyph's
                // box, scaled about its baseline point.
                g.saveAndClip(textX, textY - textHeight, textWidth, textHeight);
                g.pushMatrix();
                g.translateCanvas(textX, textY);
                g.scaleCanvas(2.0);
                g.translateCanvas(-textX, -textY);
                g.drawTextAt(text, textX, textY);
                g.popMatrix();
                g.restoreCanvas();
                remaining = remaining / 10;
            }
        }
        // The preview player stands left of the count, 30 px from the centre.
        previewPlayer.setPos(width / 2 - 30, height / 2 + 30);
        previewPlayer.draw(g);
    }

    @Override
    public final void onLayout() {
        super.onLayout();
        // Layout may run before createChildren has built the buttons.
        if (jumpButton == null) {
            return;
        }
        int tX = width / 2;
        // Item buttons are centred 40 px left of the screen centre at y 40 with 10 px gaps; jump
        // and shoot sit right-aligned 20 px from the corner.
        ViewComponent.layoutCentered(tX - 40, 40, 10, itemButtons);
        int tX2 = width;
        int tY = height;
        int off = 20;
        ViewComponent.layoutRight(tX2 - off, tY - off - jumpButton.getHeight(), 20, jumpButton, shootButton);
        int ofX1 = width / 2 + 80;
        // Next and prev sit 80 px right and left of the centre, 40 px above the start button.
        int ofY = startButton.getY() - 40;
        nextButton.setCenter(ofX1, ofY);
        ofX1 = width / 2 - 80;
        prevButton.setCenter(ofX1, ofY);
    }
}
