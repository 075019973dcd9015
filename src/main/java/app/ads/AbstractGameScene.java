package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.action.ButtonAction;
import app.dialog.AlertDialog2;
import app.draw.AppState;
import app.draw.Button;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.ButtonStyle;
import app.draw.LetterRow;
import app.draw.PaintCanvas;
import app.draw.PrefsStore;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.draw.ViewComponent;
import app.game.BgmMenu;
import app.game.PageSwitcherScreen;
import app.game3.GameScene;
import app.game3.LabelSprite;
import app.game3.Vector2;
import app.effect.Point;
import app.effect.Velocity;
import app.core.Localizer;
import app.util.Drawing;
import app.scene.BaseScreen;
import app.scene.RecordsScreen;
import ui.particle.Particle;
import app.ui.widget.StyledButton;
import app.util.NameUtil;

import java.util.Calendar;

/**
 * Abstract base class for the game scenes.
 * <p>
 * Extends {@link BaseScreen} to provide the shared parts of every game: title screen,
 * ranking screen, settings (pause) menu, game-over and clear screens, buttons, layout,
 * and the state machine that coordinates them.
 * </p>
 * <p>
 * Subclasses implement the abstract hooks ({@link #drawGame}, {@link #drawBackground},
 * {@link #createSubScene}, {@link #isSettingsUnchanged}, {@link #resetGameState}) to supply
 * per-game behaviour.
 * </p>
 */
public abstract class AbstractGameScene extends BaseScreen {

	/** Whether the score is part of the share text */
	public final boolean showScore = true;
	
	/** Whether the elapsed time is part of the share text */
	public boolean showTimer = true;
	
	/** State entered when a game starts */
	public int startState = 3;

	/** Flag whether to show elapsed time in the HUD */
	public boolean showTime;

	/** Flag whether to show milliseconds in the elapsed time display */
	public boolean showTimeMillisec;

	/** Game identifier, used as prefix of the preference keys */
	public int gameId;

	/** Selected index of the title menu */
	public int menuIndex;

	/** Previous state (used on state restore) */
	public int previousState;

	public int spareValue;

	/** Frame count after which the bonus points start being counted */
	public int bonusDelay = 150;

	/** Message to display */
	public String message;

	/** List of active particles */
	public ComponentList particles;

	/** Animated letter row for the game-over and clear text */
	public LetterRow titleText;

	/** Menu buttons */
	public StyledButton startButton, howToPlayButton, retryButton, scoreButton, shareButton,
		toTitleButton, backToGameListButton, gameOverRetryButton, gameOverToTitleButton, gameOverBackButton;

	/** Coins earned this session */
	public int coinCount;
	/** Total points to award */
	public int pointsToAdd;
	/** Coin display center */
	public int coinDisplayX, coinDisplayY;
	/** Coin icon sprite */
	public SpriteImage coinIcon;

	/** Ranking/score view (BaseScreen) */
	public RecordsScreen rankingScene;

	/** Settings button on the title screen */
	public Button settingsButton;
	/** Back button */
	public Button backButton;
	/** Sub-screen displayed on top of the title (e.g. how-to-play) */
	public BaseScreen subScreen;

	/** Tweet tag used when sharing on social media */
	public String tweetTag;

	/**
	 * The renderer, cast to the game screen.
	 */
	public final GameScreen game;

	/** Bottom margin subtracted from the height in {@link #getContentHeight()} */
	public int bottomMargin = 80;

	/** Title font effect */
	public final ButtonStyle titleFont = new ButtonStyle(32, 0);
	/** Small font effect */
	public ButtonStyle smallFont = new ButtonStyle(22);

	/** "Back" label shown on the ranking screen */
	public LabelSprite backLabel;

	/** Flag set once initButtons() has been executed */
	public boolean initialized;

	/** Pause menu screen */
	public PageSwitcherScreen pauseMenu;

	/**
	 * When set, the next update restarts the game and touches are ignored.
	 */
	public boolean pendingReset2;

	/**
	 * Constructs the scene shell: obtains the renderer and caches screen dimensions.
	 * All heavier initialization (buttons) is deferred to {@link #onUpdate()}.
	 */
	public AbstractGameScene() {
		super();

		// The scene is sized from the renderer's base drawing size rather than the view size. The
		// cast requires AppState.renderer to be a GameScreen.
		game = (GameScreen)AppState.renderer;
		width = game.getBaseDrawWidth();
		height = game.getBaseDrawHeight();
	}

	/**
	 * Inspects a key name; the result is not used.
	 *
	 * @param name key name
	 */
	public static void checkKeyName(String name) {
		if(name.equals("SHIFT")) {
			return;
		}
		if(name.equals("ALT")) {
			return;
		}
		if(name.equals("CTRL")) {
			return;
		}
		if(name.equals("TAB")) {
			return;
		}
		if(name.equals("SPACE")) {
			return;
		}
		// Only one-character names reach the character checks.
		if(2 > name.length() && name.length() != 0) {
			char first = name.charAt(0);
			if(Character.isUpperCase(first)) {
				return;
			}
			if(Character.isDigit(first)) {
				return;
			}
			Character.isLowerCase(first);
		}
	}

	/**
	 * Returns a human-readable string representation of the given key code.
	 *
	 * @param code the key code
	 * @return display string, or empty string for unknown codes
	 */
	public static String keyCodeToString(int code) {
		if(code == 0) {
			return "";
		} else if(code == 16) {
			return "SHIFT";
		} else if(code == 18) {
			return "ALT";
		} else if(code == 17) {
			return "CTRL";
		} else if(code == 9) {
			return "TAB";
		} else if(code == 32) {
			return "SPACE";
		} else if(65 <= code && code <= 90) {
			return "" + (char)code;
		} else if(97 <= code && code <= 122) {
			return "" + (char)(code - 32);
		} else if(48 <= code && code <= 57) {
			return "" + (code - 48);
		}
		return "";
	}

	/**
	 * Draws a crossed-out frame spanning from the first to the last button.
	 *
	 * @param c graphics context
	 * @param first leftmost button
	 * @param last rightmost button
	 */
	public static void drawHighlight(PaintCanvas c, Button first, Button last) {
		c.pushStrokeWidth();
		c.setStrokeWidth(5.0F);
		// The frame extends 5 px beyond the buttons on each side, and its height follows the last
		// button only. For first at x 100 and last at x 300 with width 80, w = 80 + 300 - 100 + 10
		// = 290, covering x 95 to 385.
		int x = first.getX() - 5;
		int y = first.getY() - 5;
		int w = last.getWidth() + last.getX() - first.getX() + 10;
		int h = last.getHeight() + 28;
		c.applyColor(Color2.FRAME);
		c.drawRectStroke(x, y, w, h);
		int right = w + x;
		int bottom = h + y;
		// Both diagonals of the frame are drawn, crossing it out.
		c.drawLine(x, y, right, bottom);
		c.drawLine(x, bottom, right, y);
		c.popStrokeWidth();
	}

	/**
	 * Draws the sub-screen (e.g. how-to-play) over a cleared background.
	 *
	 * @param c graphics context
	 */
	public void drawSubScreen(PaintCanvas c) {
		c.applyColor(CharacterNames.BACKGROUND);
		// The fill is one pixel larger than the scene in each direction so no edge of the previous
		// frame shows through.
		c.fillRect(0, 0, width + 1, height + 1);
		if(subScreen != null) {
			subScreen.drawAll(c);
		}
	}

	/**
	 * Draws the pause menu over a cleared background.
	 *
	 * @param c graphics context
	 */
	public void drawPauseMenu(PaintCanvas c) {
		c.applyColor(CharacterNames.BACKGROUND);
		c.fillRect(0, 0, width + 1, height + 1);
		if(pauseMenu != null) {
			pauseMenu.draw(c);
		}
	}
	
	/**
	 * Routes a press to the title-screen handler in state 0 and to
	 * {@link #handleRankingTouch()} in state 2.
	 */
	@Override
	public final void onPress() {
		if(state == 0) {
			handleTitleTouch();
		} else if(state == 2) {
			handleRankingTouch();
		}
	}

	/**
	 * Hook for size changes; empty by default.
	 *
	 * @param w new width
	 * @param h new height
	 */
	public void onSizeChanged(int w, int h) {}

	/**
	 * Plays the decision / confirmation sound effect.
	 */
	public void playDecideSound() {
		game.playSound("decide");
	}

	/**
	 * Resets the selection, clears the renderer's effects and transitions to the start state,
	 * restarting the current game session.
	 */
	public void restartGame() {
		resetSelection();
		game.clearEffects();
		// The effects are cleared before the start state is entered, so its setup runs on an empty
		// effect list.
		startState(startState);
	}

	/**
	 * Animates bonus-coin counting after a game clear. Each frame transfers up to
	 * 100 points from {@link #pointsToAdd} to {@link #coinCount}, plays a sound every
	 * 3 frames, and spawns a point feedback effect every 20 frames.
	 */
	public void updateBonusCoins() {
		// Coins are added to the saved total as soon as the clear screen is entered; this loop
		// only animates the count from the old total up to it. Counting waits until frameCount
		// reaches bonusDelay (150 by default), so by then draw() has set coinDisplayX/Y, which it
		// only does from frame 100 on.
		if(state == 6) {
			if(bonusDelay <= frameCount && 0 < pointsToAdd) {
				// Moves at most 100 points per frame and takes the remainder whole. For example,
				// 250 points go 150, then 50, then 0 over three frames, adding 100, 100 and 50 to
				// coinCount.
				if(pointsToAdd < 100) {
					coinCount += pointsToAdd;
					pointsToAdd = 0;
				} else {
					pointsToAdd -= 100;
					coinCount += 100;
				}
				if(frameCount % 3 == 0) {
					game.playSound("decide");
				}
				if(frameCount % 20 == 0) {
					// The point effect is placed to the right of the screen centre, offset by up
					// to the distance between the coin icon and the centre. It is skipped when the
					// icon sits at or right of centre, which keeps the bound given to nextInt
					// positive.
					int x = width / 2 - coinDisplayX;
					if(0 < x) {
						x = AppState.sound.nextInt(x) + width / 2;
						int y = AppState.sound.nextInt(30) + coinDisplayY;
						Point n = new Point(x, y);
						game.addEffect(n);
					}
				}
			}
		}
	}

	/**
	 * Refreshes the game renderer's HUD.
	 */
	public final void refreshHud() {
		game.updateHud();
	}

	/**
	 * Hook for subclasses; empty by default.
	 */
	public void onGameStart() {}

	/**
	 * Called when entering the clear screen state.
	 * <p>
	 * Creates the "GAME CLEAR" letter animation and initializes the bonus-coin
	 * counting from {@link GameScreen},
	 * then plays the appropriate BGM.
	 * </p>
	 */
	public void initClearScreen() {
		String msg = AppState.dialogs.getString("game_clear");

		int x = width / 2, y = height / 3;

		titleText = new LetterRow(x, y, CharacterNames.LETTER_EFFECT, msg);
		titleText.flashing = true;
		titleText.setColor(0, 180, 255);
		// Length-based cycle for the flashing effect. For a 9-character message, 9 * 2.4 + 205 =
		// 226.6, which is truncated to 226. onUpdate switches to the highlight colour when glyph 0
		// reaches position 113, switches back after `spacing` more, and restarts the row at 226.
		titleText.yBase = (int)(msg.length() * 2.4 + 205.0);

		int color = new Color2(140, 80, 0).argb;
		for(int i = 0; i < titleText.glyphs.length; i++) {
			if(titleText.glyphs[i] != null) {
				titleText.glyphs[i].color = color;
			}
		}

		for(int i = 0; i < titleText.glyphs.length; i++) {
			if(titleText.glyphs[i] != null) {
				titleText.glyphs[i].slideX = 3;
				titleText.glyphs[i].slideY = 3;
			}
		}

		for(int i = 0; i < titleText.glyphs.length; i++) {
			if(titleText.glyphs[i] != null) {
				titleText.glyphs[i].fixed = true;
			}
		}

		// Coming back from the ranking screen (state 7) re-enters state 6. This guard keeps that
		// re-entry from restarting the BGM and from saving the score into the coin total a second
		// time.
		if(previousState != 7) {
			AppState.images.stop();
			AppState.images.play(getBgmName(6, null), false);

			/*
			 * Set coin, point value, and save.
			 */
			coinCount = game.getSavedCoinNum();
			pointsToAdd = game.getScore();
			// The new total is saved before the counting animation starts, so leaving the screen
			// early never loses coins.
			game.saveCoinNum(coinCount + pointsToAdd);

			particles.add(new Velocity(width, height, -1.6580627893946132));

			particles.add(new Velocity(0.0, height, -1.4835298641951802));
		}
	}

	/**
	 * Draws additional scene-specific elements; empty by default.
	 *
	 * @param c graphics context
	 * @param offset drawing offset
	 */
	public void drawExtra(PaintCanvas c, Vector2 offset) {}

	/**
	 * Persists an integer setting for this game, keyed under the game-specific prefix.
	 *
	 * @param num value to store
	 * @param name setting key
	 */
	public final void saveInt(int num, String name) {
		StringBuilder sb = new StringBuilder();
		name = Drawing.buildKey(gameId, name, sb);
		game.saveInt(num, name);
	}

	/**
	 * Optional hook for subclasses to draw overlays on top of the game viewport.
	 *
	 * @param c graphics context
	 * @param clientX viewport client X
	 * @param clientY viewport client Y
	 * @param clientWidth viewport client width
	 * @param clientHeight viewport client height
	 */
	public void drawOverlay(PaintCanvas c, int clientX, int clientY, int clientWidth, int clientHeight) {}

	/**
	 * Persists a floating-point setting for this game, keyed under the game-specific prefix.
	 *
	 * @param name setting key
	 * @param value value to store
	 */
	public final void saveDouble(String name, double value) {
		StringBuilder sb = new StringBuilder();
		name = Drawing.buildKey(gameId, name, sb);
		PrefsStore prefs = game.settings;
		if(prefs != null) {
			// The editor is created once and reused for later puts. No commit or apply happens
			// here.
			if(prefs.editor == null) {
				prefs.editor = prefs.prefs.edit();
			}
			prefs.editor.putFloat(name, (float)value);
		}
	}

	/**
	 * Creates a new {@link ForwardingListener} that forwards input events to this scene.
	 *
	 * @return the forwarding listener wrapping {@code this} as its target listener
	 * @see ForwardingListener
	 */
	public ForwardingListener createListener() {
		ForwardingListener l = new ForwardingListener();
		l.listener = this;
		return l;
	}

	/**
	 * Persists a string setting for this game, keyed under the game-specific prefix.
	 *
	 * @param name setting key
	 * @param value value to store
	 */
	public final void saveString(String name, String value) {
		name = CharacterNames.prefixFor(gameId) + name;
		game.saveString(name, value);
	}

	/**
	 * Persists a boolean setting for this game, keyed under the game-specific prefix.
	 *
	 * @param name setting key
	 * @param value value to store
	 */
	public final void saveBoolean(String name, boolean value) {
		StringBuilder sb = new StringBuilder();
		name = Drawing.buildKey(gameId, name, sb);
		game.saveBoolean(name, value);
	}

	/**
	 * Creates the action attached to the retry buttons.
	 *
	 * @return the retry action
	 */
	public Coordinates createOrigin() {return new Coordinates(0, 0);}

	/**
	 * Resets the current menu/selection state to its default (index 0).
	 */
	public void resetSelection() {
		menuIndex = 0;
	}

	/**
	 * Creates the pause menu as a {@link PageSwitcherScreen} with a single
	 * {@link BgmMenu} page.
	 *
	 * @return the pause menu screen, never {@code null} from the base implementation
	 */
	public PageSwitcherScreen createPauseMenu() {
		PageSwitcherScreen ps = new PageSwitcherScreen();

		ps.replacePage(0, new BgmMenu(this, null, null, null));

		ps.setPageIndex(0);
		return ps;
	}

	/**
	 * Returns whether the provided state is one during which the pause menu can be
	 * opened. Default implementation allows pause only in states 2 and 3.
	 *
	 * @param state the state to check
	 * @return {@code true} when pausing is allowed in this state
	 */
	public boolean isPausableState(int state) {
		return state == 2 || state == 3;
	}

	/**
	 * Generates the share text with the result, score and time.
	 * <p>
	 * CJK languages use full-width punctuation.
	 * </p>
	 *
	 * @return the share text string
	 */
	public String buildShareText() {
		StringBuilder sb = new StringBuilder();

		Localizer dialogs = AppState.dialogs;
		Localizer primary = AppState.primaryLayer;

		boolean paren = false;
		if(state == 6) {
			paren = true;
			String text = dialogs.getString("game_clear");
			sb.append(text).append(" ");
		} else if(state == 5) {
			paren = true;
			String text = dialogs.getString("share_gameover");
			sb.append(text).append(" ");
		}
		if(paren) {
			sb.append(game.isCjkLanguage() ? "（" : "(");
		}

		if(showScore) {
			sb.append(primary.getString("score"));
			sb.append(game.isCjkLanguage() ? "：" : ":");
			sb.append(game.getScore());
			if(showTimer) {
				sb.append(", ");
			}
		}

		if(showTimer) {
			sb.append(primary.getString("time"));
			sb.append(game.isCjkLanguage() ? "：" : ":");
			String str = GameScene.formatTimeWithCentiseconds(game.getTimer().elapsed);
			sb.append(str);
		}

		if(paren) {
			sb.append(game.isCjkLanguage() ? "）" : ")");
		}
		return sb.toString();
	}

	/**
	 * Called by the event loop. Updates timers and animations for the current state.
	 */
	@Override
	public void onUpdate() {
		// Buttons are built on the first update rather than in the constructor, and the scene then
		// enters the title state. initialized guards against building them twice.
		if(!initialized) {
			initButtons();
			startState(0);
			initialized = true;
		}

		// A pending reset takes the whole frame. Nothing else is updated until the restart has
		// run, and onTouchDown ignores presses while the flag is set.
		if(pendingReset2) {
			pendingReset2 = false;
			restartGame();
			return;
		}

		processPending();

		// Bonus counting and its sounds stop while the pause menu is enabled.
		if(pauseMenu != null && pauseMenu.enabled) {
			pauseMenu.tick();
		} else {
			updateBonusCoins();
		}

		if(rankingScene != null) {
			rankingScene.tick();
		}

		if(state == 0) {
			if(currentState == 2) {
				if(subScreen != null) {
					subScreen.tick();
				}
			} else if(currentState == 1) {
				if(pauseMenu != null) {
					pauseMenu.tick();
				}
			}
		}

		if(state != 7) {
			// Iterating from the end keeps the indices of items not yet visited valid if an item
			// is removed during the pass.
			for(int i = particles.items.size() - 1; i >= 0; i--) {
				((Particle)particles.get(i)).update();
			}
		}

		if(titleText != null) {
			for(int i = 0; i < titleText.glyphs.length; i++) {
				if(titleText.glyphs[i] != null) {
					if(titleText.glyphs[i].position == titleText.cursor) {
						titleText.glyphs[i].revealed = true;
					}

					// Thirty positions after a glyph is revealed, it takes the colour last picked
					// by the flash cycle below. Alpha is used unless lastIndex is -1.
					if(titleText.glyphs[i].position == titleText.cursor + 30) {
						if(titleText.lastIndex == -1) {
							titleText.glyphs[i].setColor(titleText.lastR, titleText.lastG, titleText.lastB);
						} else {
							titleText.glyphs[i].setColorAlpha(titleText.lastR, titleText.lastG, titleText.lastB, titleText.lastIndex);
						}
					}
					titleText.glyphs[i].update();
				}
			}

			// The flash timing follows glyph 0 only. This assumes glyphs[0] is not null, although
			// the other loops check every element.
			if(titleText.flashing) {
				int y = titleText.yBase;
				int n = y / 2;
				int pos = titleText.glyphs[0].position;
				if(pos == n) {
					titleText.lastR = titleText.highlight;
					titleText.lastG = titleText.highlightG;
					titleText.lastB = titleText.highlightB;
					titleText.lastIndex = titleText.highlightA;
				} else if(pos == n + titleText.spacing) {
					titleText.lastR = titleText.colorR;
					titleText.lastG = titleText.colorG;
					titleText.lastB = titleText.colorB;
					titleText.lastIndex = titleText.shade;
				} else if(pos == y) {
					for(int i = 0; i < titleText.glyphs.length; i++) {
						if(titleText.glyphs[i] != null) {
							// The restart staggers the glyphs two positions apart (glyph 3 starts
							// at -6). Each glyph therefore reaches `cursor` on a later frame and
							// is revealed one after another.
							titleText.glyphs[i].position = -i * 2;
							if(titleText.flashing) {
								titleText.glyphs[i].setColorAlpha(titleText.highlight, titleText.highlightG, titleText.highlightB, titleText.highlightA);
							} else {
								titleText.glyphs[i].setColor(255, 255, 255);
							}
							titleText.glyphs[i].revealed = false;
						}
					}
					titleText.cursor = 0;
				}
			}
		}
	}

	/**
	 * Hook for presses in state 2; empty by default.
	 */
	public void handleRankingTouch() {}

	/**
	 * Draws the game title on the title screen.
	 *
	 * @param c graphics context
	 */
	public void drawTitle(PaintCanvas c) {
		c.applyEffect(titleFont);
		c.drawOutlinedText(AppState.dialogs.getString(CharacterNames.prefixFor(gameId) + "title"), width / 2, height / 3, Color2.WHITE, new Color2(40, 40, 160), 2);
	}

	/**
	 * While in the settings sub-state of the title, forwards move events to the pause menu.
	 *
	 * @param x current pointer X
	 * @param y current pointer Y
	 * @return true if the event was consumed
	 */
	@Override
	public boolean onTouchMoveId(double x, double y, int pointerId) {
		super.onTouchMoveId(x, y, pointerId);
		if(state == 0 && currentState == 1) {
			if(pauseMenu != null) {
				pauseMenu.onTouchMove(x, y);
				return true;
			}
		}
		return false;
	}

	/**
	 * While in the settings sub-state of the title, forwards release events to the pause menu.
	 *
	 * @param x final pointer X
	 * @param y final pointer Y
	 * @return true if the event was consumed
	 */
	@Override
	public boolean onTouchUp(double x, double y, int pointerId) {
		super.onTouchUp(x, y, pointerId);
		if(state == 0 && currentState == 1) {
			if(pauseMenu != null) {
				pauseMenu.onTouchUp(x, y, pointerId);
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws the background and then the layers of the current state.
	 *
	 * @param c graphics context
	 */
	@Override
	public final void draw(PaintCanvas c) {
		drawBackground(c);

		switch(state) {
		case 0:
			drawSettingsChanged(c);
			if(currentState != 0) {
				if(currentState == 1) {
					drawPauseMenu(c);
				} else if(currentState == 2) {
					drawSubScreen(c);
				}
			}
			break;
		case 2:
			drawPause(c);
			break;
		case 3:
			drawSettingsLayer(c);
			break;
		case 5:
			drawTextEffects(c);
			break;
		case 4:
			break;
		case 6:
		{
			drawGameLayer(c);

			/* Draw title text */
			if(titleText != null) {
				for(int i = 0; i < titleText.glyphs.length; i++) {
					if(titleText.glyphs[i] != null) {
						titleText.glyphs[i].draw(c);
					}
				}
			}

			/* Draw score */
			if(100 <= frameCount) {
				drawScore(c);

				c.applyColor(Color2.WHITE);

				final Typeface font = Typeface.SERIF;
				Paint p = c.paint;
				p.setTextSize(40);
				p.setTypeface(Typeface.create(font, Typeface.NORMAL));
				String str = "" + coinCount;
				int textWidth = c.measureTextWidth(str);
				// coinDisplayX/Y are written during drawing and read by updateBonusCoins, so the
				// point effects follow the last drawn layout.
				coinDisplayY = height / 3 + 70;
				// Centres the icon, a 10 px gap and the text as one group. With width 720, icon 40
				// and text 60: textX = 50 + 360 - 60 = 350, the text centre is 380, and iconX =
				// 350 - 10 - 20 = 320.
				int textX = (coinIcon.getWidth() + textWidth) / 2 + width / 2 - textWidth;
				int iconX = textX - 10 - coinIcon.getWidth() / 2;
				// Rounds the icon x down to a multiple of 5 (for example 323 becomes 320). It is
				// then clamped so the icon never starts left of 10 px.
				coinDisplayX = iconX - iconX % 5;
				int minX = coinIcon.getWidth() / 2 + 10;
				if(coinDisplayX < minX) {
					coinDisplayX = minX;
				}
				c.drawImageCentered(coinIcon, coinDisplayX, coinDisplayY + 2);
				c.drawTextCentered(str, textWidth / 2 + textX, coinDisplayY);
			}

			// Render animation particles
			if(state != 7) {
				for(int i = particles.items.size() - 1; i >= 0; i--) {
					((Particle)particles.get(i)).draw(c);
				}
			}
		}
			break;
		case 7:
			drawRanking(c);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the ranking screen.
	 */
	public void drawRanking(PaintCanvas c) {
		rankingScene.draw(c);
	}

	/**
	 * Resizes this scene and its pause menu, sub-screen and ranking screen.
	 *
	 * @param width new width
	 * @param height new height
	 */
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		if(pauseMenu != null) {
			pauseMenu.resize(width, height);
		}

		if(subScreen != null) {
			subScreen.resize(width, height);
		}

		if(rankingScene != null) {
			rankingScene.resize(width, height);
		}
	}

	/**
	 * Draws the title, the message and, if settings were changed, the
	 * settings-changed notice on the title screen.
	 *
	 * @param c graphics context
	 */
	public void drawSettingsChanged(PaintCanvas c) {
		if(game.phase == 2 && game.subPhase == 1) {
			drawTitle(c);

			/* Show message */
			if(message != null) {
				c.applyColor(Color2.ORANGE);
				c.applyEffect(CharacterNames.BUTTON_EFFECT);
				c.drawTextCentered(message, width / 2, height - 80);
			}

			/* Show settings-changed warning */
			if(!isSettingsUnchanged()) {
				c.applyColor(Color2.ORANGE);
				c.applyEffect(CharacterNames.BUTTON_EFFECT);
				Localizer dialogs = AppState.dialogs;
				String str = dialogs.getString("settings_changed");
				c.drawTextCentered(str, width / 2, height - 40);
			}
		}
	}

	/**
	 * Called by the state machine when a new state becomes active.
	 * Shows/hides buttons, deactivates the pause menu, and creates state-specific
	 * resources (letter animations, ranking screen).
	 *
	 * @param newState the state being entered
	 */
	@Override
	public void onEnterState(int newState) {
		pendingReset2 = false;

		// Records the state being left. The ranking screen's back label returns to it, and the
		// clear screen uses it to detect a return from the ranking.
		previousState = state;

		message = null;

		// The settings and back buttons are shown only on the title screen. The score button is
		// shown on the title and both result screens.
		startButton.setVisible(newState == 0);
		howToPlayButton.setVisible(newState == 0);
		settingsButton.setVisible(newState == 0);
		backButton.setVisible(newState == 0);
		boolean resultScreen = newState == 6 || newState == 5;
		retryButton.setVisible(resultScreen);
		scoreButton.setVisible(newState == 0 || resultScreen);
		shareButton.setVisible(resultScreen);
		toTitleButton.setVisible(resultScreen);
		backToGameListButton.setVisible(resultScreen);
		backLabel.setVisible(newState == 7);

		// The ranking screen is disposed on every state change, including re-entering state 7,
		// where it is rebuilt below.
		if(rankingScene != null) {
			rankingScene.dispose();
			rankingScene = null;
		}

		/* Read the display settings for the game screen */
		if(newState == startState) {
			/* Show time */
			this.showTime = getBooleanSetting("is_show_time");
			this.showTimeMillisec = getBooleanSetting("is_show_time_millisec");
		}

		// The letter row and particles are kept only when entering the ranking. Returning from it
		// rebuilds them through the result-screen branches.
		if(newState != 7) {
			titleText = null;
			particles.clear();
		}

		if(pauseMenu != null) {
			// Only onChangeState2 reactivates the pause menu, for sub-state 1 of the title.
			pauseMenu.setActive(false); // Will be activated by a sub-state change when needed
		}

		/* Show the pause button only in pausable states. */
		game.setShowPauseButton(isPausableState(newState));

		if(newState == 0) {
			AppState.images.stop();
			AppState.images.play(getBgmName(0, null), false);
			game.resetPlay();
			resetSelection();
		} else if(newState == 5) {
			game.getTimer().running = false;

			String msg = AppState.primaryLayer.getString("game_over");

			int x = width / 2, y = height / 3;

			titleText = new LetterRow(x, y, CharacterNames.LETTER_EFFECT, msg);
			titleText.flashing = true;
			titleText.setColor(255, 90, 60);
			titleText.yBase = (int)(msg.length() * 2.4 + 205.0);

			/*
			 * Color effects for text.
			 */
			int color = new Color2(140, 80, 0).argb;
			for(int i = 0; i < titleText.glyphs.length; i++) {
				if(titleText.glyphs[i] != null) {
					titleText.glyphs[i].color = color;
				}
			}
			for(int i = 0; i < titleText.glyphs.length; i++) {
				if(titleText.glyphs[i] != null) {
					titleText.glyphs[i].slideX = 3;
					titleText.glyphs[i].slideY = 3;
				}
			}
			for(int i = 0; i < titleText.glyphs.length; i++) {
				if(titleText.glyphs[i] != null) {
					titleText.glyphs[i].fixed = true;
				}
			}

			if(previousState != 7) {
				AppState.images.stop();
				AppState.images.play(getBgmName(5, null), false);
			}

		} else if(newState == 6) {
			game.getTimer().running = false;

			resetGameState();

			initClearScreen();
		} else if(newState == 7) {
			RecordsScreen list = new RecordsScreen();
			list.difficultyVisible = true;
			list.scoreVisible = true;
			list.recordCount = 10;
			list.headerY = 140;
			list.secondButtonGap = 200;
			list.firstButtonGap = 100;
			list.headerLabel = AppState.primaryLayer.getString("rank");
			list.dateHeader = AppState.primaryLayer.getString("record_date");
			GameScene host = AppState.renderer;
			list.gameHost = host;
			list.labels = new ComponentList();
			/* Adjust font size based on orientation. */
			if(host.getBaseDrawHeight() < host.getBaseDrawWidth()) {
				list.fontSize = 20;
				list.rowScale = 1.3;
			} else {
				list.fontSize = 24;
				list.rowScale = 1.5;
			}

			/* Configure date display options */
			Calendar cal = Calendar.getInstance();
			list.recordYear = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
			list.recordMonth = cal.get(Calendar.MONTH) + 1;
			list.recordDay = cal.get(Calendar.DATE);

			list.bestIndex = -1;
			ComponentList list2 = new ComponentList();
			list2.add(0);
			list2.add(1);
			/* Score array */
			list.scoreValues = new ComponentList();
			/* Difficulty array */
			list.difficulties = list2;
			// These two assignments come after the earlier fontSize and scoreVisible values, so
			// they are the ones refreshLayout and init see.
			list.fontSize = 18;
			list.scoreVisible = false;
			list.refreshLayout();
			list.init();
			list.sortMode = 1;
			list.onItemSelected(0);
			rankingScene = list;
		}
	}

	/**
	 * Hook for drawing in state 3; empty by default.
	 */
	public void drawPause(PaintCanvas c) {}

	/**
	 * Factory method that subclasses override to provide the game-specific sub-screen
	 * (e.g. a how-to-play tutorial) shown on top of the title when the user taps the
	 * help button.
	 *
	 * @return the sub-screen, or {@code null} if no sub-screen is needed
	 */
	public abstract BaseScreen createSubScene();

	/**
	 * Draws the score and the remaining bonus points in the top-right corner.
	 *
	 * @param c graphics context
	 */
	public void drawScore(PaintCanvas c) {
		Drawing.applyFont(c.paint, 32, Typeface.SERIF, 0);
		c.applyColor(Color2.GRAY);
		String str = game.getScore() + " " + AppState.dialogs.getString("point_unit");
		int width = c.measureTextWidth(str);
		c.drawTextAt(str, this.width - 10 - width, 70);

		c.applyColor(Color2.WHITE);
		String str2 = (pointsToAdd == 0 ? "  " : "" + pointsToAdd + " ") + AppState.dialogs.getString("point_unit");
		int width2 = c.measureTextWidth(str2);
		c.drawTextAt(str2, this.width - 10 - width2, 70);
	}

	/**
	 * Handles presses on the game-over, clear and ranking screens.
	 *
	 * @param tx X coordinate in design units
	 * @param ty Y coordinate in design units
	 * @return whether the press was consumed
	 */
	@Override
	public boolean onTouchDown(double tx, double ty, int pointerId) {
		// Presses are swallowed while a reset is pending, and the base class is not notified
		// either.
		if(pendingReset2) {
			return true;
		}

		super.onTouchDown(tx, ty, pointerId);

		if(state == 5 || state == 6) {
			// Result buttons are tested in a fixed order, and the first hit wins.
			if(retryButton.checkHit(tx, ty, true, false)) {
				retryButton.onClick();
			} else if(scoreButton.checkHit(tx, ty, true, false)) {
				startState(7);
				playDecideSound();
			} else if(shareButton.checkHit(tx, ty, true, false)) {
				// Share result.
				GameScreen game = this.game;
				game.getScore();

				String text;
				if(game.currentGame == null) {
					text = "";
				} else {
					Localizer dialogs = AppState.dialogs;
					String name = dialogs.getString("app_name");
					String title = dialogs.getString(CharacterNames.prefixFor(game.currentGame.gameId) + "title");
					String str = name + " - " + title;
					str = ReaderUtils.wrapInBrackets(2, str);
					text = str + " " + game.currentGame.buildShareText();
				}

				String tweet = tweetTag;
				if(tweet == null) {
					AppState.dialogs.getString("tweet_tag");
				}
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");

				Localizer dialogs = AppState.dialogs;
				String url = dialogs.getString("url");

				if(tweet == null) {
					tweet = dialogs.getString("tweet_tag");
				}

				// Each non-empty part (result text, URL, tag) is followed by one space. EXTRA_TEXT
				// is set only when at least one part exists.
				StringBuilder sb2 = new StringBuilder();
				if(text != null) {
					sb2.append(text).append(' ');
				}
				if(url != null && !url.equals("")) {
					sb2.append(url).append(' ');
				}
				if(tweet != null && !tweet.equals("")) {
					sb2.append(tweet).append(' ');
				}
				if(sb2.length() != 0) {
					i.putExtra(Intent.EXTRA_TEXT, sb2.toString());
				}
				try {
					game.activity.startActivity(i);
				} catch(ActivityNotFoundException e) {
					String errorMessage = AppState.primaryLayer.getString("error_start_activity_for_send");
					AlertDialog2 dialog = new AlertDialog2("", errorMessage, 13);
					dialog.show();
				}

				playDecideSound();
			} else if(toTitleButton.checkHit(tx, ty, true, false)) {
				toTitleButton.onClick();
			} else if(backToGameListButton.checkHit(tx, ty, true, false)) {
				backToGameListButton.onClick();
			} else {
				return false;
			}
		} else if(state == 7) {
			if(backLabel.checkHit(tx, ty, true, false)) {
				startState(previousState);
				playDecideSound();
			} else {
				rankingScene.onTouchDown(pressX, pressY, 0);
			}
		} else {
			return false;
		}
		// A consumed press clears the base class press flag.
		pressed = false;
		return true;
	}

	/**
	 * Handles presses on the title screen and any active sub-screens
	 * (how-to-play, pause menu). Buttons are mutually exclusive — once one fires,
	 * remaining buttons are skipped.
	 *
	 * @return whether the press was consumed
	 */
	public boolean handleTitleTouch() {
		double tx = touchX, ty = touchY;
		// The back button is checked before any sub-state handling. From the plain title it sets
		// pendingReset; from a sub-screen or the settings it returns to sub-state 0.
		if(backButton.checkHit(tx, ty, true, false)) {
			if(currentState == 0) {
				pendingReset = true;
			} else {
				changeState(0);
			}
			playDecideSound();
		} else if(currentState == 0) {
			if(startButton.checkHit(tx, ty, true, false)) {
				startState(startState);
				playDecideSound();
			} else if(howToPlayButton.checkHit(tx, ty, true, false)) {
				changeState(2);
				playDecideSound();
			} else if(scoreButton.checkHit(tx, ty, true, false)) {
				startState(7);
				playDecideSound();
			} else if(settingsButton.checkHit(tx, ty, true, false)) {
				changeState(1);
				playDecideSound();
			} else {
				return false;
			}
		} else if(currentState == 2) {
			// Sub-state 2 uses the subScreen created by onChangeState2, which may be null.
			return subScreen != null && subScreen.onTouchDown(tx, ty, 0);
		} else if(currentState == 1) {
			if(pauseMenu != null) {
				pauseMenu.onTouchDown(tx, ty, 0);
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Returns the BGM track to play for the given state and level.
	 * The preference key is built by {@link NameUtil#indexedName} and, if a level
	 * is given, suffixed with it; {@link #getBgmFileName(int, String)} supplies the default.
	 *
	 * @param state the target state
	 * @param level the current level/difficulty string (may be {@code null})
	 * @return the BGM name, or {@code null}
	 */
	public String getBgmName(int state, String level) {
		// The saved BGM name wins over the default from getBgmFileName. For states other than 3, 5
		// and 6 that default is null. A non-null level is appended as "_" + level.
		String name = NameUtil.indexedName(state, "bgm");
		if(level != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(name);
			sb.append("_");
			sb.append(level);
			name = sb.toString();
		}
		String def = getBgmFileName(state, level);
		name = getSavedString(name, def);
		return name;
	}

	/**
	 * Returns the default BGM name for the given state and level, or {@code null}
	 * if no BGM is assigned.
	 *
	 * @param state the target state
	 * @param level the current level/difficulty string (may be {@code null})
	 * @return the BGM name, or {@code null}
	 */
	public String getBgmFileName(int state, String level) {
		if(state == 3) {
			return "bgm7";
		} else if(state == 6) {
			return "bgm2";
		} else if(state == 5) {
			return "bgm3";
		} else {
			return null;
		}
	}

	/**
	 * Called when the sub-state changes.
	 * On the title screen it updates button visibility, replaces the sub-screen
	 * and activates the pause menu for sub-state 1.
	 *
	 * @param subState the sub-state being entered
	 */
	@Override
	public void onChangeState(int subState) {
		message = null;

		if(state == 0) {
			startButton.setVisible(subState == 0);
			howToPlayButton.setVisible(subState == 0);
			scoreButton.setVisible(subState == 0);
			settingsButton.setVisible(subState == 0);

			// Any sub-screen is disposed on every title sub-state change and is recreated only for
			// sub-state 2.
			if(subScreen != null) {
				subScreen.dispose();
				subScreen = null;
			}
			if(pauseMenu != null) {
				pauseMenu.setActive(subState == 1);
			}

			if(subState == 2) {
				subScreen = createSubScene();
			}
		}
	}

	/**
	 * Lays out the settings and back buttons, then the buttons of the current state.
	 */
	@Override
	public void onLayout() {
		Button button = settingsButton;
		// settingsButton is null until initButtons runs, so layout calls before the first update
		// do nothing.
		if(button == null) {
			return;
		}
		ViewComponent.layoutRight(width - 10, 5, 10, button, backButton);
		if(state == 0) {
			layoutTitleButtons();
		} else if(state == 5) {
			layoutGameOverButtons();
		} else if(state == 6) {
			layoutGameOverButtons();
		} else if(state == 7) {
			rankingScene.refreshLayout();
			backLabel.setCenter(width / 2, height - 70);
		}
	}

	/**
	 * Lays out the result buttons (Retry, Score, Share, Title, Back) in three
	 * rows in the lower part of the screen, after giving them the same width.
	 */
	public void layoutGameOverButtons() {
		Button.matchWidths(
			retryButton,
			scoreButton,
			shareButton,
			toTitleButton,
			backToGameListButton);

		// Three rows start at 3/5 of the height, each one button height plus 30 apart. With height
		// 1280 and buttons 80 tall, the rows are at 768, 878 and 988.
		int y = height * 3 / 5;
		int gap = retryButton.getHeight() + 30;

		ViewComponent.layoutRowCentered(width / 2, y, retryButton, scoreButton);
		ViewComponent.layoutRowCentered(width / 2, y + gap, shareButton, toTitleButton);
		ViewComponent.layoutRowCentered(width / 2, gap * 2 + y, backToGameListButton);
	}

	/**
	 * Reads a boolean setting for this game from SharedPreferences, keyed under the
	 * game-specific prefix.
	 *
	 * @param name setting key
	 * @param def default value if the key is not yet stored
	 * @return the stored value, or {@code def} if not set
	 */
	public final boolean getBooleanPref(String name, boolean def) {
		StringBuilder sb = new StringBuilder();
		name = Drawing.buildKey(gameId, name, sb);
		return game.loadBoolean(name, def);
	}

	/**
	 * Lays out the title-screen buttons (Start, HowToPlay, Score) in the middle
	 * column after giving them the same width.
	 * Also propagates the layout to the pause menu.
	 */
	public void layoutTitleButtons() {
		/* Set the same width as the longest button */
		Button.matchWidths(
			startButton,
			howToPlayButton,
			scoreButton);

		ViewComponent.layoutVertical(width / 2, height * 2 / 3, startButton, howToPlayButton, scoreButton);

		if(pauseMenu != null) {
			pauseMenu.refreshLayout();
		}
	}

	/**
	 * Hook for subclasses; empty by default.
	 */
	public void onEnter() {}

	/**
	 * Returns the default integer value for a setting key.
	 * The base implementation always returns {@code 0}.
	 *
	 * @param key setting key
	 * @return default value
	 */
	public int getDefaultInt(String key) {return 0;}

	/**
	 * Returns the default string value for a setting key.
	 * The base implementation always returns {@code null}.
	 *
	 * @param key setting key
	 * @return default value
	 */
	public String getDefaultString(String key) {return null;}

	/**
	 * Returns the default boolean value for a setting key.
	 * The base implementation returns {@code false} for {@code "is_show_time_millisec"}
	 * and {@code "cleared"}, {@code true} otherwise.
	 *
	 * @param key setting key
	 * @return default value
	 */
	public boolean getDefaultBoolean(String key) {
		if(key.equals("is_show_time")) {
			return true;
		} else if(key.equals("is_show_time_millisec")) {
			return false;
		} else if(key.equals("cleared")) {
			return false;
		}
		// Any key other than the three named here defaults to true.
		return true;
	}

	/**
	 * Returns the default double value for a setting key.
	 * The base implementation always returns {@code 0.0}.
	 *
	 * @param key setting key
	 * @return default value
	 */
	public double getDefaultDouble(String key) {return 0.0;}

	/**
	 * Reads a floating-point setting for this game from SharedPreferences, keyed under
	 * the game-specific prefix.
	 *
	 * @param name setting key
	 * @param def default value if the key is not yet stored
	 * @return the stored value, or {@code def} if not set
	 */
	public final double getSavedDouble(String name, double def) {
		StringBuilder sb = new StringBuilder();
		name = Drawing.buildKey(gameId, name, sb);
		PrefsStore prefs = game.settings;
		// Without a preference store the default is returned unchanged. Otherwise the stored float
		// is widened back to double.
		return prefs != null ? prefs.prefs.getFloat(name, (float)def) : def;
	}

	/**
	 * Returns the height minus the bottom margin.
	 */
	public final int getContentHeight() {
		return height - bottomMargin;
	}

	/**
	 * Reads a string setting for this game from SharedPreferences, keyed under the
	 * game-specific prefix.
	 *
	 * @param name setting key
	 * @param def default value if the key is not yet stored
	 * @return the stored value, or {@code def} if not set
	 */
	public final String getSavedString(String name, String def) {
		name = CharacterNames.prefixFor(gameId) + name;
		return game.loadString(name, def);
	}

	/**
	 * Reads an integer setting for this game from SharedPreferences, keyed under the
	 * game-specific prefix.
	 *
	 * @param def default value if the key is not yet stored
	 * @param name setting key
	 * @return the stored value, or {@code def} if not set
	 */
	public final int getSavedInt(int def, String name) {
		StringBuilder sb = new StringBuilder();
		name = Drawing.buildKey(gameId, name, sb);
		return game.loadInt(def, name);
	}

	/**
	 * Returns the setting-specific string value for the given key and game ID.
	 *
	 * @param name setting key
	 * @return stored or default string value
	 */
	public final String getSettingString(String name) {
		String def = getDefaultString(name);
		String prefix = CharacterNames.prefixFor(gameId);
		// Stored values apply only when the game is unlocked and its "ids" preference is true.
		// Otherwise the default is returned whatever is saved. The same rule holds in the other
		// get*Setting methods.
		if(game.isUnlocked(prefix) && getBooleanPref("ids", false)) {
			return getSavedString(name, def);
		}
		return def;
	}

	/**
	 * Returns the setting-specific boolean value for the given key and game ID.
	 *
	 * @param name setting key
	 * @return stored or default boolean value
	 */
	public final boolean getBooleanSetting(String name) {
		boolean def = getDefaultBoolean(name);
		String prefix = CharacterNames.prefixFor(gameId);
		if(game.isUnlocked(prefix) && getBooleanPref("ids", false)) {
			return getBooleanPref(name, getDefaultBoolean(name));
		}
		return def;
	}

	/**
	 * Returns the setting-specific double value for the given key and game ID.
	 *
	 * @param name setting key
	 * @return stored or default double value
	 */
	public final double getDoubleSetting(String name) {
		double def = getDefaultDouble(name);
		String prefix = CharacterNames.prefixFor(gameId);
		if(game.isUnlocked(prefix) && getBooleanPref("ids", false)) {
			return getSavedDouble(name, getDefaultDouble(name));
		}
		return def;
	}

	/**
	 * Returns {@code true} if the setting value equals the default, i.e. no override is in effect.
	 *
	 * @param name setting key
	 * @return whether the setting uses the default value
	 */
	public final boolean isBooleanSettingSame(String name) {
		// Because get*Setting falls back to the default when overrides are off, these comparisons
		// are true whenever the game is locked or "ids" is false.
		return getBooleanSetting(name) == getDefaultBoolean(name);
	}

	/**
	 * Returns {@code true} if the setting value equals the default, i.e. no override is in effect.
	 *
	 * @param name setting key
	 * @return whether the setting uses the default value
	 */
	public final boolean isIntSettingSame(String name) {
		return getIntSetting(name) == getDefaultInt(name);
	}

	/**
	 * Returns {@code true} if the setting value equals the default, i.e. no override is in effect.
	 *
	 * @param name setting key
	 * @return whether the setting uses the default value
	 */
	public final boolean isDoubleSettingSame(String name) {
		return getDoubleSetting(name) == getDefaultDouble(name);
	}

	/**
	 * Returns the setting-specific int value for the given key and game ID.
	 *
	 * @param name setting key
	 * @return stored or default int value
	 */
	public final int getIntSetting(String name) {
		int def = getDefaultInt(name);
		String prefix = CharacterNames.prefixFor(gameId);
		if(game.isUnlocked(prefix) && getBooleanPref("ids", false)) {
			return getSavedInt(getDefaultInt(name), name);
		}
		return def;
	}

	/**
	 * Creates the coin icon, the particle list, all buttons and the pause menu.
	 */
	public void initButtons() {
		coinIcon = new SpriteImage("coin_icon.png");
		particles = new ComponentList();
		addActor(settingsButton = new Button(new SpriteImage("settings_button.png")));
		addActor(backButton = new Button(new SpriteImage("back_button.png")));
		Localizer dialogs = AppState.dialogs;
		Localizer primary = AppState.primaryLayer;
		ButtonStyle effect = CharacterNames.BUTTON_EFFECT;
		(startButton = new StyledButton(primary.getString("start"), effect)).setVisible(true);
		addActor(startButton);
		(howToPlayButton = new StyledButton(primary.getString("how_to_play"), effect)).setVisible(true);
		addActor(howToPlayButton);
		(retryButton = new StyledButton(primary.getString("retry"), effect)).listener = createOrigin();
		addActor(retryButton);
		addActor(scoreButton = new StyledButton(primary.getString("score"), effect));
		addActor(shareButton = new StyledButton(primary.getString("share"), effect));
		toTitleButton = new StyledButton(primary.getString("to_title"), effect);
		toTitleButton.listener = new ButtonAction(3);
		addActor(toTitleButton);
		backToGameListButton = new StyledButton(dialogs.getString("back_to_game_list"), effect);
		backToGameListButton.listener = new ButtonAction(2);
		addActor(backToGameListButton);
		GameScene host = this.game;
		// Pause buttons are cleared first, so only the three buttons below end up registered on
		// the renderer.
		host.buttons.clear();
		(gameOverRetryButton = new StyledButton(primary.getString("retry"), effect)).listener = createOrigin();
		addActor(gameOverRetryButton);
		host.addButton(gameOverRetryButton);
		gameOverToTitleButton = new StyledButton(primary.getString("to_title"), effect);
		gameOverToTitleButton.listener = new ButtonAction(3);
		addActor(gameOverToTitleButton);
		host.addButton(gameOverToTitleButton);
		gameOverBackButton = new StyledButton(dialogs.getString("back_to_game_list"), effect);
		gameOverBackButton.listener = new ButtonAction(2);
		addActor(gameOverBackButton);
		host.addButton(gameOverBackButton);
		Button.matchWidths(gameOverRetryButton, gameOverToTitleButton, gameOverBackButton);
		addActor(backLabel = new LabelSprite(primary.getString("back"), effect));
		// The pause menu is created last. Its BgmMenu page receives this scene after every button
		// exists.
		pauseMenu = createPauseMenu();
	}

	/**
	 * Disposes the ranking screen, sub-screen and pause menu, resets the game state
	 * and clears the renderer's enemies and effects.
	 */
	@Override
	public void dispose() {
		if(rankingScene != null) {
			rankingScene.dispose();
			rankingScene = null;
		}

		if(subScreen != null) {
			subScreen.dispose();
			subScreen = null;
		}

		if(pauseMenu != null) {
			pauseMenu.dispose();
			pauseMenu = null;
		}

		// Per-game state is reset before the renderer's enemies and effects are cleared and the
		// base class is disposed.
		resetGameState();
		GameScene game = this.game;
		game.clearEnemies();
		game.clearEffects();
		super.dispose();
	}

	/**
	 * Draws the game; implemented by subclasses.
	 *
	 * @param c graphics context
	 */
	public abstract void drawGame(PaintCanvas c);

	/**
	 * Resets the per-game state; called when the game is cleared and when the scene is disposed.
	 */
	public abstract void resetGameState();

	/**
	 * Draws the background; called first on every frame.
	 *
	 * @param c graphics context
	 */
	public abstract void drawBackground(PaintCanvas c);

	/**
	 * Draws the game layer beneath the clear screen. The base implementation is empty.
	 *
	 * @param c graphics context
	 */
	public void drawGameLayer(PaintCanvas c) {}

	/**
	 * Draws the letter animation of the game-over screen.
	 *
	 * @param c graphics context
	 */
	public void drawTextEffects(PaintCanvas c) {
		if(titleText != null) {
			for(int i = 0; i < titleText.glyphs.length; i++) {
				if(titleText.glyphs[i] != null) {
					titleText.glyphs[i].draw(c);
				}
			}
		}
	}

	/**
	 * Returns whether all settings are still at their default values (or otherwise unchanged).
	 * When this returns {@code false}, the title screen shows a "settings changed" warning.
	 *
	 * @return {@code true} if all settings are in their default state
	 */
	public abstract boolean isSettingsUnchanged();

	/**
	 * Hook for drawing in state 2; empty by default.
	 */
	public void drawSettingsLayer(PaintCanvas c) {}
}
