/*
 * Runs a tile-matching board game in which two tiles of the same kind are removed when a path of
 * empty cells joins them with at most maxFlections turns, inside a grid that has one empty border
 * cell on each side. initBoard and loadBoard fill boardTiles and tileGrid. canConnect writes turn
 * counts into pathGrid through markReachable, and searchPath reads that same pathGrid to draw the
 * joining line, so it must run straight after canConnect. removePair clears both tiles, records a
 * board snapshot in undoHistory and sets checkEnd, which updateBonusCoins reads on a later tick to
 * decide between cleared, stuck and continuing. Five items, indexed 0 to 4 in both itemButtons and
 * itemCounts, give undo, retiling, automatic removal, hints and free connections, and their counts
 * and selections are saved as comma-separated strings.
 */
package app.mahjong;

import app.ads.CharacterNames;
import app.ads.GameScreen;
import app.ads.RetryScene;
import app.ads.AbstractGameScene;

import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.draw.SpriteCache;
import app.draw.SpriteImage;
import app.draw.ViewComponent;
import app.draw.Button;

import app.effect.Explosion;
import app.effect.Point;

import app.flow.SettingsScene;
import app.flow.TutorialScene;

import app.game.PageSwitcherScreen;

import ui.particle.FadingDot;

import app.effect.ItemFlyer;

import app.scene.BaseScreen;

import app.data.ApiDropPayload;

import app.game3.GameScene;

import app.tile.Tile;

import app.ui.widget.SelectionFrame;
import app.ui.widget.dialog.AlertDialog2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MahjongScene extends RetryScene {
	/**
	 * Item numbers double as indexes into itemButtons and itemCounts and as the digit in each
	 * item's image name.
	 */
	private static final int ITEM_UNDO = 0;
	private static final int ITEM_UPDATE = 1;
	private static final int ITEM_SUSPEND = 2;
	private static final int ITEM_HINT = 3;
	private static final int ITEM_DIRECT = 4;

	public ComponentList itemButtons;
	/**
	 * Boxed Integer counts parallel to itemButtons; an entry changes by being removed and
	 * reinserted at the same index.
	 */
	public ComponentList itemCounts;
	/**
	 * Tiles still on the board; the end check, the hint search and the touch hit test all scan
	 * this list.
	 */
	public ComponentList boardTiles;
	/**
	 * One face-up tile per kind, 34 in all from createChildren; board tiles are copies of these,
	 * and loadBoard matches saved cells against them.
	 */
	public ComponentList tileTemplates;
	public ComponentList lineEffects;
	/**
	 * Board snapshots from saveHistory; entry 0 is the starting board and the last entry is the
	 * current board.
	 */
	public ComponentList undoHistory;
	/**
	 * Pixel positions {x, y} of tiles that hide an item; spawnItemSprite uses up each entry once.
	 */
	public ComponentList hintPairs;
	/**
	 * Scratch grid the size of tileGrid, rewritten by every canConnect call: negative codes for
	 * cell contents, then 0 and up for the number of turns needed to reach a cell.
	 */
	public int[][] pathGrid;
	/**
	 * Board cells indexed [row + 1][column + 1]; the first and last row and column stay empty so
	 * paths can run round the outside.
	 */
	public Tile[][] tileGrid;
	public Tile selectedTile;
	public SpriteImage[][] tileImages;
	public AlertDialog2 levelTask;
	public int tileWidth;
	public int tileHeight;
	public int rows;
	public int columns;
	public int difficulty;
	public boolean directConnectActive;
	public boolean hintActive;
	public int hintCounter;
	public int effectCounter;
	/**
	 * Pairs still to be removed by the suspend item; while this is above zero, taps only beep.
	 */
	public int effectTicks;
	public int centerX;
	public int centerY;
	public boolean itemAvailable;
	public boolean layingOut;
	public boolean checkEnd;
	public int boardOriginY;
	public int boardOriginX;
	/**
	 * Highest number of turns a joining path may take, read from the max_flection_num setting.
	 */
	public int maxFlections;
	/**
	 * Maps a tile to the FlashState of its bounce after a failed match; drawSettingsLayer drops
	 * the entry when the bounce ends.
	 */
	public ApiDropPayload tileFlashes;
	/**
	 * 1 gives point effects and the decide sound, 2 gives explosions and the cannon sound, and any
	 * other value gives neither.
	 */
	public int deleteEffectType;

	@Override
	public final void resize(int w, int h) {
		super.resize(w, h);
		this.centerX = width / 2;
		// The vertical centre leaves out bottomMargin, where onLayout places the item buttons.
		this.centerY = (height - bottomMargin) / 2;
	}

	@Override
	public final void drawGame(PaintCanvas gl) {
		if (state == 0) {
			return;
		}

		if (showTime) {
			String sb = null;
			if (this.showTimeMillisec) {
				sb = GameScene.formatTimeWithCentiseconds(this.game.getTimer().elapsed);
			} else {
				sb = GameScene.formatTimeMinutes(this.game.getTimer().elapsed);
			}

			gl.applyEffect(this.smallFont);
			gl.drawOutlinedTextAt(sb, width - gl.measureTextWidth(sb) - 10, 30, Color2.TEXT, Color2.OUTLINE, 2);
		}

		if (state == 7) {
			return;
		}

		// remaining count of each item, drawn at the bottom right of its button
		if (itemButtons.items.size() > 0 && layingOut == false) {
			gl.applyColor(Color2.TEXT);
			gl.applyEffect(CharacterNames.countFont);
			for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
				// Label text such as "x 3" is right-aligned to the button's right edge and sits
				// just under its bottom edge.
				String s = "x " + this.itemCounts.get(i);
				Button button = (SelectionFrame) itemButtons.get(i);
				int x = button.getX() + button.getWidth() - gl.measureTextWidth(s);
				int y = button.getY() + button.getHeight();
				gl.drawTextAt(s, x, y + gl.getAscent());
			}
		}

		// With items turned off, the buttons are drawn here directly, and the first and last
		// buttons are passed to drawHighlight.
		if (itemAvailable == false && layingOut == false) {
			for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
				((SelectionFrame) itemButtons.get(i)).draw(gl);
			}
			AbstractGameScene.drawHighlight(
					gl, (Button) itemButtons.get(0),
					(Button) itemButtons.get(itemButtons.items.size() - 1)
			);
		}
	}

	@Override
	public final void restartGame() {
		// Buttons are hidden before the parent restarts; onEnterState shows them again when the
		// new state allows it.
		for (int i = this.itemButtons.items.size() - 1; i >= 0; i--) {
			((SelectionFrame) itemButtons.get(i)).setVisible(false);
		}

		super.restartGame();
	}

	@Override
	public final void updateBonusCoins() {
		super.updateBonusCoins();

		// fade out the connection lines
		for (int i = lineEffects.items.size() - 1; i >= 0; i--) {
			LineEffect lineEffect = (LineEffect) this.lineEffects.get(i);
			// Each tick lowers a line's alpha by 10 and removes the line at zero, so a line
			// starting at alpha 100 lasts ten ticks.
			if ((lineEffect.alpha -= 10) < 0) {
				lineEffect.alpha = 0;
			}
			if (lineEffect.alpha == 0) {
				lineEffects.removeAt(i);
			}
		}

		if (state == 3) {
			if (effectTicks > 0 && boardTiles.items.size() > 0) {
				if (boardTiles.items.size() == 0) {
					effectTicks = 0;
				} else {
					// Because of the post-increment, a pair goes on the first tick and then on
					// every tenth, so the five pairs of one suspend are taken on ticks 0, 10, 20,
					// 30 and 40.
					if (effectCounter++ % 10 == 0) {
						Tile t1 = (Tile) boardTiles.get(AppState.sound.nextInt(this.boardTiles.items.size()));
						Tile t2 = null;
						// The partner is the last tile in the list that matches t1, found by
						// scanning from the end.
						for (int i = this.boardTiles.items.size() - 1; i >= 0; i--) {
							t2 = (Tile) boardTiles.get(i);
							if (t2.matches(t1)) {
								break;
							}
						}

						// Passing false gives the usual removal: effects, item drops, a history
						// snapshot and a new end check.
						removePair(t1, t2, false, boardTiles, tileGrid);
						effectTicks--;
					}
				}

				// The timer stopped by the suspend item restarts once its last pair is gone.
				if (effectTicks == 0) {
					game.getTimer().start();
				}
			}

			// hintCounter is reset to 0 when hints are toggled and after each removal, so dots
			// show at once and then every 80 ticks.
			if (hintActive && hintCounter++ % 80 == 0) {
				// Passing false lets directConnectActive apply, and in that case any two tiles of
				// one kind count as a pair.
				ComponentList pairs = searchPairs(false, tileGrid);
				if (pairs.items.size() != 0) {
					Tile[] hintPair = (Tile[]) pairs.get(AppState.sound.nextInt(pairs.items.size()));
					game.addEffect(new FadingDot(hintPair[0].centerX(), hintPair[0].centerY(), 2));
					game.addEffect(new FadingDot(hintPair[1].centerX(), hintPair[1].centerY(), 2));
				}
			}

			// checkEnd is cleared first, so an early return below keeps the game running until the
			// next removal sets it again.
			if (checkEnd) {
				checkEnd = false;
				int newState = -1;

				if (boardTiles.items.size() == 0) {
					newState = 6;
					// Score falls by 1 for every 100 units of elapsed time: 120000 gives 3000 -
					// 1200 = 1800, and from 300000 up the value is not positive and setScore is
					// skipped.
					int val = (int) (3000.0 - game.getTimer().elapsed * 0.01);
					if (val > 0) {
						game.setScore(val);
					}
				} else {
					// The stuck check is skipped entirely while free connections are on.
					if (directConnectActive) {
						return;
					}

					// Passing true makes canConnect ignore directConnectActive and test real
					// paths; the first connectable pair keeps the game going.
					for (int i = boardTiles.items.size() - 1; i >= 0; i--) {
						Tile tile1 = (Tile) boardTiles.get(i);
						for (int j = i - 1; j >= 0; j--) {
							Tile tile2 = (Tile) boardTiles.get(j);

							if (tile1.matches(tile2) && canConnect(tile1, tile2, true, tileGrid)) {
								return;
							}
						}
					}

					// No pair can be joined, so state 5 is entered, and onEnterState then dims
					// every tile and turns it face down.
					newState = 5;
				}

				startState(newState);
			}
		}
	}

	@Override
	public final void resetGameState() {
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();

		// Writes, for example, "2,0,1,3,0" for the counts and "false,false,true,false,false" for
		// the selections in item order; createChildren and onEnterState split these on commas.
		for (int i = 0; i < 5; i++) {
			if (i != 0) {
				sb1.append(",");
				sb2.append(",");
			}

			sb1.append(((Integer) this.itemCounts.get(i)).intValue());
			sb2.append(((SelectionFrame) this.itemButtons.get(i)).selected);
		}
		saveString("item_possessions", sb1.toString());
		saveString("item_selections", sb2.toString());

		refreshHud();
	}

	@Override
	public final BaseScreen createSubScene() {
		BaseScreen s = new TutorialScene();
		s.init();
		return s;
	}

	@Override
	public final PageSwitcherScreen createPauseMenu() {
		// Page 1 of the parent's pause menu is replaced by a SettingsScene bound to this scene,
		// and page 0 is shown first.
		PageSwitcherScreen opnv = super.createPauseMenu();
		BaseScreen s = new SettingsScene(this);
		s.init();
		opnv.replacePage(1, s);
		opnv.setPageIndex(0);
		return opnv;
	}

	@Override
	public final void onRetryChoice(int n) {
		// The count is removed and reinserted at n plus one, which keeps itemCounts in item order.
		int itemCount = ((Integer) itemCounts.items.remove(n)).intValue();
		SelectionFrame buttonSf = (SelectionFrame) itemButtons.get(n);

		if (itemCount == 0) {
			buttonSf.setInteractive(true);
			// A hint won while the hint button is selected but idle switches hints on and is spent
			// at once: -1 plus 1 stores 0.
			if (n == ITEM_HINT && buttonSf.selected == true && hintActive == false) {
				hintActive = true;
				itemCount = -1;
			}
		}
		itemCounts.insert(n, itemCount + 1);

		// n is reused as the button's centre x for the pickup effect.
		n = buttonSf.getX() + (buttonSf.getWidth() / 2);
		int y = buttonSf.getY() + (buttonSf.getHeight() / 2);
		Point a = new Point(n, y);
		this.game.addEffect(a);
		this.game.playSound("get_item");
	}

	@Override
	public final boolean getDefaultBoolean(String name) {
		// Both defaults are true, so item selections are restored and items are on unless the
		// settings say otherwise.
		if (name.equals("save_item_selection")) {
			return true;
		} else if (name.equals("is_item_available")) {
			return true;
		}
		return super.getDefaultBoolean(name);
	}

	// drops an item from the tile's position if an item was hidden under it
	public final void spawnItemSprite(Tile rect) {
		// Matching is by the tile's pixel position, which is also what initBoard recorded; each
		// entry drops its item once and is then removed.
		int offx = 40;
		int offy = 40;
		int type = 1;

		for (int i = this.hintPairs.items.size() - 1; i >= 0; i--) {
			int[] ca = (int[]) hintPairs.get(i);
			if (rect.x == ca[0] && rect.y == ca[1]) {
				// Out of 100, 0-27 gives undo, 28-55 suspend, 56-70 keeps the default 1 (update),
				// 71-85 direct and 86-99 hint, so a roll of 60 drops an update item.
				int random = AppState.sound.nextInt(100);
				if (random < 28) {
					type = ITEM_UNDO;
				} else if (random < 56) {
					type = ITEM_SUSPEND;
				} else if (random >= 71) {
					if (random < 86) {
						type = ITEM_DIRECT;
					} else {
						type = ITEM_HINT;
					}
				}

				ItemFlyer effect = new ItemFlyer(rect.centerX(), rect.centerY(), type);

				String name = CharacterNames.prefixFor(effect.owner.gameId);
				// Undo images use the g2_ prefix, as the item buttons built in createChildren do.
				if (type == ITEM_UNDO) {
					name = "g2_";
				}
				SpriteImage sm = new SpriteImage(name + "item" + type + ".png");
				sm.setSize(offx, offy);
				effect.sprite = sm;

				// the item flies to the center of its button
				Button buttonSf = (Button) itemButtons.get(type);

				// The flyer is aimed at the centre of the button whose index equals its type.
				effect.targetX = buttonSf.getX() + (buttonSf.getWidth() / 2);
				effect.targetY = buttonSf.getY() + (buttonSf.getHeight() / 2);

				effect.speed = 1.0d;
				effect.setVelocity(effect.angleTo(effect.targetX, effect.targetY), effect.speed);
				game.addItem(effect);

				hintPairs.removeAt(i);
				break;
			}
		}
	}

	@Override
	public final int getDefaultInt(String name) {
		// Defaults describe a 6 by 6 board with up to 3 turns, 10 hidden items and all 34 kinds;
		// any other name gives 0 and is not passed to the parent.
		if (name.equals("item_num_per_game")) {
			return 10;
		} else if (name.equals("difficulty")) {
			return 1;
		} else if (name.equals("max_flection_num")) {
			return 3;
		} else if (name.equals("x_num")) {
			return 6;
		} else if (name.equals("y_num")) {
			return 6;
		} else if (name.equals("delete_effect_type")) {
			return 1;
		} else if (name.equals("tile_type_num")) {
			return 34;
		}
		return 0;
	}

	/**
	 * Takes two tiles out of boardArray and tileArray by identity. With m true it is silent: no
	 * effects, no item drops, no snapshot, no sound and no end check.
	 */
	public final void removePair(Tile t1, Tile t2, boolean m, ComponentList boardArray, Tile[][] tileArray) {
		GameScreen game = this.game;

		if (m == false) {
			if (deleteEffectType == 1) {
				game.addEffect(new Point(t1.centerX(), t1.centerY()));
				game.addEffect(new Point(t2.centerX(), t2.centerY()));

			} else if (deleteEffectType == 2) {
				Explosion e = new Explosion(t1.centerX(), t1.centerY(), 1.0);
				e.mode = 2;
				game.addEffect(e);
				e = new Explosion(t2.centerX(), t2.centerY(), 1.0);
				e.mode = 2;
				game.addEffect(e);
			}

			spawnItemSprite(t1);
			spawnItemSprite(t2);
		}

		boardArray.remove(t1);
		boardArray.remove(t2);

		boolean r1 = false;
		boolean r2 = false;

		Tile tile;
		// Cells are compared by identity, and the scan stops once both tiles are cleared; the
		// continue/break pair ends a row scan only after the second find.
		for (int i = tileArray.length - 1; i >= 0; i--) {
			for (int j = tileArray[i].length - 1; j >= 0; j--) {
				tile = tileArray[i][j];

				if (tile == t1) {
					tileArray[i][j] = null;
					r1 = true;
					if (r2 == false) {
						continue;
					}
					break;
				} else if (tile == t2) {
					tileArray[i][j] = null;
					r2 = true;
					if (r1 == false) {
						continue;
					}
					break;
				}
			}

			if (r1 && r2) {
				break;
			}
		}

		if (m == false) {
			// The snapshot is taken after both cells are cleared, so it records the board without
			// the pair.
			saveHistory();

			if (deleteEffectType == 1) {
				game.playSound("decide");
			} else if (deleteEffectType == 2) {
				game.playSound("cannon");
			}

			checkEnd = true;
		}
	}

	// depth-first search along the costs left by markReachable, adding a corner point at each turn
	public final boolean searchPath(LineEffect lineEffect, int px, int py, int x2, int y2, int n, int dir) {
		// dirs gives a code for each step in diffs: 2 for +y, 8 for -y, 4 for +x and 1 for -x; a
		// change of code between steps counts as a turn.
		int[] dirs = new int[]{2, 8, 4, 1};
		int[][] diffs = new int[][]{
				{0, 1},
				{0, -1},
				{1, 0},
				{-1, 0},
		};

		// -10 marks the cell as part of the current path so the search never steps back onto it;
		// the old value is restored before returning false.
		int previous = pathGrid[py][px];
		pathGrid[py][px] = -10;

		for (int i = 3; i >= 0; i--) {
			int iy = py + diffs[i][1];

			if (iy < 0 || pathGrid.length <= iy) {
				continue;
			}

			int ix = px + diffs[i][0];
			if (ix < 0 || pathGrid[iy].length <= ix) {
				continue;
			}

			if (pathGrid[iy][ix] == -10) {
				continue;
			}

			// Only a neighbour holding the same turn count or one more is followed, so the path
			// climbs the levels that markReachable wrote.
			if (pathGrid[iy][ix] == n || pathGrid[iy][ix] == n + 1) {
				// The first step, where dir is 0, is never a turn.
				boolean shFalse = (dir == 0) ? false : (dir != dirs[i]);

				if (shFalse) {
					// Points hold the start plus one corner per turn, so with maxFlections 3 a
					// fourth turn would make a fifth point and is refused.
					if (lineEffect.points.items.size() == this.maxFlections + 1) {
						continue;
					}

					// The corner is the centre of the current cell; subtracting 1 undoes the
					// border, so grid column 1 maps to boardOriginX + tileWidth / 2.
					lineEffect.addPoint(this.boardOriginX + (px - 1) * tileWidth + tileWidth / 2, this.boardOriginY + (py - 1) * tileHeight + tileHeight / 2);
				}

				if (ix == x2 && iy == y2) {
					if (lineEffect.points.items.size() <= this.maxFlections + 1) {
						return true;
					}
				} else {
					if (searchPath(lineEffect, ix, iy, x2, y2, pathGrid[iy][ix], dirs[i]) == true) {
						return true;
					}
				}
				// On backtrack, the corner added for this step is taken off again.
				if (shFalse) {
					lineEffect.points.removeAt(lineEffect.points.items.size() - 1);
				}
			}
		}
		pathGrid[py][px] = previous;

		return false;
	}

	/**
	 * Tests whether t1 and t2 can be joined, without comparing their kinds in the path case, so
	 * callers check matches first. With m false and free connections on, only the kinds are
	 * compared and pathGrid is left untouched; otherwise pathGrid is rebuilt from tileArray and
	 * markReachable spreads out from t1.
	 */
	public final boolean canConnect(Tile t1, Tile t2, boolean m, Tile[][] tileArray) {
		if (m == false && directConnectActive) {
			return t1.matches(t2);
		}

		// pX receives t2's row and pY its column, and both are read back below.
		int pX = -1, pY = -1;

		// -1: empty, -2: blocked, -3: start tile, -4: target tile
		Tile tile;
		for (int i = pathGrid.length - 1; i >= 0; i--) {
			for (int j = pathGrid[i].length - 1; j >= 0; j--) {
				tile = tileArray[i][j];
				if (tile == null) {
					pathGrid[i][j] = -1;
				} else if (tile == t1) {
					pathGrid[i][j] = -3;
				} else if (tile == t2) {
					pathGrid[i][j] = -4;
					pX = i;
					pY = j;
				} else {
					pathGrid[i][j] = -2;
				}
			}
		}

		// Levels start at 0 from the -3 cell; a false result means t2 was not reached within
		// maxFlections turns.
		if (markReachable(0, -3) == false) {
			return false;
		}
		return pathGrid[pX][pY] != -4;
	}

	// spreads in straight lines from every cell holding fromValue, marking cells with toValue (the number of turns)
	public final boolean markReachable(int toValue, int fromValue) {
		// Each pass walks out from every source cell in four straight lines. The target -4 is
		// marked and ends the search, an empty -1 is marked, and a value below toValue (blocked
		// -2, start -3 or a lower level) stops the line; a cell already at toValue is passed
		// through.
		for (int i = pathGrid.length - 1; i >= 0; i--) {
			for (int j = pathGrid[i].length - 1; j >= 0; j--) {
				if (pathGrid[i][j] == fromValue) {
					for (int m = j + 1; pathGrid[i].length > m; m++) {
						if (pathGrid[i][m] == -4) {
							pathGrid[i][m] = toValue;
							return true;
						} else if (pathGrid[i][m] == -1) {
							pathGrid[i][m] = toValue;
						} else if (toValue > pathGrid[i][m]) {
							break;
						} else {
							pathGrid[i][m] = toValue;
						}
					}
					for (int m = j - 1; m >= 0; m--) {
						if (pathGrid[i][m] == -4) {
							pathGrid[i][m] = toValue;
							return true;
						} else if (pathGrid[i][m] == -1) {
							pathGrid[i][m] = toValue;
						} else if (toValue > pathGrid[i][m]) {
							break;
						} else {
							pathGrid[i][m] = toValue;
						}
					}
					for (int m = i - 1; m >= 0; m--) {
						if (pathGrid[m][j] == -4) {
							pathGrid[m][j] = toValue;
							return true;
						} else if (pathGrid[m][j] == -1) {
							pathGrid[m][j] = toValue;
						} else if (toValue > pathGrid[m][j]) {
							break;
						} else {
							pathGrid[m][j] = toValue;
						}
					}
					for (int m = i + 1; pathGrid.length > m; m++) {
						if (pathGrid[m][j] == -4) {
							pathGrid[m][j] = toValue;
							return true;
						} else if (pathGrid[m][j] == -1) {
							pathGrid[m][j] = toValue;
						} else if (toValue > pathGrid[m][j]) {
							break;
						} else {
							pathGrid[m][j] = toValue;
						}
					}
				}
			}
		}

		// Level maxFlections is the last one tried; otherwise the cells just marked become the
		// sources for one more turn. For example, with the start at row 1, column 1 and the target
		// at row 3, column 3 on an empty grid, level 0 fills row 1 and column 1, and level 1
		// reaches the target along row 3 or column 3, which is one turn.
		if (toValue == maxFlections) {
			return false;
		} else if (markReachable(toValue + 1, toValue)) {
			return true;
		}
		return false;
	}

	/**
	 * Lists every matching pair in boardTiles that canConnect accepts, each as a two-element Tile
	 * array; every pair tested costs one full pathGrid rebuild.
	 */
	public final ComponentList searchPairs(boolean m, Tile[][] tileArray) {
		ComponentList pair = new ComponentList();

		for (int i = boardTiles.items.size() - 1; i >= 0; i--) {
			Tile t1 = (Tile) boardTiles.get(i);
			for (int j = i - 1; j >= 0; j--) {
				Tile t2 = (Tile) boardTiles.get(j);

				if (t1.matches(t2) && canConnect(t1, t2, m, tileArray)) {
					Tile[] t = new Tile[]{t1, t2};
					pair.add(t);
				}
			}
		}
		return pair;
	}

	public final void saveHistory() {
		StringBuilder sb = new StringBuilder();

		// Only inner cells are written, skipping the border, as rows of comma-separated cells with
		// "-" for empty and a newline after each row; two more newlines end the snapshot.
		for (int i = 1; i < tileGrid.length - 1; i++) {
			for (int j = 1; j < tileGrid[i].length - 1; j++) {
				if (1 < j) {
					sb.append(",");
				}

				Tile tile = tileGrid[i][j];
				if (tile == null) {
					sb.append("-");
				} else {
					sb.append(tile.toString());
				}
			}
			sb.append("\n");
		}
		sb.append("\n\n");

		String sbs = sb.toString();
		// Identical consecutive snapshots are stored only once.
		if (undoHistory.items.size() > 0 && ((String) undoHistory.get(this.undoHistory.items.size() - 1)).equals(sbs)) {
			return;
		}
		undoHistory.add(sbs);
	}

	public final void loadBoard(String data) {
		// Rebuilds boardTiles and tileGrid from one saveHistory snapshot; tileGrid must already
		// have the board's size, because it is only cleared here and not reallocated.
		boardTiles.clear();

		if (tileGrid != null) {
			for (int i = tileGrid.length - 1; i >= 0; i--) {
				for (int j = tileGrid[i].length - 1; j >= 0; j--) {
					tileGrid[i][j] = null;
				}
			}
		}

		String[] ls = data.split("\n");
		for (int i = 0; i < ls.length; i++) {
			// The blank lines that end a snapshot stop parsing.
			if (ls[i] == null || ls[i].equals("")) {
				break;
			}

			String[] rs = ls[i].split(",");
			for (int j = 0; j < rs.length; j++) {
				if (rs[j].equals("-") || rs[j].length() < 2) {
					continue;
				}

				// cell format: suit digit, number digit, optional 'U' for face up
				Tile tile = new Tile();
				// A non-digit in either of the first two places makes Integer.parseInt throw
				// NumberFormatException.
				if (rs[j].length() >= 2) {
					tile.suit = Integer.parseInt("" + rs[j].charAt(0));
					tile.number = Integer.parseInt("" + rs[j].charAt(1));
					if (3 <= rs[j].length()) {
						tile.faceUp = rs[j].charAt(2) == 'U';
					}
				}
				// The tile is rebuilt from every template whose kind matches and is placed at row
				// i, column j, each plus one for the border.
				for (int m = tileTemplates.items.size() - 1; m >= 0; m--) {
					Tile _template = (Tile) tileTemplates.get(m);
					if (_template.matches(tile)) {
						Tile _tile = _template.copy();
						_tile.faceUp = true;
						_tile.setPosition(this.boardOriginX + j * tileWidth, this.boardOriginY + i * tileHeight);
						tileGrid[i + 1][j + 1] = _tile;
						boardTiles.add(_tile);
					}
				}
			}
		}
	}

	public final void initBoard(boolean reloadBoard) {
		// reloadBoard true lays out the title display; false builds a new game board from columns,
		// rows, difficulty and the tile_type_num and item_num_per_game settings.
		if (reloadBoard == false) {
			this.layingOut = true;
		}
		this.boardTiles.clear();

		// title screen: show every tile kind in a 9-column grid
		if (reloadBoard) {
			// The 34 templates in rows of 9 fill 4 rows, the last holding 7, inside a 6 by 11 grid
			// that keeps the border.
			this.tileGrid = new Tile[6][11];
			this.pathGrid = new int[6][11];
			this.boardOriginX = centerX - (9 * tileWidth) / 2;
			this.boardOriginY = height / 3 - (4 * tileHeight) / 2;

			for (int i = 0, max = tileTemplates.items.size(); i < max; i++) {
				Tile tile = ((Tile) tileTemplates.get(i)).copy();
				int x = i % 9;
				int y = i / 9;
				tile.setPosition(this.boardOriginX + (x * tileWidth), this.boardOriginY + (y * tileHeight));
				tileGrid[y + 1][x + 1] = tile;
				this.boardTiles.add(tile);
			}
			return;
		}

		boardOriginX = centerX - (columns * tileWidth) / 2;
		boardOriginY = centerY - (rows * tileHeight) / 2;

		// one empty border cell on each side so paths may run around the board
		tileGrid = new Tile[rows + 2][columns + 2];
		pathGrid = new int[rows + 2][columns + 2];

		// The first saveHistory below becomes entry 0 of undoHistory, the board a retry returns
		// to.
		undoHistory.clear();

		int boardSize = columns * rows;
		// An odd board leaves one cell empty, so 5 by 5 gives 24 tiles.
		if (boardSize % 2 == 1) {
			boardSize--;
		}

		// pick the tile kinds used in this game at random
		List<Tile> templates = Collections.synchronizedList(new ArrayList<Tile>());
		// A pool of template indexes; removing a random one each time keeps the chosen kinds
		// distinct.
		List<Integer> undoIndices = Collections.synchronizedList(new ArrayList<Integer>());
		for (int i = tileTemplates.items.size() - 1; i >= 0; i--) {
			undoIndices.add(Integer.valueOf(i));
		}
		for (int i = getIntSetting("tile_type_num") - 1; i >= 0; i--) {
			templates.add((Tile) tileTemplates.get(undoIndices.remove(AppState.sound.nextInt(undoIndices.size()))));
		}

		// add the tiles in pairs
		for (int i = boardSize - 1; i >= 0; i -= 2) {
			Tile _template = null;
			// Pairs cycle through the chosen kinds by pair number. With 36 cells and 6 kinds, i /
			// 2 runs from 17 down to 0 and each kind gets 3 pairs; with 34 kinds only the first 18
			// are used.
			int templateIndex = (int) (i / 2) % templates.size();
			try {
				_template = (Tile) templates.get(templateIndex);
			} catch (Exception e) {
			}
			boardTiles.add(_template.copy());
			boardTiles.add(_template.copy());
		}

		if (difficulty == 0) {
			// easy: put the second tile of each pair next to the first where possible
			final int[][] ds = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};

			// Free positions as {column, row}; each placed tile takes its entry out.
			List<int[]> idx = Collections.synchronizedList(new ArrayList<int[]>());
			for (int i = 0; i < this.columns; i++) {
				for (int j = 0; j < this.rows; j++) {
					int[] pos = new int[]{i, j};
					idx.add(pos);
				}
			}

			int rand;
			Tile tile0, tile1;
			for (int i = boardTiles.items.size() - 2; i >= 0; i -= 2) {
				tile0 = (Tile) boardTiles.get(i);
				tile1 = (Tile) boardTiles.get(i + 1);

				rand = AppState.sound.nextInt(idx.size());
				int[] _idx = (int[]) idx.remove(rand);
				int x = _idx[0];
				int y = _idx[1];
				tile0.setPosition(
						this.boardOriginX + x * tileWidth,
						this.boardOriginY + y * tileHeight
				);
				tileGrid[y + 1][x + 1] = tile0;
				x = -1;
				y = -1;
				// Neighbours are tried left, up, right, then down, keeping the first free one
				// inside the board; resetting x and y to -1 leaves the sentinel when none is
				// found.
				for (int j = ds.length - 1; j >= 0; j--) {
					x = ds[j][0] + _idx[0];
					y = ds[j][1] + _idx[1];
					if (0 <= x && columns > x &&
							0 <= y && rows > y &&
							tileGrid[y + 1][x + 1] == null) {
						break;
					} else {
						x = -1;
						y = -1;
					}
				}

				if (0 <= x && 0 <= y) {
					tile1.setPosition(
							this.boardOriginX + x * tileWidth,
							this.boardOriginY + y * tileHeight
					);
					tileGrid[y + 1][x + 1] = tile1;

					// The neighbour's entry is removed from the free list by value, because its
					// index is not known.
					for (int j = idx.size() - 1; j >= 0; j--) {
						if (((int[]) idx.get(j))[0] == x && ((int[]) idx.get(j))[1] == y) {
							idx.remove(j);
							break;
						}
					}
				} else {
					// no free neighbour: place it anywhere
					rand = AppState.sound.nextInt(idx.size());
					int[] _idx2 = (int[]) idx.remove(rand);
					x = _idx2[0];
					y = _idx2[1];
					tile1.setPosition(this.boardOriginX + x * tileWidth, this.boardOriginY + y * tileHeight);
					tileGrid[y + 1][x + 1] = tile1;
				}
			}

		} else {
			// Tiles are laid out row by row in list order, with cell (row i, column j) taking
			// index columns * i + j; an odd board leaves its last cell empty.
			boardTiles = GeomUtil.reversePath(boardTiles);
			int idx;
			for (int i = rows - 1; i >= 0; i--) {
				for (int j = columns - 1; j >= 0; j--) {
					idx = columns * i + j;
					if (boardTiles.items.size() > idx) {
						Tile _t = (Tile) boardTiles.get(idx);
						_t.setPosition(
								boardOriginX + j * tileWidth,
								boardOriginY + i * tileHeight
						);
						tileGrid[i + 1][j + 1] = _t;
					}
				}
			}
		}

		saveHistory();

		List<Tile> availables = Collections.synchronizedList(new ArrayList<Tile>());

		for (int i = boardTiles.items.size() - 1; i >= 0; i--) {
			availables.add((Tile) boardTiles.get(i));
		}

		// choose the tile positions that hide items
		hintPairs.clear();
		// Up to item_num_per_game distinct tiles are chosen, and their pixel positions go into
		// hintPairs for spawnItemSprite; a board with fewer tiles stops early.
		for (int i = getIntSetting("item_num_per_game") - 1; i >= 0; i--) {
			if (availables.size() > 0) {
				Tile t = availables.remove(AppState.sound.nextInt(availables.size()));
				int[] ca = new int[]{t.x, t.y};
				hintPairs.add(ca);
			} else {
				break;
			}
		}

		this.layingOut = false;
	}

	@Override
	public final boolean isSettingsUnchanged() {
		// All six settings that shape the board must match their stored values; onEnterState uses
		// the result to choose the ranking table.
		return isIntSettingSame("difficulty") &&
				isIntSettingSame("x_num") &&
				isIntSettingSame("y_num") &&
				isIntSettingSame("max_flection_num") &&
				isIntSettingSame("item_num_per_game") &&
				isIntSettingSame("tile_type_num");
	}

	@Override
	public final boolean onTouchDown(double px, double py, int id) {
		if (super.onTouchDown(px, py, id) == true) {
			return true;
		}

		if (layingOut) {
			return true;
		}

		// While the suspend item is removing pairs, taps are refused.
		if (effectTicks > 0) {
			game.playSound("beep");
			return true;
		}

		if (state == 3) {
			// A touch with id 2 prints the current snapshot and does nothing else.
			if (id == 2 && this.undoHistory.items.size() > 0) {
				System.out.println((String) undoHistory.get(this.undoHistory.items.size() - 1));
				return true;
			}

			for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
				SelectionFrame tb = (SelectionFrame) itemButtons.get(i);
				if (tb.checkHit(px, py, true, false)) {
					// altText holds the item number as text, set in createChildren.
					int itemNum = Integer.parseInt(tb.altText);

					if (itemNum == ITEM_UNDO) {
						// The last snapshot is the current board, so at least two are needed: the
						// current one is dropped and the one before it is loaded.
						if (1 >= undoHistory.items.size()) {
							game.playSound("beep");
							return false;
						}
						undoHistory.removeAt(undoHistory.items.size() - 1);
						loadBoard((String) undoHistory.get(undoHistory.items.size() - 1));

					} else if (itemNum == ITEM_UPDATE) {
						// turn every tile into one randomly chosen kind
						int r = AppState.sound.nextInt(5);
						// r picks the suit and n the number: suits 0 to 2 run 1 to 9, suit 3 runs
						// 1 to 4 and suit 4 runs 1 to 3. Suit 4 images sit in sheet row 3 after
						// the four suit 3 images, hence column n + 3, so r 4 with n 2 uses
						// tileImages[3][5].
						int n;
						if (r == 3) {
							n = AppState.sound.nextInt(4);
						} else if (r == 4) {
							n = AppState.sound.nextInt(3);
						} else {
							n = AppState.sound.nextInt(9);
						}
						n++;
						for (int i2 = boardTiles.items.size() - 1; i2 >= 0; i2--) {
							Tile _tile = (Tile) boardTiles.items.remove(i2);
							int x = _tile.x;
							int y = _tile.y;
							// Grid cells are recovered from the pixel position, so the tiles must
							// still sit on their grid positions.
							int col = (int) ((x - this.boardOriginX) / tileWidth);
							int row = (int) ((y - this.boardOriginY) / tileHeight);

							int ri = n - 1;
							int _rank = r;
							if (r == 4) {
								_rank = 3;
								ri = n + 3;
							}
							Tile _t = new Tile(r, n, tileImages[_rank][ri], null);
							_t.faceUp = true;
							_t.setPosition(x, y);
							boardTiles.insert(i2, _t);
							tileGrid[row + 1][col + 1] = _t;
						}
						saveHistory();

					} else if (itemNum == ITEM_SUSPEND) {
						// updateBonusCoins removes five pairs while the timer is stopped.
						this.effectTicks = 5;
						this.effectCounter = 0;
						this.game.getTimer().running = false;

					} else if (itemNum == ITEM_HINT) {
						tb.selected = !tb.selected;
						this.hintActive = tb.selected;
						this.hintCounter = 0;

					} else if (itemNum == ITEM_DIRECT) {
						tb.selected = !tb.selected;
						this.directConnectActive = tb.selected;
					}

					// Hints cost one only when switched on, and switching off an exhausted hint
					// disables its button. Free connections are charged per removed pair further
					// down, and the other items cost one per press and are disabled at zero.
					if (itemNum == ITEM_HINT) {
						if (hintActive) {
							int num = ((Integer) itemCounts.items.remove(i)).intValue() - 1;
							itemCounts.insert(i, num);
						} else if (((Integer) itemCounts.get(i)).intValue() == 0) {
							tb.setInteractive(false);
						}
					} else if (itemNum != ITEM_DIRECT) {
						int num = ((Integer) itemCounts.items.remove(i)).intValue() - 1;
						itemCounts.insert(i, num);
						if (num == 0) {
							tb.setInteractive(false);
						}
					}

					game.playSound("set");
					return true;
				}
			}

			// While a solver is set, each touch runs it with true and is consumed; a result of 1
			// or 2 clears it.
			if (this.levelTask != null) {
				switch (this.levelTask.solve(true)) {
					case 1: {
						this.levelTask = null;
						System.out.println("win!");
						break;
					}
					case 2: {
						this.levelTask = null;
						System.out.println("cannot clear!");
						break;
					}
				}
				return true;
			}

			for (int i = boardTiles.items.size() - 1; i >= 0; i--) {
				Tile tile = (Tile) boardTiles.get(i);

				// Strict comparisons mean a touch exactly on a tile's edge hits neither tile.
				if (tile.x < px && px < tile.x + tile.width &&
						tile.y < py && py < tile.y + tile.height) {

					if (selectedTile == null) {
						selectedTile = tile;
						selectedTile.selected = true;
					} else {
						// Touching the selected tile again falls through to the deselect below.
						if (selectedTile != tile) {
							if (tile.matches(this.selectedTile) == false) {
								// a different kind: select the new tile instead
								selectedTile.selected = false;
								selectedTile = tile;
								selectedTile.selected = true;
								return true;
							} else if (canConnect(this.selectedTile, tile, false, tileGrid)) {
								Tile t1 = this.selectedTile;

								if (directConnectActive == false) {
									int self = -1;
									int selfY = -1;
									boolean r = false;
									int other = -1;
									int otherY = -1;
									boolean r2 = false;

									Tile _t;
									// Finds both tiles in tileGrid by identity; self and other
									// hold rows, and selfY and otherY hold columns.
									for (int j = pathGrid.length - 1; j >= 0; j--) {
										for (int k = pathGrid[j].length - 1; k >= 0; k--) {
											_t = tileGrid[j][k];
											if (_t == t1) {
												self = j;
												selfY = k;
												r = true;
												if (r2 == false) {
													continue;
												}
												break;
											} else if (_t == tile) {
												other = j;
												otherY = k;
												r2 = true;
												if (r == false) {
													continue;
												}
												break;
											}
										}
										if (r == true && r2 == true) {
											break;
										}
									}

									LineEffect lineEffect = new LineEffect();
									lineEffect.addPoint(t1.centerX(), t1.centerY());
									// searchPath takes the column, then the row. If it finds no
									// path, the line keeps only its start point before the end is
									// added, which gives a straight segment.
									if (searchPath(lineEffect, selfY, self, otherY, other, 0, 0) == false) {
										lineEffect.points.clear();
										lineEffect.addPoint(t1.centerX(), t1.centerY());
									}
									lineEffect.addPoint(tile.centerX(), tile.centerY());
									lineEffects.add(lineEffect);
								} else {
									LineEffect lineEffect = new LineEffect();
									lineEffect.addPoint(t1.centerX(), t1.centerY());
									lineEffect.addPoint(tile.centerX(), tile.centerY());
									lineEffects.add(lineEffect);
								}

								// The line is built first because removePair clears the tiles'
								// grid cells.
								this.removePair(this.selectedTile, tile, false, boardTiles, tileGrid);

								hintCounter = 0;

								if (directConnectActive) {
									// Each pair removed with free connections on costs one; at
									// zero the mode ends and the button is disabled.
									int num = ((Integer) itemCounts.items.remove(ITEM_DIRECT)).intValue() - 1;
									itemCounts.insert(ITEM_DIRECT, num);
									if (num == 0) {
										((SelectionFrame) itemButtons.get(ITEM_DIRECT)).setInteractive(false);
										directConnectActive = false;
									}
								}

							} else {
								// Both tiles of the failed pair bounce, as drawn in
								// drawSettingsLayer.
								tileFlashes.put(tile, new FlashState());
								tileFlashes.put(selectedTile, new FlashState());
								this.game.playSound("no_effect");
							}
						}

						this.selectedTile.selected = false;
						this.selectedTile = null;
					}

					return true;
				}
			}
		}

		return false;
	}

	// The game-over layer: the dimmed, face-down board under the letters
	@Override
	public final void drawTextEffects(PaintCanvas gl) {
		this.drawSettingsLayer(gl);
		super.drawTextEffects(gl);
	}

	@Override
	public final void drawTitle(PaintCanvas gl) {
		// The board, lines and preparing overlay are drawn here as well as under the game layer
		// and the text effects.
		this.drawSettingsLayer(gl);

		if (layingOut) {
			return;
		}

		// A panel in panelColor at alpha 220 is drawn under the title, centred at one third of the
		// height, 120 wider than the title text and 40 taller than the font size.
		gl.applyColor(Color2.withAlpha(CharacterNames.panelColor, 220));
		ButtonStyle f = this.titleFont;
		gl.applyEffect(f);
		int _w = 2 * 60 + gl.measureTextWidth(AppState.dialogs.getString(CharacterNames.prefixFor(this.gameId) + "title"));
		int _h = 40 + f.textStyle.textSize;
		gl.fillRect(width / 2 - _w / 2, height / 3 - _h / 2, _w, _h);

		super.drawTitle(gl);
	}

	@Override
	public final void drawBackground(PaintCanvas gl) {
		gl.applyColor(CharacterNames.panelColor);
		gl.fillRect(0, 0, width + 1, height + 1);
	}

	@Override
	public final void createChildren() {
		gameId = 3;
		tweetTag = "sankaku_dori";

		centerX = width / 2;
		centerY = (height - bottomMargin) / 2;

		undoHistory = new ComponentList();
		hintPairs = new ComponentList();
		lineEffects = new ComponentList();

		tileFlashes = new ApiDropPayload(28);

		String s = null;
		// Saved counts come from resetGameState. A missing string gives five zeros, and a missing
		// or unparsable entry gives 0, including an index past the end.
		s = getSavedString("item_possessions", null);

		itemCounts = new ComponentList();
		if (s == null) {
			for (int i = 4; i >= 0; i--) {
				itemCounts.add(Integer.valueOf(0));
			}
		} else {
			String[] ss = s.split(",");
			for (int i = 0; i < 5; i++) {
				try {
					itemCounts.add(Integer.parseInt(ss[i]));
				} catch (Exception e) {
					itemCounts.add(Integer.valueOf(0));
				}
			}
		}

		SpriteCache _sds = SpriteCache.getInstance();
		// The sheet is cut into 110 by 150 cells; rows 0 to 2 give suits 0 to 2, numbered 1 to 9.
		tileImages = _sds.loadTiles("mahjong_tile.png", 110, 150);

		tileTemplates = new ComponentList();
		boardTiles = new ComponentList();
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 9; j++) {
				int rank = i;
				int idx = j + 1;

				// the last image row holds 4 winds and then 3 dragons, which form suit 4
				if (rank == 3) {
					// Row 3 keeps columns 0 to 6: columns 0 to 3 are suit 3 numbered 1 to 4,
					// columns 4 to 6 are suit 4 numbered 1 to 3, and column 7 ends the loop, for
					// 34 templates in all.
					if (8 > j + 1) {
						if (4 <= j) {
							rank = 4;
							idx = j - 3;
						}
					} else {
						break;
					}
				}
				SpriteImage sm = tileImages[i][j];

				// The sheet images are scaled in place, and tileWidth and tileHeight are then read
				// from the first template.
				sm.scale(0.36d);
				Tile tile = new Tile(rank, idx, sm, null);
				tile.faceUp = true;
				tileTemplates.add(tile);
			}
		}
		tileWidth = ((Tile) tileTemplates.get(0)).width;
		tileHeight = ((Tile) tileTemplates.get(0)).height;

		itemButtons = new ComponentList();
		int[] itemNumbers = new int[]{ITEM_UNDO, ITEM_UPDATE, ITEM_SUSPEND, ITEM_HINT, ITEM_DIRECT};

		for (int i = 0; i < 5; i++) {
			String name = CharacterNames.prefixFor(this.gameId);
			if (i == 0) {
				name = "g2_";
			}
			SpriteImage sm = new SpriteImage(name + "item" + i + ".png");
			SelectionFrame tb = new SelectionFrame(sm);
			// A button starts enabled only when its saved count is positive, and it stays hidden
			// until onEnterState.
			tb.setInteractive(((Integer) itemCounts.get(i)).intValue() > 0);
			tb.setVisible(false);
			tb.altText = "" + itemNumbers[i];
			itemButtons.add(tb);

			this.addActor(tb);
		}
	}

	@Override
	public final void drawSettingsLayer(PaintCanvas gl) {
		for (int i = 0, max = boardTiles.items.size(); i < max; i++) {
			try {
				Tile tile = (Tile) boardTiles.get(i);

				// a tile of a failed pair bounces down for a moment
				double f = 0.0f;
				// Starting from zero, each frame adds 0.6 to the velocity and the velocity to the
				// offset, so the offsets run 0.6, 1.8, 3.6, 6.0, 9.0, 12.6, 16.8, 21.6. On the
				// ninth frame the velocity reaches 5.4, the bounce ends and the entry is removed
				// in that same frame.
				FlashState state = (FlashState) ((Map) tileFlashes.map).get(tile);
				if (state != null) {
					if (state.finished == false) {
						state.velocity += 0.6d;
						state.offset += state.velocity;

						if (5.0f <= state.velocity) {
							state.velocity = 0.0f;
							state.offset = 0.0f;
							state.finished = true;
						}
					}

					if (state.finished == false) {
						f = state.offset;
					} else {
						((Map) tileFlashes.map).remove(tile);
					}
				}
				if (f != 0.0f) {
					gl.pushMatrix();
					gl.translateCanvas(0.0f, f);
				}

				tile.draw(gl);

				if (f != 0.0f) {
					gl.popMatrix();
				}
			} catch (Exception ex) {
				// Any exception stops drawing the remaining tiles for this frame.
				break;
			}
		}

		for (int i = lineEffects.items.size() - 1; i >= 0; i--) {
			LineEffect line = (LineEffect) lineEffects.get(i);
			gl.pushStrokeWidth();
			gl.setStrokeWidth(5.0F);
			gl.applyColor(Color2.withAlpha(Color2.LINE, line.alpha));
			ComponentList points = line.points;
			// Segments join consecutive points from newest to oldest, in a 5 pixel stroke at the
			// line's fading alpha.
			for (int j = points.items.size() - 1; j > 0; j--) {
				int[] from = (int[]) points.get(j);
				int[] to = (int[]) points.get(j - 1);
				gl.drawLine(from[0], from[1], to[0], to[1]);
			}
			gl.popStrokeWidth();
		}

		if (layingOut) {
			drawPreparing(gl);
		}
	}

	@Override
	public final void drawGameLayer(PaintCanvas gl) {
		this.drawSettingsLayer(gl);
		super.drawGameLayer(gl);
	}

	@Override
	public final void onEnterState(int newState) {
		super.onEnterState(newState);

		// Every state change clears the layout flag, the end check, the suspend count and the
		// lines.
		layingOut = false;
		checkEnd = false;
		effectTicks = 0;
		lineEffects.clear();

		if (newState == 0) {
			initBoard(true);
		} else {
			GameScreen game = this.game;

			if (newState == 3) {

				frameCount = 0;

				checkEnd = true;
				itemAvailable = getBooleanSetting("is_item_available");
				difficulty = getIntSetting("difficulty");
				maxFlections = getIntSetting("max_flection_num");
				columns = getIntSetting("x_num");
				rows = getIntSetting("y_num");

				this.deleteEffectType = this.getIntSetting("delete_effect_type");

				AppState.images.stop();AppState.images.play(getBgmName(3, null), true);

				game.getTimer().elapsed = 0L;
				// The AlertDialog2 acts as the solver for new boards and is dropped once setup
				// ends.
				this.levelTask = new AlertDialog2(3);
				levelTask.owner = this;

				boardSetup:
				{
					// a retry replays the first board of the last game
					if (!retrying || this.undoHistory.items.size() == 0) {
						layingOut = true;
						game.resetRound();

						do {
							initBoard(false);
							// difficulty 1 uses the board as generated, without a solvability check
							if (difficulty == 1) {
								break boardSetup;
							}

							// hand the solver a copy of the new board
							AlertDialog2 solver = this.levelTask;
							// The list and grid arrays are new, but they hold the same Tile
							// objects as the board.
							solver.tiles = new ComponentList();
							for (int i = 0; i < boardTiles.items.size(); i++) {
								((ComponentList) solver.tiles).add((Tile) boardTiles.get(i));
							}
							solver.grid = new Tile[tileGrid.length][tileGrid[0].length];
							for (int i = tileGrid.length - 1; i >= 0; i--) {
								for (int j = tileGrid[i].length - 1; j >= 0; j--) {
									((Tile[][]) solver.grid)[i][j] = tileGrid[i][j];
								}
							}
						} while (levelTask.solve(false) != 1);
					}

					// Both a fresh board and a retry then go through the first snapshot: history
					// is cut back to it and the board is rebuilt from its text. Difficulty 1 skips
					// this and keeps the board and history from initBoard.
					String startBoardData = (String) undoHistory.get(0);
					undoHistory.clear();
					this.undoHistory.add(startBoardData);
					this.loadBoard(startBoardData);
				}

				levelTask = null;

				if (itemAvailable == false) {
					for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
						((SelectionFrame) itemButtons.get(i)).selected = false;
					}
					this.directConnectActive = false;
					this.hintActive = false;

					game.removeSetting(CharacterNames.prefixFor(gameId) + "item_selections");
					refreshHud();
				}

				// restore the item selection of the last game
				if (getBooleanSetting("save_item_selection")) {
					// Only enabled buttons are restored. A restored hint costs one count, while
					// free connections are restored from the saved flag alone.
					String s = getSavedString("item_selections", null);

					if (s != null) {
						String[] ss = s.split(",");

						for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
							SelectionFrame tb = (SelectionFrame) itemButtons.get(i);

							if (tb.interactive) {
								boolean selected = ss[i].equals("true");
								boolean accessible = ((Integer) itemCounts.get(i)).intValue() > 0;
								tb.selected = selected;

								if (i == ITEM_DIRECT) {
									this.directConnectActive = selected;
								} else if (i == ITEM_HINT) {
									this.hintActive = false;
									if (selected && accessible) {
										this.hintActive = true;
										int num = ((Integer) itemCounts.items.remove(i)).intValue() - 1;
										itemCounts.insert(i, num);
									}
								}
							}
						}
					}

				} else {
					this.directConnectActive = false;
					this.hintActive = false;
					for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
						((SelectionFrame) itemButtons.get(i)).selected = false;
					}
				}

				game.getTimer().start();

			} else if (newState == 6 && previousState != 7) {
				// Ranking table 0 is used when all board settings match their stored values and 1
				// otherwise; the entry records the score, the formatted time and the current time.
				int r = !isSettingsUnchanged() ? 1 : 0;

				int score = this.game.getScore();
				String time = GameScene.formatTimeWithCentiseconds(this.game.getTimer().elapsed);
				long dt = Calendar.getInstance().getTimeInMillis();
				this.game.insertRankEntry(r, score, time, dt);

				this.saveBoolean("cleared", true);
				this.refreshHud();
			} else if (newState == 5) {
				for (int i = boardTiles.items.size() - 1; i >= 0; i--) {
					Tile r = (Tile) boardTiles.get(i);
					r.dimmed = true;
					r.faceUp = false;
				}
			}
		}
		// Item buttons show only when items are on and the state is neither 0 nor 7.
		for (int i = itemButtons.items.size() - 1; i >= 0; i--) {
			((SelectionFrame) itemButtons.get(i)).setVisible((this.itemAvailable && newState != 0 && newState != 7));
		}
	}

	@Override
	public final void onLayout() {
		super.onLayout();
		// The buttons are laid out in the strip below the play area, with the horizontal centre,
		// height - bottomMargin + 14 and 10 passed to layoutCentered.
		ViewComponent.layoutCentered(width / 2, height - bottomMargin + 14, 10, itemButtons);
	}
}
