/*
 * Builds a stage from a per-world JSON array and then runs the stage-wide spawning and updating
 * each frame. loadStage clears the shared lists and enemy, field-object, item and effect
 * collections, picks the entry whose "area" matches, and sets the stage fields (bounds, type,
 * background, zones). It then creates blocks, enemies, items and field objects from that entry's
 * arrays and places the player. onViewChanged reads those fields on each call to spawn enemies on
 * timers, then updates objectList and blocks, dropping dead entries. findBlockAt and findHazardAt
 * search the same blocks list that loadStage fills and sorts.
 */
package app.stage;

import app.ads.ForwardingListener;
import app.ads.CharacterNames;
import app.ads.GameScreen;

import app.game2.Walker;
import app.game2.Turret;
import app.game2.FireBar;
import app.game2.Bouncer;
import app.game2.HammerBro;
import app.game2.Chaser;
import app.game2.BulletBill;
import app.game2.TurretTank;
import app.game2.MetGunner;
import app.game2.NokoWalker;
import app.game2.Gunner;
import app.game2.Missile;
import app.game2.WavingEnemy;
import app.game2.ArcEnemy;
import app.game2.ShellEnemy;

import app.game.actor.Lantern;
import app.game.actor.Vine;
import app.game.actor.Ghost;

import game.board.Ground;
import game.board.Spawner;
import game.board.Disc;

import game.entity.Block;
import game.entity.BrickBlock;
import game.entity.Platform;
import game.entity.Coin;
import game.entity.QuestionBlock;
import game.entity.BlockStack;
import game.entity.Oscillator;
import game.entity.Launcher;
import game.entity.Composite;
import game.entity.Tower;
import game.entity.Tank;
import game.entity.BlockSprite;
import game.entity.DirectionalInfo;

import app.draw.AppState;
import app.draw.ComponentList;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.RandomSource;

import app.game3.Sprite;
import app.game3.Vector2;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads stage data and drives the stage-wide spawning while playing. */
public final class StageLoader extends ForwardingListener {
	public boolean undergroundEvent;
	public boolean pukupukuJump;
	public int stageType;
	public int bgType;
	public int tsutaGoto;
	public int scrollMark;
	public int scrollLimit;
	/**
	 * Time after which the next ArcEnemy may spawn, compared with the pixelTime passed to
	 * onViewChanged; the scroll and pukupuku paths share it.
	 */
	public int nextSpawnTime;
	public int nextCannonTime;
	public int nextJugemuTime;
	/**
	 * Pixel x limits of the stage: the left is always 30, and the right is max_ix * 30 or 5400.
	 */
	public int[] stageBounds;
	public int[] checkPoints;
	public int[] fallGoto;
	/** Pixel x range in which Jugemu appears. */
	public int[] jugemuZone;
	/**
	 * Pixel x range, converted from cells with cellToPixelX, in which BulletBill enemies are fired
	 * at the player.
	 */
	public int[] killerZone;
	/**
	 * TurretTank most recently created by enemy code 5 during loadStage; it stays null if the area
	 * has none.
	 */
	public TurretTank lastEnemy;
	public Ground lastCannon;
	/**
	 * The single Chaser spawned by the jugemu timer, or null while none is active, so that path
	 * has at most one at a time.
	 */
	public Chaser jugemuObject;
	public ComponentList objectList;
	public Color2 bgColor;
	public StageScreen gameState;
	public GameScreen gameView;
	public static final Color2 blueColor = new Color2(130, 130, 255);
	/**
	 * Background color that loadStage sets for stage types 1 and 2.
	 */
	public static final Color2 tealColor = Color2.BLACK;

	@Override
	public final void drawArea(PaintCanvas pc, int cx, int cy, int cw, int ch) {
		if (stageType != 4) {
			pc.applyColor(bgColor);
			pc.fillRect(cx, cy, cw + 1, ch + 1);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onViewChanged(int dxIndex, int pixelTime) {
		ComponentList objectList = this.objectList;

		if (stageType == 4) {
			int scrollMark = this.scrollMark;
			// scrollMark rises by one per call until it reaches scrollLimit. With loadStage
			// setting both to -480, nothing here moves until one of them is changed.
			if (scrollMark < scrollLimit) {
				// Discs are removed once the mark reaches -60, otherwise they are shifted by one pixel.
				boolean dropDiscs = (this.scrollMark = scrollMark + 1) == -60;
				// The list is walked from the end so that removeAt does not shift entries that
				// have not been visited yet.
				int j = objectList.items.size() - 1;
				while (j >= 0) {
					Sprite sprite = (Sprite) objectList.get(j);
					if (sprite instanceof Disc) {
						if (dropDiscs) {
							sprite.recycle();
							objectList.removeAt(j);
						} else {
							sprite.setPosY(sprite.screenY + 1);
						}
					}
					j = j + -1;
				}
			}
			// The scroll spawner starts only after the mark passes -120 and while the player has
			// health left.
			if (nextSpawnTime < pixelTime && this.scrollMark < -120
					&& gameView.getMine().health > 0) {
				int spawnGap = 50;
				nextSpawnTime = pixelTime + spawnGap
						+ AppState.sound.nextInt(400);
				// Spawn height is random between the current scroll mark and -60.
				int dyIndex = AppState.sound.nextIntBetween(this.scrollMark, -60);
				ArcEnemy e = new ArcEnemy(0, 0, stageType);
				// The enemy starts 30 pixels past the right screen edge.
				e.setPos(gameView.getScreenRightX() + 30.0, dyIndex);
				gameView.addEnemy(e);
			}
		}
		if (pukupukuJump) {
			Sprite mine = gameState.player;
			double mineX = mine.screenX;
			// The window runs from x 600 up to 1200 pixels (1 * 40 * 30) short of the right bound.
			// For example, with a right bound of 5400 the player must be between 600 and 4200.
			if (nextSpawnTime < pixelTime && 600 < mineX
					&& mineX < stageBounds[1] - 1 * 40 * 30 && mine.health > 0) {
				RandomSource s = AppState.sound;
				double side;
				int sideRat;
				// side is +1 only when nextInt returns 0, so the wider bound of 4 for a moving
				// player makes the right side rarer than the bound of 2 for a standing player.
				if (mine.velX == 0) {
					sideRat = 2;
					side = s.nextInt(sideRat) == 0 ? 1 : -1;
				} else {
					sideRat = 4;
					side = s.nextInt(sideRat) == 0 ? 1 : -1;
				}
				// Converted to a cell below. For example, mineX 900 with side -1 gives 750, so the
				// cell is 750 / 30 + 1 = 26, with cellY -1.
				double xIndex = mineX + (150 * side);
				gameView.addEnemy(
						new ArcEnemy((int) (xIndex / 30) + 1, -1, stageType));
				nextSpawnTime = pixelTime + 50 + s.nextInt(100);
			}
		}
		if (jugemuZone != null) {
			if (jugemuObject == null) {
				if (nextJugemuTime < pixelTime) {
					int mineCx = gameView.getMine().screenX;
					// The Chaser spawns only while the player's x lies strictly inside the zone;
					// it gets the zone's right end as its limit.
					if (jugemuZone[0] < mineCx && mineCx < jugemuZone[1]) {
						Chaser chaser0 = new Chaser(0, 13, jugemuZone[1], stageType);
						jugemuObject = chaser0;
						// Placed 30 pixels beyond the camera x plus half the view width.
						chaser0.setPosX(gameView.getViewCamera().posX
								+ gameState.viewWidth() / 2 + 30.0);
						gameView.addEnemy(jugemuObject);
					}
				}
			} else {
				// After the Chaser expires, the slot is cleared and the next one may come 400 time
				// units later.
				if (jugemuObject.isExpired()) {
					int forcePower = pixelTime + 400;
					nextJugemuTime = forcePower;
					jugemuObject = null;
				}
			}
		}
		if (killerZone != null) {
			StageScreen gameState = this.gameState;
			Sprite mine = gameState.player;
			double mineX = mine.screenX;
			if (mine.health > 0 && nextCannonTime < pixelTime
					&& killerZone[0] < mineX && mineX < killerZone[1]) {
				Vector2 vc = gameState.game.getViewCamera();
				// Without a camera, the view width itself serves as the x reference.
				double vcx = vc == null ? gameState.viewWidth()
						: vc.posX + gameState.viewWidth() / 2;
				Color2 col = StageMath.greenColor;
				RandomSource s = AppState.sound;
				double xIndex = vcx + 30.0;
				// Each bullet gets a random row between 3 and 15, and the cannon sound is queued
				// with it.
				int dyIndex = s.nextIntBetween(3, 15);
				gameView.addEnemy(new BulletBill((int) (xIndex / 30) + 1,
						dyIndex, stageType));
				gameView.queueSound("cannon");
				// The next shot waits 150 plus a random offset below 50.
				nextCannonTime = pixelTime + 150 + s.nextInt(50);
			}
		}
		// Each sprite is updated with the block list, and dead ones are removed. The backward walk
		// keeps the remaining indexes valid.
		int jend = objectList.items.size() - 1;
		while (jend >= 0) {
			Sprite sprite = (Sprite) objectList.get(jend);
			sprite.update(blocks);
			if (sprite.isDead()) {
				objectList.removeAt(jend);
			}
			jend = jend + -1;
		}
		// Blocks are updated the same way, after all sprites.
		int bestIndex = blocks.items.size() - 1;
		while (bestIndex >= 0) {
			Block block = (Block) blocks.get(bestIndex);
			block.update(blocks);
			if (block.isDead()) {
				blocks.removeAt(bestIndex);
			}
			bestIndex = bestIndex + -1;
		}
	}

	/**
	 * Returns the block nearest the end of the sorted list that has nonzero health and contains
	 * the point, or null if there is none.
	 */
	public final Block findBlockAt(double gx, double gy) {
		int i = blocks.items.size() - 1;
		while (i >= 0) {
			Block b = (Block) blocks.get(i);
			if (b.health != 0 && b instanceof Block && b.containsPoint(gx, gy)) {
				return b;
			}
			i = i + -1;
		}
		return null;
	}

	/**
	 * Same search as findBlockAt but restricted to Platform blocks.
	 */
	public final Platform findHazardAt(double gx, double gy) {
		int i = blocks.items.size() - 1;
		for (; i >= 0; i = i + -1) {
			Block b = (Block) blocks.get(i);
			if (b.health != 0 && b instanceof Platform
					&& b.containsPoint(gx, gy)) {
				return (Platform) b;
			}
		}
		return null;
	}

	/**
	 * Loads the stage data; {@code dataIndex} selects the world file and,
	 * modulo 1000, the area within it.
	 */
	public final void loadStage(int dataIndex) {
		// The world is derived from the full dataIndex before it is reduced to the area. For
		// example, dataIndex 1002 searches for area 2.
		StageScreen gameState = this.gameState;
		int world = StageScreen.stageWorld(dataIndex);
		dataIndex = dataIndex % 1000;
		// Everything from the previous stage is reset before the file is read, so a failed or
		// unmatched load leaves an empty stage.
		checkPoints = null;
		lastEnemy = null;
		lastCannon = null;
		jugemuObject = null;
		ComponentList objectList = this.objectList;
		objectList.clear();
		blocks.clear();
		String pro = CharacterNames.prefixFor(gameState.gameId);
		GameScreen gameView = (GameScreen) AppState.renderer;
		this.gameView = gameView;
		gameView.clearEnemies();
		gameView.clearFieldObjects();
		gameView.clearItems();
		gameView.clearEffects();
		try {
			// The file name combines the game prefix and the world number.
			JSONArray dataList = gameView
					.loadJsonArray("example.android.game.byebye_stress/res/data/"
							+ pro + "world" + world + ".json");
			JSONObject data = null;
			// Takes the first entry whose "area" equals the area index. If none matches, the
			// method returns with the lists already cleared.
			for (int jx = 0; jx < dataList.length(); jx = jx + 1) {
				JSONObject candidate = dataList.getJSONObject(jx);
				if (candidate.getInt("area") == dataIndex) {
					data = candidate;
					break;
				}
			}
			if (data == null) {
				return;
			}
			int stageRight;
			if (!data.isNull("max_ix")) {
				// max_ix is counted in 30-pixel cells; for example, 120 gives 3600.
				stageRight = data.getInt("max_ix") * 30;
			} else {
				stageRight = 5400;
			}
			stageBounds = new int[] { 30, stageRight };
			// Defaults are reset here, so optional keys below only override them.
			stageType = 0;
			bgType = 0;
			bgColor = blueColor;
			pukupukuJump = false;
			if (!data.isNull("stage_type")) {
				stageType = data.getInt("stage_type");
				if (stageType == 0) {
					bgColor = blueColor;
				} else if (stageType == 1 || stageType == 2) {
					bgColor = tealColor;
				} else if (stageType == 3) {
					bgColor = blueColor;
					// Stage type 3 freezes the player in place and takes it off any vine.
					Player mine = gameState.player;
					mine.setFrozen(true);
					mine.fixed = true;
					mine.onVine = false;
				} else if (stageType == 4) {
					bgColor = blueColor;
					scrollLimit = -480;
					scrollMark = -480;
					pukupukuJump = true;
					// Adds a row of discs across the whole stage.
					JSONArray arr = new JSONArray();
					// Appends an objects entry with code 3 at cell (1, 16), as many cells wide as the
					// stage and 1 high. It is read later with the other objects. This requires an "objects"
					// array. Without one, the exception ends the load.
					arr.put(3);
					arr.put(1);
					arr.put(16);
					// The row is as many cells wide as the stage; for example, 5400 / 30 gives
					// 180.
					arr.put(stageRight / 30);
					arr.put(1);
					data.getJSONArray("objects").put(arr);
				}
			}

			// bg_type is applied after stage_type, so night and snow_night override the color,
			// while kinoko keeps it.
			if (!data.isNull("bg_type")) {
				String bg = data.getString("bg_type");
				if (bg.equals("night")) {
					bgType = 1;
					bgColor = Color2.BLACK;
				} else if (bg.equals("kinoko")) {
					bgType = 2;
				} else if (bg.equals("snow_night")) {
					bgType = 3;
					bgColor = Color2.BLACK;
				}
			}

			JSONArray stairs;

			// The entries are copied one to one; the loop order does not affect the result.
			if (!data.isNull("check_points")) {
				stairs = data.getJSONArray("check_points");
				checkPoints = new int[stairs.length()];
				int jx = stairs.length() - 1;
				while (jx >= 0) {
					checkPoints[jx] = stairs.getInt(jx);
					jx--;
				}
			}

			if (data.isNull("goto_underground_event")) {
				undergroundEvent = false;
			} else {
				undergroundEvent = data.getBoolean("goto_underground_event");
			}

			if (data.isNull("fall_goto")) {
				fallGoto = null;
			} else {
				stairs = data.getJSONArray("fall_goto");
				fallGoto = new int[stairs.length()];
				int jx2 = stairs.length() - 1;
				while (jx2 >= 0) {
					fallGoto[jx2] = stairs.getInt(jx2);
					jx2--;
				}
			}

			// Without the key, tsutaGoto keeps its value from the previous load.
			if (!data.isNull("tsuta_goto")) {
				tsutaGoto = data.getInt("tsuta_goto");
			}

			// This key overrides the true that stage type 4 sets above.
			if (!data.isNull("pukupuku_jump")) {
				pukupukuJump = data.getBoolean("pukupuku_jump");
			}

			if (data.isNull("jugemu_zone")) {
				jugemuZone = null;
			} else {
				// Only the first two entries are read and converted from cells to pixels. For
				// example, cell 10 becomes 315.
				stairs = data.getJSONArray("jugemu_zone");
				jugemuZone = new int[2];
				int jx2 = 0;
				while (jx2 < 2) {
					int n = stairs.getInt(jx2);
					int px = StageMath.cellToPixelX(n);
					jugemuZone[jx2] = px;
					jx2++;
				}
			}

			if (data.isNull("killer_zone")) {
				killerZone = null;
			} else {
				stairs = data.getJSONArray("killer_zone");
				killerZone = new int[2];
				int jx2 = 0;
				while (jx2 < 2) {
					int n = stairs.getInt(jx2);
					int px = StageMath.cellToPixelX(n);
					killerZone[jx2] = px;
					jx2++;
				}
			}

			// Each entry is [kind, flag, x, y, width, height]. Entries are processed from last to
			// first, which also sets the numbering of oscillator groups.
			if (!data.isNull("blocks")) {
				stairs = data.getJSONArray("blocks");
				int ix = stairs.length() - 1;
				int oscillatorGroup = 0;

				while (ix >= 0) {
					JSONArray stamp = stairs.getJSONArray(ix);
					int blockKind = stamp.getInt(0);
					int flag;
					// For kinds 3 and 7, index 1 holds a string, so the numeric flag is not read.
					if (blockKind == 3 || blockKind == 7) {
						flag = -1;
					} else {
						flag = stamp.getInt(1);
					}
					int cellX = stamp.getInt(2);
					int cellY = stamp.getInt(3);
					int cellDx = stamp.getInt(4);
					int cellDy = stamp.getInt(5);
					if (blockKind == 3) {
						// The platform spec is comma-separated: its last token picks the direction
						// bit (up 1, right 2, down 4, left 8), and unknown tokens fall back to up.
						String[] plt = stamp.getString(1).split(",");
						String file = plt[plt.length - 1];
						int bxs;
						if (file.equals("up")) {
							bxs = 1;
						} else if (file.equals("down")) {
							bxs = 4;
						} else if (file.equals("left")) {
							bxs = 8;
						} else if (file.equals("right")) {
							bxs = 2;
						} else {
							bxs = 1;
						}
						DirectionalInfo info = null;
						int length = 4;
						// With at least four tokens, the first three integers form the
						// DirectionalInfo. For example, "2,0,3,left" gives info (2, 0, 3) and bit
						// 8.
						if (length <= plt.length) {
							int vx = Integer.parseInt(plt[0]);
							int vy = Integer.parseInt(plt[1]);
							int ww = Integer.parseInt(plt[2]);
							info = new DirectionalInfo(vx, vy, ww);
						}
						Platform plat = new Platform(cellX, cellY, cellDx, cellDy,
								stageType, bgType, info,
								bxs, blocks);
						blocks.add(plat);
					} else if (blockKind == 4) {
						// Each Launcher gets a base BlockSprite in the same column at row 3,
						// activated and added before the Launcher itself.
						BlockSprite base = new BlockSprite(cellX, 3, stageType, bgType);
						base.activate();
						blocks.add(base);
						Launcher launcher = new Launcher(cellX, cellY,
								stageType, bgType, base);
						blocks.add(launcher);
					} else if (blockKind == 10) {
						// BlockStack uses only the entry's height; its width is ignored.
						Block r1 = new BlockStack(cellX, cellY, cellDy,
								stageType, bgType, blocks);
						blocks.add(r1);
					} else if (blockKind == 7) {
						String dir = stamp.getString(1);
						int j;
						if (dir.equals("up_down")) {
							j = 2;
						} else if (dir.equals("left_right")) {
							j = 1;
						} else if (dir.equals("right_left")) {
							j = 3;
						} else if (dir.equals("go_right")) {
							j = 4;
						} else if (dir.equals("fall")) {
							j = 5;
						} else {
							j = 0;
						}
						int jx = 0;
						while (jx < cellDx) {
							int kx = 0;
							while (kx < cellDy) {
								Block r1 = new Oscillator(cellX + jx,
										cellY + kx, oscillatorGroup, j, stageType, bgType);
								blocks.add(r1);
								kx = kx + 1;
							}
							jx = jx + 1;
						}
						// Every kind-7 entry gets its own group number, so its cells move
						// together.
						oscillatorGroup = oscillatorGroup + 1;
					} else if (blockKind == 8) {
						for (int iy = 0; iy < cellDx; iy = iy + 1) {
							for (int kx = 0; kx < cellDy; kx = kx + 1) {
								// The first and last columns are flagged, so the tank knows its
								// edges.
								boolean bx = iy == 0;
								boolean ex = iy == cellDx - 1;
								Tank tank1 = new Tank(
										cellX + iy,
										cellY + kx,
										stageType, bx, ex, bgType);
								blocks.add(tank1);
							}
						}
						Ground ground1;
						// The Ground spans only the interior columns, or the full width if it is
						// narrower than 2. For example, x 10 with width 5 covers 11 to 13.
						if (cellDx < 2) {
							ground1 = new Ground(cellX, cellX + cellDx - 1, cellY, stageType, bgType);
						} else {
							ground1 = new Ground(
									cellX + 1, cellX + cellDx - 2, cellY, stageType, bgType);
						}
						objectList.add(ground1);
					} else if (blockKind == 9) {
						for (int dx = 0; dx < cellDx; dx = dx + 1) {
							for (int dy = 0; dy < cellDy; dy = dy + 1) {
								int x1 = cellX + dx;
								int y1 = cellY + dy;
								boolean isLow = dx == 0;
								boolean isHigh = dx == cellDx - 1;
								Tower tower1 = new Tower(
										x1, y1, stageType, isLow, isHigh, bgType);
								blocks.add(tower1);
							}
						}
					} else {
						// Kinds 0, 1, 2, 5 and 6 fill a width-by-height grid; other kinds add
						// nothing.
						int iy = 0;
						while (iy < cellDx) {
							int newX = 0;
							for (; newX < cellDy; newX = newX + 1) {
								int jx2 = cellX + iy;
								int y2 = cellY + newX;
								int blockCode = blockKind;
								Block r1;
								if (blockCode == 0) {
									r1 = new BlockSprite(jx2, y2, stageType, bgType);
								} else if (blockCode == 1) {
									r1 = new BrickBlock(jx2, y2,
											stageType, bgType);
								} else if (blockCode == 2) {
									r1 = new QuestionBlock(jx2, y2, flag, stageType, bgType);
								} else if (blockCode == 5) {
									r1 = new Coin(jx2, y2, flag,
											stageType, bgType);
								} else if (blockCode == 6) {
									r1 = new Composite(jx2, y2, flag,
											stageType, bgType);
								} else {
									continue;
								}
								blocks.add(r1);
							}
							iy = iy + 1;
						}
					}
					ix = ix + -1;
				}
			}

			// Each entry starts with [code, x, y]; codes with no case, such as 7, are ignored.
			if (!data.isNull("enemies")) {
				stairs = data.getJSONArray("enemies");
				int jx = stairs.length() - 1;
				while (jx >= 0) {
					JSONArray arr = stairs.getJSONArray(jx);
					int crtc = arr.getInt(0);
					int crx = arr.getInt(1);
					int cry = arr.getInt(2);
					switch (crtc) {
						case 0: {
							FireBar firebar0 = new FireBar(crx, cry, stageType);
							gameView.addEnemy(firebar0);
							break;
						}
						case 1: {
							Gunner gunner = new Gunner(
									crx, cry, stageType);
							gameView.addEnemy(gunner);
							break;
						}
						case 2: {
							Missile missile1 = new Missile(
									crx, cry, stageType);
							gameView.addEnemy(missile1);
							break;
						}
						case 3: {
							Walker walker = new Walker(crx, cry, stageType);
							gameView.addEnemy(walker);
							break;
						}
						case 4: {
							boolean boss = false;
							// Only world 7, area 3 creates the boss variant.
							if (world == 7 && dataIndex == 3) {
								boss = true;
							}
							WavingEnemy wo = new WavingEnemy(
									boss, crx, cry, stageType);
							gameView.addEnemy(wo);
							break;
						}
						case 5: {
							// Worlds 6 and 7 map to variant 1, world 8 to 2, and all others to 0.
							int world2 = 0;
							if (world == 6 || world == 7) {
								world2 = 1;
							} else if (world == 8) {
								world2 = 2;
							}
							TurretTank tank2 = new TurretTank(
									crx, cry, stageType, world2);
							lastEnemy = tank2;
							gameView.addEnemy(tank2);
							break;
						}
						case 6: {
							// Code 6 reads a length from index 3 and a flag from index 4, which is
							// true only when it equals 1.
							FireBar firebar1 = new FireBar(
									arr.getInt(4) == 1, crx, cry,
									arr.getInt(3));
							gameView.addEnemy(firebar1);
							break;
						}
						case 8: {
							NokoWalker nk = new NokoWalker(
									crx, cry, stageType);
							gameView.addEnemy(nk);
							break;
						}
						case 9: {
							Bouncer bo = new Bouncer(
									crx, cry, stageType);
							gameView.addEnemy(bo);
							break;
						}
						case 10: {
							ArcEnemy ae = new ArcEnemy(
									crx, cry, stageType);
							gameView.addEnemy(ae);
							break;
						}
						case 11: {
							Turret turret1 = new Turret(
									crx, cry, stageType);
							gameView.addEnemy(turret1);
							break;
						}
						case 12: {
							HammerBro bh = new HammerBro(
									crx, cry, stageType);
							gameView.addEnemy(bh);
							break;
						}
						case 13: {
							int mval = 0;
							// Without a jugemu zone, the Chaser gets 0 as its limit.
							if (jugemuZone != null) {
								mval = jugemuZone[1];
							}
							Chaser chaser1 = new Chaser(crx, cry,
									mval, stageType);
							gameView.addEnemy(chaser1);
							break;
						}
						case 14: {
							ShellEnemy shell1 = new ShellEnemy(
									crx, cry, stageType);
							gameView.addEnemy(shell1);
							break;
						}
						case 15: {
							MetGunner mg = new MetGunner(
									crx, cry, stageType);
							gameView.addEnemy(mg);
							break;
						}
						case 16: {
							BulletBill bullet1 = new BulletBill(
									crx, cry, stageType);
							gameView.addEnemy(bullet1);
							break;
						}
						default:
							break;
					}
					jx = jx + -1;
				}
			}

			// Items use code 2 for Ghost, 4 for Lantern and 5 for Vine; other codes are skipped.
			if (!data.isNull("items")) {
				stairs = data.getJSONArray("items");
				int fy = stairs.length() - 1;
				while (fy >= 0) {
					JSONArray arr = stairs.getJSONArray(fy);
					int blockKind = arr.getInt(0);
					int cellX = arr.getInt(1);
					int cellY = arr.getInt(2);

					if (blockKind != 2) {
						if (blockKind != 4) {
							if (blockKind == 5) {
								double gx = StageMath.cellToPixelX(cellX);
								double gy = StageMath.cellToPixelY(cellY);
								Vine vine1 = new Vine(gx, gy);
								// Every vine gets the same landing height, the pixel y of cell row
								// 6.
								vine1.setLandY(StageMath.cellToPixelY(6.0));
								gameView.addEnemy(vine1);
							}
						} else {
							Lantern lan = new Lantern(cellX, cellY);
							gameView.addEnemy(lan);
						}
					} else {
						Ghost ghost1 = new Ghost(cellX, cellY, 0);
						gameView.addEnemy(ghost1);
					}
					fy = fy + -1;
				}
			}

			if (!data.isNull("objects")) {
				stairs = data.getJSONArray("objects");
				int jx = stairs.length() - 1;
				while (jx >= 0) {
					JSONArray arr = stairs.getJSONArray(jx);
					int objectCode = arr.getInt(0);
					int objX = arr.getInt(1);
					int objY = arr.getInt(2);
					int cx = 0;
					int cy = 0;
					// Width and height are read only when present; otherwise they stay 0, and code
					// 3 then creates no discs.
					if (5 <= arr.length()) {
						cx = arr.getInt(3);
						cy = arr.getInt(4);
					}
					if (objectCode == 1 || objectCode == 0) {
						// Spawners near the start are skipped once the stage has started.
						if (objX >= 17 || !gameState.isStarted()) {
							Spawner sp1;
							if (objectCode == 0) {
								sp1 = new Spawner(objX, objY, 0,
										stageType, bgType);
							} else {
								sp1 = new Spawner(objX, objY, 1, stageType, bgType);
							}
							gameView.addFieldObject(sp1);
						}
					} else if (objectCode == 3) {
						for (int ix = 0; ix < cx; ix = ix + 1) {
							for (int iy = 0; iy < cy; iy = iy + 1) {
								int z = ix + objX;
								int z2 = iy + objY;
								// Only the bottom row of a disc area is flagged.
								boolean isCorner = iy == cy - 1;
								Disc disc = new Disc(isCorner, z, z2, stageType, bgType);
								objectList.add(disc);
							}
						}
					} else if (objectCode == 4) {
						// World 8 cannons use Ground type 5; all others use 4.
						if (world == 8) {
							lastCannon = new Ground(objX, objY, 5);
						} else {
							lastCannon = new Ground(objX, objY, 4);
						}
						gameView.addFieldObject(lastCannon);
					} else if (objectCode == 7) {
						Spawner sp1 = new Spawner(objX, objY, 7,
								stageType, bgType);
						gameView.addFieldObject(sp1);
					}
					jx = jx + -1;
				}
			}
			// Sorting happens after every block is added, so the reverse searches in findBlockAt
			// and findHazardAt follow ObjectOrder.
			sortObjects(blocks);

			int posX;
			int posY;
			// The player starts at cell (4, 3) unless the entry gives init_mine_cell.
			if (!data.isNull("init_mine_cell")) {
				stairs = data.getJSONArray("init_mine_cell");
				posX = stairs.getInt(0);
				posY = stairs.getInt(1);
			} else {
				posX = 4;
				posY = 3;
			}
			Player mine = (Player) gameView.getMine();

			mine.setPosition(posX, posY);

			mine.setSwimState(stageType);
		} catch (Exception e) {
			gameView.logError(e);
		}
	}

	@SuppressWarnings("unchecked")
	public final void sortObjects(ComponentList objectList) {
		// Sorts the list's backing items in place with ObjectOrder.
		Collections.sort(objectList.items, new ObjectOrder(this, 0));
	}
}
