/*
 * Runs a vertical shooting game on top of AbstractGameScene. Numbered states drive it:
 * onEnterState does one-time setup, and updateBonusCoins runs every frame to move from 2 (stage
 * intro) to 3 (play), then to 5 (ship lost) or 6 (last stage cleared), or back to 2 with menuIndex
 * advanced. loadStage turns per-stage JSON rows into enemies, and handleTouch routes taps to item
 * toggles, enemy targeting or ship movement. The fields mine, enemies, items, popups and
 * scoreMeter are shared by the update, touch and draw paths. drawGame reads mine whenever the
 * state is not 0 or 7, so onEnterState(2) must build the ship on the first stage before any
 * drawing.
 */
package game.shooter;

import android.graphics.Typeface;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.ads.Coordinates;
import app.draw.GameView;

import app.game.PageSwitcherScreen;

import app.settings.MineSettingsScreen;
import app.settings.TimeDisplaySettingsScreen;
import app.settings.EnemySettingsScreen;
import app.settings.SettingsTutorialScreen;

import app.scene.BaseScreen;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.ads.GameScreen;
import app.draw.Overlay;
import app.draw.PaintCanvas;
import app.draw.RandomSource;
import app.draw.GeomUtil;
import app.draw.SpriteImage;
import app.draw.ViewComponent;

import app.game3.GameScene;
import app.game3.Sprite;
import app.game3.TextStyle;

import app.paint.ApiDropPayload;

import app.ui.widget.SelectionFrame;
import app.ui.widget.StyledButton;

import app.enemies.BaseEnemy;
import app.enemies.LaserShooterEnemy;
import app.enemies.RotatingShooterEnemy;
import app.enemies.ShooterEnemy;

import app.map.SelectableUnit;

import app.util.NameUtil;


import app.util.Drawing;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * シューティングゲーム
 */
public final class StressShooterGame extends AbstractGameScene {

	/**
	 * ランダムモードで無作為選択する問題
	 */
	public ComponentList randomIdPool;

	/** タイトル画面のランダムモードボタン */
	public StyledButton stageLabel;

	/**
	 * Set true only by a tap on stageLabel once the game has been cleared, and reset on every
	 * title touch. It makes loadStage pick random stage ids with remapped enemy types, and it adds
	 * the "R-" prefix to the stage label.
	 */
	public boolean randomMode;
	/**
	 * Screen Y that divides targeting from movement: an empty tap at or above it stops firing, and
	 * a tap below it moves the ship, whose target Y is clamped to at least this plus half the ship
	 * height. It is read from "attack_area_height" on the first stage.
	 */
	public int attackAreaHeight;

	/** アイテムのドロップ率 */
	public int itemDropPercentage;

	/** 自機 */
	public PlayerShip mine;

	/** TRUE:自機狙い */
	public boolean aimMine;

	/** アイテムが使用可能か */
	public boolean itemsAvailable;


	/**
	 * Bound in initButtons to the game's shared enemy list. Entries need not all be enemies, so
	 * loops test instanceof before casting.
	 */
	public ComponentList enemies;
	/**
	 * Font for the score meter and for the points drawn by drawScore.
	 */
	public ButtonStyle lifeFont;

	/**
	 * Holds the displayed score. animStep counts frames 0 to 50 after a change, and 50 means no
	 * count animation is running.
	 */
	public TextStyle scoreMeter;

	/**
	 * Filled over the whole view each frame before the falling particles are drawn.
	 */
	public Color2 backgroundColor;

	/** 汎用フォント */
	public ButtonStyle textFont;
	/**
	 * Overlay texts. insert(0, ...) puts the newest at index 0, and onUpdate removes each one once
	 * its alpha reaches 0.
	 */
	public ComponentList popups;

	/** アイテムリスト */
	public ComponentList items;
	/**
	 * ParticleState entries that fall down the background and restart at the top in onUpdate.
	 */
	public ComponentList particles;

	/**
	 * コンストラクタ
	 */
	public StressShooterGame(){
	}

	public final int getAttackLineY(){
		// The line sits 100 px above the content bottom; for example, a content height of 1280
		// gives 1180.
		return getContentHeight() - 100;
	}


	/**
	 * スコア表示を現在のスコアに合わせる (adds addition to the score first)
	 */
	public final void updateScoreMeter(int addition){
		GameScreen gameRef = this.game;
		// The update counter goes up even when addition is 0.
		gameRef.scoreUpdateCount++;
		gameRef.setScore(gameRef.getScore() + addition);
		TextStyle meter = scoreMeter;
		int score = gameRef.getScore();
		int previous = meter.value;
		// The count animation restarts only when the displayed value differs from the score. For
		// example, a meter at 100 with a score of 150 gets animStep 0 and increasing true. When
		// the two are equal, animStep is left alone, but increasing becomes false.
		if(previous != score){
			meter.animStep = 0;
		}
		meter.increasing = previous < score;
		meter.value = score;
	}

	/**
	 * Retrieve the default of a boolean setting by key.
	 *
	 * @param key - 設定の名前
	 * @return the setting value
	 */
	@Override
	public final boolean getDefaultBoolean(String key) {
		// Keys must match exactly, and unknown keys fall through to the parent's defaults.
		if(key.equals("auto_item_collection")){ return true; }
		if(key.equals("save_item_selection")){ return true; }
		if(key.equals("aim_mine")){ return false; }
		if(key.equals("is_item_available")){ return true; }
		if(key.equals("is_show_time_millisec")){ return true; }
		if(key.equals("ids")){ return true; }
		return super.getDefaultBoolean(key);
	}

	@Override
	public final double getDefaultDouble(String key){
		// Checked first, so every "_rate" key, including mine_power_rate and the enemy_*_rate
		// keys, defaults to 1.0. Unknown double keys return 0.0 without asking the parent.
		if(key.endsWith("_rate")){ return 1.0; }
		if(key.equals("mine_speed")){ return 8.0; }
		if(key.equals("mine_bullet_speed")){ return 20.0; }
		return 0.0;
	}

	@Override
	public final int getDefaultInt(String key){
		if(key.equals("mine_max_energy")){ return 10; }
		if(key.equals("mine_hit_box_size")){ return 5; }
		if(key.equals("attack_area_height")){
			// Depends on the current content height; for example, 1280 gives 640 + 80 = 720.
			return (getContentHeight() / 2) + 80;
		}
		if(key.equals("enemy_hit_box_size")){ return 32; }
		if(key.equals("item_drop_percentage")){ return 30; }
		if(key.equals("random_mode_stage_num")){ return 100; }
		// Unknown int keys return 0 rather than the parent's value.
		return 0;
	}

	/**
	 * 設定画面を作る
	 */
	@Override
	public final PageSwitcherScreen createPauseMenu(){
		// Keeps the parent's pager and swaps pages 1 to 3 for this game's settings screens. Each
		// screen is initialised before it is inserted.
		PageSwitcherScreen pageSwitcher = super.createPauseMenu();

		BaseScreen scene = new MineSettingsScreen(this);
		scene.init();
		pageSwitcher.replacePage(1, scene);

		//ゲーム設定
		scene = new TimeDisplaySettingsScreen(this);
		scene.init();
		pageSwitcher.replacePage(2, scene);
		scene = new EnemySettingsScreen(this);
		scene.init();
		pageSwitcher.replacePage(3, scene);

		// The pause menu always opens on page 0.
		pageSwitcher.setPageIndex(0);
		return pageSwitcher;
	}

	@Override
	public final String getBgmFileName(int state, String key) {
		// Only state 3 uses this game's own track; every other state uses the parent's choice.
		switch(state){
		case 3: //ゲーム本編
			return "bgm1";
		default:
			break;
		}
		return super.getBgmFileName(state, key);
	}

	/**
	 * 指定座標に最も近い敵を探す
	 * @param excluded 対象外にする敵のリスト(null可)
	 */
	public final BaseEnemy findNearestEnemy(double x, double y, ComponentList excluded){
		// Working value for the best squared distance; the nearest == null test below takes the
		// first candidate whatever its distance.
		double minDist = 1E09;
		BaseEnemy nearest = null;
		for(int i = enemies.items.size() - 1; 0 <= i; i --){
			Sprite enemy = (Sprite) enemies.get(i);
			// Candidates must be BaseEnemy, have health other than 0, not be dead, and not be in
			// excluded when a list is given.
			if(enemy.health != 0 && enemy instanceof BaseEnemy && !enemy.isDead()
					&& (excluded == null || !excluded.items.contains(enemy))){
				double dx = x - enemy.posX;
				double dy = y - enemy.posY;
				// Squared distance keeps the ordering without a square root.
				double dist = dy * dy + dx * dx;
				// With strict less-than and a backward scan, a tie goes to the enemy with the
				// higher list index. The method returns null when nothing qualifies.
				if(nearest == null || dist < minDist){
					nearest = (BaseEnemy) enemy;
					minDist = dist;
				}
			}
		}
		return nearest;
	}

	/**
	 * ステージデータを読み込み、敵を配置する
	 */
	public final void loadStage(int stage){
		GameScreen gameRef = this.game;
		try {
			//数字から敵の種類への対応表
			int[] types = new int[7];
			for(int i = 6; 0 <= i; i --){
				types[i] = i;
			}
			if(randomMode){
				RandomSource random = AppState.sound;
				// An empty pool is refilled with ids 10 to 109 and passed through
				// GeomUtil.reversePath, so ids repeat only after the pool has been used up.
				if(randomIdPool.items.size() == 0){
					for(int i = 10; i < 110; i ++){
						randomIdPool.add(i);
					}
					randomIdPool = GeomUtil.reversePath(randomIdPool);
				}
				ComponentList pool = randomIdPool;
				// A random index is removed, so each drawn id leaves the pool; the stage argument
				// is replaced by the drawn id.
				int index = random.nextInt(pool.items.size());
				stage = (Integer) pool.items.remove(index);
				// In random mode the digit-to-type table is replaced by GeomUtil.reverseArray's
				// result, so the same digits place different types.
				types = GeomUtil.reverseArray(types);
			}
			// Ten stages share a file. For example, stage 37 gives first = 30, the file
			// "stage30_39.json" with the game prefix, and object index 7 within its array.
			int first = stage / 10 * 10;
			String range = first + "_" + (first + 9);
			JSONArray rows = gameRef.loadJsonArray(CharacterNames.prefixFor(gameId) + "stage" + range + ".json")
					.getJSONObject(stage - first).getJSONArray("stage_data");
			// Each string in "stage_data" is one formation row, and each character in it is one
			// cell.
			int rowCount = rows.length();
			String[] lines = new String[rowCount];
			for(int i = rows.length() - 1; 0 <= i; i --){
				lines[i] = rows.getString(i);
			}
			int lastRow = rowCount - 1;
			// The longest row sets the formation width used to centre it horizontally.
			int maxColumns = 0;
			for(int i = lastRow; 0 <= i; i --){
				int length = lines[i].length();
				if(maxColumns < length){
					maxColumns = length;
				}
			}
			// Cells are 40 px squares on a 45 px pitch, so n columns span 45n - 5. For example,
			// width 720 with 5 columns gives a span of 220 and left = 250.
			int left = (width - (maxColumns * 45 - 5)) / 2;
			// The whole formation starts above the screen: 3 rows span 130, so top = -180.
			int top = -50 - (rowCount * 45 - 5);
			// Each enemy's third argument is y + drop = row*45 + 100, so the top row's value is
			// 100 whatever the row count. With top = -180, drop is 260, and row 0 at y = -160 gets
			// 100.
			int drop = 80 - top;
			for(int row = lastRow; 0 <= row; row --){
				String line = lines[row];
				for(int col = line.length() - 1; 0 <= col; col --){
					// Adding 20 moves the coordinate to the cell centre.
					int x = col * 45 + left + 20;
					int y = row * 45 + top + 20;
					int c = line.charAt(col);
					// Only digit characters place enemies; any other character leaves an empty
					// cell.
					if(c >= '0' && '9' >= c){
						c -= '0';
						BaseEnemy enemy;
						RotatingShooterEnemy rotating;
						// Each type sets its own movement speed, bullet speed and shot period; the
						// ShooterEnemy cases pass an extra final argument to the constructor.
						switch(types[c]){
						case 0:
							enemy = new ShooterEnemy(x, y, y + drop, 0, 1);
							enemy.setBulletSpeed(6.0);
							enemy.setShotPeriod(200);
							break;
						case 1:
							rotating = new RotatingShooterEnemy(x, y, y + drop, 1);
							enemy = rotating;
							enemy.setSpeed(3.0);
							enemy.setBulletSpeed(6.0);
							enemy.setShotPeriod(140);
							rotating.phase2 = (int) (enemy.layer / 4);
							break;
						case 2:
							rotating = new RotatingShooterEnemy(x, y, y + drop, 2);
							enemy = rotating;
							// Armor is twice "enemy_max_energy_rate", truncated, with a floor of
							// 1. For example, a rate of 1.0 gives 2, and a rate of 0.3 gives 0,
							// which is raised to 1.
							if((enemy.armor = (int) (enemy.stage3.getDoubleSetting("enemy_max_energy_rate") * 2)) < 1){
								enemy.armor = 1;
							}
							// Health is set after armor, so this type starts at full energy.
							enemy.health = enemy.armor;
							enemy.setSpeed(1.0);
							enemy.setBulletSpeed(5.0);
							enemy.setShotPeriod(120);
							rotating.phase2 = (int) (enemy.layer / 3);
							break;
						case 3:
							enemy = new RotatingShooterEnemy(x, y, y + drop, 1);
							enemy.setSpeed(8.0);
							enemy.setBulletSpeed(6.0);
							enemy.setShotPeriod(100);
							enemy.turnRate = 0.1;
							break;
						case 4:
							{
								LaserShooterEnemy laser = new LaserShooterEnemy(x, y, y + drop, 4, 0);
								enemy = laser;
								enemy.setSpeed(2.0);
								enemy.setBulletSpeed(6.0);
								enemy.setShotPeriod(150);
								laser.laserInterval = (int) (enemy.layer / 4);
								// The laser enemy records its placement position as its spawn
								// point.
								enemy.spawnX = enemy.posX;
								enemy.spawnY = enemy.posY;
								break;
							}
						case 5:
							enemy = new ShooterEnemy(x, y, y + drop, 5, 0);
							enemy.setSpeed(2.0);
							enemy.setShotPeriod(150);
							break;
						case 6:
							rotating = new RotatingShooterEnemy(x, y, y + drop, 6);
							rotating.setSpeed(4.0);
							rotating.setShotPeriod(100);
							enemy = rotating;
							break;
						default:
							enemy = null;
							break;
						}
						if(enemy != null){
							gameRef.addEnemy(enemy);
						}
					}
				}
			}
		} catch(Exception e) {
			// Any failure, such as a missing file, bad JSON or a bad index, is logged. Enemies
			// already added stay in play.
			gameRef.logError(e);
		}
	}

	public final void handleTouch(double x, double y){
		// Touches are ignored with no ship, with a ship at health 0, or while rocketLaunched is
		// set.
		if(mine == null || mine.health == 0 || mine.rocketLaunched){ return; }

		if(state == 0){
			//タイトル画面
			return;
		}

		//アイテム選択
		if(itemsAvailable && ((state == 2 && 0 < menuIndex) || state == 3)){
			for(int i = items.items.size() - 1; 0 <= i; i --){
				SelectionFrame item = (SelectionFrame) items.get(i);
				if(item.checkHit(x, y, true, false)){
					boolean selected = !item.selected; //セレクション状態をトグルする
					// Selecting an item with a count of 0 only beeps; deselecting is always
					// allowed.
					if(selected && ((Integer)mine.weaponCounts.get(i)) == 0){
						game.playSound("beep"); //所有していないので選択不可
						return;
					}
					item.selected = selected;
					// Items 0 to 3 exclude each other: selecting item 2, for example, deselects
					// and disables items 0, 1 and 3. Items 4 and 5 toggle on their own.
					if(selected && 0 <= i && i <= 3){
						for(int j = 0; j <= 3; j ++){
							if(j == i){ continue; }
							((SelectionFrame)items.get(j)).selected = false; //複数種類選択不可
							mine.setWeaponEnabled(j, false);
						}
					}
					mine.setWeaponEnabled(i, selected); //自機にセット
					game.playSound("set");
					return;
				}
			}
		}

		// Taps in the bottom margin that miss an item frame do nothing.
		if(height - bottomMargin < y){
			//戦闘区域外
			return;
		}

		//敵を選択?
		double minDist = 1E07;
		BaseEnemy nearest = null;
		for(int i = enemies.items.size() - 1; 0 <= i; i --){
			Sprite enemy = (Sprite) enemies.get(i);
			if(!(enemy instanceof BaseEnemy)){ continue; }
			if(enemy.health == 0 || !enemy.containsPoint(x, y)){ continue; }
			BaseEnemy enemy_to = (BaseEnemy) enemy;
			double dx = x - enemy_to.posX;
			double dy = y - enemy_to.posY;
			double dist = dx * dx + dy * dy;
			if(dist < minDist){
				minDist = dist;
				nearest = enemy_to;
			}
		}
		if(nearest != null){
			//点が敵の範囲に入った場合、その敵を選択する
			//自機に攻撃開始を伝える
			mine.fireWeapons(nearest, x, y);
			return;
		}

		// A tap at or above attackAreaHeight that hits no enemy stops firing with a null target.
		if(!(attackAreaHeight < y)){
			//戦闘領域から外
			//自機に攻撃中止を伝える
			mine.fireWeapons(null, x, y);
			return;
		}
		// Second pass, reached only below the attack line: a SelectableUnit under the tap becomes
		// the locked target instead of a move destination.
		minDist = 1E07;
		SelectableUnit sele = null;
		for(int i = enemies.items.size() - 1; 0 <= i; i --){
			Sprite mob = (Sprite) enemies.get(i);
			if(mob.health == 0){ continue; }
			if(!(mob instanceof SelectableUnit)){ continue; }
			if(!mob.containsPoint(x, y)){ continue; }
			SelectableUnit mob_to = (SelectableUnit) mob;
			double dx = x - mob_to.posX;
			double dy = y - mob_to.posY;
			double dist = dx * dx + dy * dy;
			if(dist < minDist){
				minDist = dist;
				sele = mob_to;
			}
		}
		if(sele != null){
			mine.lockedTarget = sele;
			return;
		}

		//空白領域をクリックした場合、タゲは解除
		if(!mine.rocketLaunched){
			PlayerShip player = mine;
			player.lockedTarget = null; //ミサイルのタゲ選択コマンドを初期化
			//移動先の座標を画面内に収める
			double x0;
			double tw = player.game.getDrawWidth();
			double ww = player.width / 2;
			// The destination is clamped so the ship stays inside the draw width by half its width
			// on each side.
			if(x < ww){ x0 = ww; }
			else if(tw - ww < x){ x0 = tw - ww; }
			else { x0 = x; }
			//
			double y0;
			double th = player.world.attackAreaHeight;
			double wh = player.height / 2;
			// The destination Y is clamped between the attack line plus half the ship height and
			// the content bottom minus half the ship height.
			if(y < th + wh){ y0 = th + wh; }
			else if(y > player.world.getContentHeight() - wh){ y0 = player.world.getContentHeight() - wh; }
			else { y0 = y; }
			// The target point is stored, and the velocity uses the angle to it with magnitude
			// speedScale ("mine_speed", default 8).
			player.targetX = x0;
			player.targetY = y0;
			//自機を移動させる
			player.setVelocity(
					player.angleTo(x0, y0),
					player.speedScale);
		}
	}

	/**
	 * 予め保持している各ミサイルの情報を
	 * 自機から使用できるようにする
	 */
	public final void assignBulletTargets(){
		// Points every SelectableUnit's nearest at the current ship. It runs when a later stage
		// begins and when the game is cleared.
		for(int i = enemies.items.size() - 1; 0 <= i; i --){
			Sprite enemy = (Sprite) enemies.get(i);
			if (enemy instanceof SelectableUnit) {
				((SelectableUnit)enemy).nearest = mine;
			}
		}
	}

	/**
	 * アイテムの所有数と選択状態を保存する
	 */
	@Override
	public final void resetGameState(){
		// There is nothing to save before the first stage has built a ship.
		if(mine == null){
			return;
		}
		StringBuilder counts = new StringBuilder();
		StringBuilder selections = new StringBuilder();
		// Writes exactly six entries each, for example "0,3,0,0,1,0" and
		// "false,true,false,false,false,false". These are the formats onEnterState(2) parses, and
		// both lists must hold six entries.
		for(int i = 0; i <= 5; i ++){
			if(i != 0){
				counts.append(",");
				selections.append(",");
			}
			counts.append(((Integer) mine.weaponCounts.get(i)).intValue());
			selections.append(((Boolean) mine.weaponEnabled.get(i)).booleanValue());
		}
		saveString("item_possessions", counts.toString());
		saveString("item_selections", selections.toString());
		// Commits so the saved strings persist.
		game.commitSettings();
	}

	/**
	 * 状態ごとの毎フレームの処理
	 */
	@Override
	public final void updateBonusCoins(){

		if(state == 2) {
			// The stage number is shown 1-based.
			int stageNum = menuIndex + 1;
			// On the first intro frame, two copies of the stage text are created 84 px (2 ×
			// fontSize) either side of centre and slide toward each other at 2 px per frame. They
			// start at alpha 0 and head toward opaque white, so they fade in.
			if (frameCount == 1) {
				ButtonStyle style = new ButtonStyle(30, 0);

				//ステージ数を表示
				String text = AppState.primaryLayer.getString("stage").replace("$n", "");
				if(randomMode){
					//もしテキストに空白で終わっていないなら、足す
					if (!text.endsWith(" ")) {
						text = text.concat(" ");
					}
					text = NameUtil.withPrefix(text, "R-");
				}
				text = new StringBuilder(text).append(stageNum).toString();
				int fontSize = (int) 42.0;
				Color2 headColor =  new Color2(0, 0, 60);

				Overlay overlay;
				overlay = new Overlay(width / 2 + (fontSize * 2), height / 2, style, text, true);
				overlay.velocityX = -2; //left
				overlay.fadeAt = overlay.position + fontSize;
				overlay.shadow = true;
				overlay.shadowColor = headColor;
				overlay.red = 255;
				overlay.green = 255;
				overlay.blue = 255;
				overlay.alpha = 0;

				overlay.outlineRed = 0;
				overlay.outlineGreen = 0;
				overlay.outlineBlue = 0;
				overlay.outlineWidth = 6;

				overlay.setTargetColor(255, 255, 255, 255);
				// Inserting at 0 means the second overlay, the one moving right, ends up at index
				// 0.
				popups.insert(0, overlay);

				//
				overlay = new Overlay(width / 2 - (fontSize * 2), height / 2, style, text, true);
				overlay.velocityX = +2; //right
				overlay.fadeAt = overlay.position + fontSize;
				overlay.shadow = true;
				overlay.shadowColor = headColor;
				overlay.red = 255;
				overlay.green = 255;
				overlay.blue = 255;
				overlay.alpha = 0;

				overlay.outlineRed = 0;
				overlay.outlineGreen = 0;
				overlay.outlineBlue = 0;
				overlay.outlineWidth = 6;

				overlay.setTargetColor(255, 255, 255, 255);
				popups.insert(0, overlay);
			} else if (frameCount == 100) {
				//表示したダイアログを画面からフェードアウトさせる

				Overlay overlay;
				overlay = (Overlay) popups.get(0);
				overlay.velocityX = 0;
				overlay.velocityY = -4;//上に移動
				overlay.fadeAt = overlay.position + (int)42.0;

				overlay.setTargetColor(255, 255, 255, 0);
				popups.removeAt(1);
			}

			// First stage: enemies load at frame 110. On other frames, once rocketLaunched is
			// clear, the timer starts and play begins.
			if (menuIndex == 0) {
				if (frameCount == 110) {
					loadStage(menuIndex);
					// The recycle item's weapon is enabled only here, after loading; the state-2
					// setup restores its selection but skips enabling it.
					if (((SelectionFrame) items.get(I_RECYCLE_ITEM)).selected) {
						mine.setWeaponEnabled(I_RECYCLE_ITEM, true);
					}
				} else if (!mine.rocketLaunched) {
					//自機の登場が終わったらゲーム開始
					game.getTimer().start();
					startState(3);
				}
			} else {
				// Later stages load at frame 20 and go straight to play, with the timer already
				// running.
				if (frameCount == 20) {
					//次のステージ
					loadStage(menuIndex);

					//ゲーム中
					startState(3);
				}
			}

		}else if(state == 3){
			//ゲーム開始後

			//敵が一掃されたなら、次のステージへ
			boolean isWin = true;
			for(int i = 0; i <= enemies.items.size() - 1; i ++){
				Sprite enemy = (Sprite) enemies.get(i);
				if(enemy instanceof BaseEnemy && 0 < enemy.health){
					isWin = false;
					break;
				}
			}
			// With health at 0, the move to state 5 waits until mine.isDead() reports true.
			if(mine.health == 0){
				//自機がやられた
				if(mine.isDead()){
					startState(5);
				}
			}else if(isWin){
				//ステージ数を増やしてカーソルを1つ進める
				int newStageNum = menuIndex + 1;
				// spareValue holds the total stage count. With 100, clearing menuIndex 99 gives
				// 100 and ends the game in state 6.
				if (newStageNum == spareValue) {
					//全面終了
					startState(6);
				} else {
					//次のステージ数
					menuIndex = newStageNum;
					startState(2);
				}
			}


			// At frame 80 of play, any overlay whose text starts with the label's first word and
			// is not yet moving vertically rises and fades; the velocityY test skips overlays
			// already leaving.
			if (frameCount == 80) {
				//ステージ開始時のダイアログをフェードアウトさせる
				String text = AppState.primaryLayer.getString("stage").split(" ")[0].replace("$n", "");
				int fontSize = (int) (42.0);

				for (int i = popups.items.size() - 1; i >= 0; i --){
					Overlay overlay = (Overlay) popups.get(i);
					if (overlay.text.startsWith(text) && overlay.velocityY == 0) {
						overlay.velocityX = 0;
						overlay.velocityY = -4; //上に移動
						overlay.fadeAt = overlay.position + fontSize;
						overlay.setTargetColor(255, 255, 255, 0);
					}
				}
			}

		}else if(state == 6){
			//game cleared
			if (frameCount == 100) {
				// The score turns yellow at frame 100 of the clear state, the same frame after
				// which drawGame shows drawScore.
				scoreMeter.color = Color2.YELLOW;
			}
		}
		super.updateBonusCoins();

		//スコアの表記。カウントアップ。

		if(scoreMeter.animStep < 50){
			scoreMeter.animStep ++;
		}
	}
	/**
	 * Index of the recycle item in items, weaponCounts and weaponEnabled.
	 */
	static final int I_RECYCLE_ITEM = 5;

	/**
	 * 状態が変化したとき、1回だけこの関数は呼ばれる
	 */
	@Override
	public final void onEnterState(int state) {
		super.onEnterState(state);

		// The random-mode button is shown only on the title.
		stageLabel.setVisible(state == 0);

		//アイテム表示
		for(int i = items.items.size() - 1; 0 <= i; i --){
			SelectionFrame item = (SelectionFrame) items.get(i);
			// Item frames are hidden on the title and in state 7 even when items are available.
			item.setVisible(itemsAvailable && state != 0 && state != 7);
		}

		if(mine != null){
			mine.shown = state != 0 && state != 7;
		}

		// Checks the field this.state, not the parameter, and saves item counts and selections on
		// game over.
		if(this.state == 5){
			resetGameState();
		}

		GameScreen gameRef = this.game;
		// Returning to the title resets the run: the ship goes below the screen, enemies, members,
		// timer and popups are cleared, and the random pool is emptied so the next random run
		// refills it.
		if(state == 0){
			if(mine != null){
				mine.setPosY(gameRef.getDrawHeight() + 50);
				mine.velX = mine.velY = 0;
			}
			gameRef.clearEnemies();
			gameRef.clearMineMembers();
			//ゲームプレイの経過時間をリセットする
			gameRef.getTimer().elapsed = 0L;
			//ポップアップを消す
			popups.clear();

			//ランダムモード用問題リストは全削除
			randomIdPool.clear();

			//アイテム表示・取得可能
			itemsAvailable = getBooleanSetting("is_item_available");

		}else if(state == 2){
			//ステージ開始時
			if(menuIndex == 0){
				// Total stages: the "random_mode_stage_num" setting in random mode, otherwise 100.
				spareValue = randomMode ? getIntSetting("random_mode_stage_num") : 100;

				gameRef.clearEnemies();
				gameRef.clearMineMembers();
				gameRef.clearItems();

				attackAreaHeight = getIntSetting("attack_area_height");
				itemDropPercentage = getIntSetting("item_drop_percentage");

				aimMine = getBooleanSetting("aim_mine");

				itemsAvailable = getBooleanSetting("is_item_available");

				scoreMeter.color = Color2.WHITE;

				//ゲーム開始時はタイマーを止めておく
				gameRef.getTimer().running = false;

				//アイテム表示非表示
				for(int i = items.items.size() - 1; 0 <= i; i --){
					((SelectionFrame)items.get(i)).setVisible(itemsAvailable);
				}

				// Without items, every selection is cleared, and the prefixed
				// "save_item_selection" key is removed and committed.
				if(!itemsAvailable){
					//アイテムの選択を解除する
					for(int i = items.items.size() - 1; 0 <= i; i --){
						((SelectionFrame)items.get(i)).selected = false;
					}
					gameRef.removeSetting(CharacterNames.prefixFor(gameId) + "save_item_selection");
					game.commitSettings();
				}

				//自機を生成
				PlayerShip myShip = new PlayerShip(0.0, 0.0, 0);
				//自機が操作できる状態である
				myShip.targetLocked = true;
				// world is taken from the renderer's current game and cast to this class, so the
				// settings below are read through it.
				myShip.game = (GameScreen) AppState.renderer;
				myShip.world = (StressShooterGame) myShip.game.getCurrentGame();
				myShip.autoCollect = myShip.world.getBooleanSetting("auto_item_collection");

				//max energy
				final int mine_max_energy = myShip.world.getIntSetting("mine_max_energy");
				// armor is the energy capacity that drawGame turns into meter cells, and health
				// starts full.
				myShip.armor = mine_max_energy;
				myShip.health = mine_max_energy;

				myShip.altHeight = 40;
				myShip.altWidth = 40;
				final int mine_hit_box_size = myShip.world.getIntSetting("mine_hit_box_size");
				// The hit box is a square of "mine_hit_box_size", default 5.
				myShip.width = mine_hit_box_size;
				myShip.height = mine_hit_box_size;
				myShip.damage = 100;
				//自機設定：威力
				final double mine_power_rate = myShip.world.getDoubleSetting("mine_power_rate");
				myShip.scale = mine_power_rate;
				//自機の移動速度
				final double mine_speed = myShip.world.getDoubleSetting("mine_speed");
				myShip.speedScale = mine_speed;
				//弾の速度設定
				final double mine_bullet_speed = myShip.world.getDoubleSetting("mine_bullet_speed");
				// The bullet speed setting is stored in size.
				myShip.size = mine_bullet_speed;

				myShip.weaponCounts = new ComponentList();
				myShip.weaponEnabled = new ComponentList();
				// Six zero counts and six false flags match the six item frames built in
				// createChildren.
				for(int i = 5; 0 <= i; i --){
					myShip.weaponCounts.add(0);
					myShip.weaponEnabled.add(Boolean.FALSE);
				}
				//自機の画像
				final String myPic = Drawing.buildImagePath(myShip.world.gameId, "mine.png", new StringBuilder());
				myShip.sprite = new SpriteImage(myPic);

				myShip.auxiliaryBody = new ButtonStyle(22);
				myShip.hitSound = "burst2";
				myShip.burstSound = "burst2";

				mine = myShip; //定義

				gameRef.setMine(mine);

				//アイテム持ち物取得
				String str_items = getSavedString("item_possessions", null);
				int[] list_my_items = new int[6];
				// Saved counts are parsed per slot; a missing string gives all zeros, and a
				// missing or bad entry gives 0. For example, "2,x,1" becomes 2,0,1,0,0,0.
				if (str_items == null) {
					for (int i = 5; i >= 0; i --) {
						list_my_items[i] = 0;
					}
				} else {
					String[] item_values = str_items.split(",");
					for (int i = 5; i >= 0; i --) {
						try {
							list_my_items[i] = Integer.parseInt(item_values[i]);
						} catch(Exception e) {
							list_my_items[i] = 0;
						}
					}
				}
				//自機に反映させる
				ComponentList a_items = mine.weaponCounts;
				a_items.clear();
				for (int i = 0; i < 6; i ++) {
					a_items.add(list_my_items[i]);
				}

				//アイテム選択の状態を取得する
				if(itemsAvailable && getBooleanSetting("save_item_selection")){
					str_items = getSavedString("item_selections", null);
					if(str_items != null){
						String[] rely = str_items.split(",");
						//アイテム選択の状態を画面とゲームに設定する
						int max_i = items.items.size() - 1;
						for(int i = max_i; 0 <= i; i --){
							SelectionFrame item = (SelectionFrame) items.get(i);
							//所有しているアイテムだけを選択可能にする
							item.setInteractive(0 < list_my_items[i]);
							// Each item reads its own entry from the saved selections, so the
							// string needs an entry for every item; resetGameState always writes
							// six.
							final boolean flag = rely[i].equals("true");
							item.selected = flag;
							if(i != I_RECYCLE_ITEM){
								mine.setWeaponEnabled(i, flag);
							}
						}
					}
				}

				//自機の攻撃領域を決める
				final int attackLine = height - bottomMargin - 50;
				mine.rocketLaunchY = attackLine;
				mine.rocketLaunched = true;

				final GameScreen g = mine.game;
				final double origLeft = g.getDrawWidth() / 2;
				final double origTop = g.getDrawHeight() + 100;
				mine.setPos(origLeft, origTop);
				mine.velX = 0;
				mine.velY = 0;

				//スコア
				gameRef.setScore(0);
				scoreMeter.value = 0;
				// Setting animStep to 50 stops a count animation from showing for the reset score.
				scoreMeter.animStep = 50;

				gameRef.getTimer().elapsed = 0L;
				//
				AppState.images.stop();
				// Restarts music with the track for state 3.
				final String newBgm = getBgmName(3, null);
				AppState.images.play(newBgm, true);

			}else{
				//次のステージ移行時
				assignBulletTargets();
			}

			//前ステージのダイアログを消す
			for(int i = popups.items.size() - 1; 0 <= i; i --){
				Overlay overlay = (Overlay) popups.get(i);
				overlay.fadeAt = -1;
				overlay.velocityX = 0;
				overlay.velocityY = -4;
				overlay.setTargetColor(255, 255, 255, 0);
			}

		}else if(state == 5){
			//game over
			if(previousState == 7){
				return;
			}
			//
			{
				// The rank entry is flagged 1 when any tracked setting differs from its default,
				// and it stores the score, the formatted time and the current epoch milliseconds.
				int modified = !isSettingsUnchanged() ? 1 : 0;
				//
				final int val0 = game.getScore();
				final String val01 = GameScene.formatTimeWithCentiseconds(game.getTimer().elapsed);

				final long ms = Calendar.getInstance().getTimeInMillis();
				this.game.insertRankEntry(modified, val0, val01, ms);
			}
			popups.clear();

		}else if(state == 6){
			//全面終了

			if(previousState == 7){
				return;
			}
			// Clearing the game re-points SelectableUnits at the ship, then records a rank entry
			// like state 5 does.
			assignBulletTargets();
			//
			{
				int modified = !isSettingsUnchanged() ? 1 : 0;
				//
				final int val0 = game.getScore();
				final String val01 = GameScene.formatTimeWithCentiseconds(game.getTimer().elapsed);

				final long ms = Calendar.getInstance().getTimeInMillis();

				this.game.insertRankEntry(modified, val0, val01, ms);

			}

			//初めてゲームクリア?
			if(!getBooleanSetting("cleared")){
				//ランダムボタンを作り直す
				removeActor(stageLabel);
				ButtonStyle grayFont = CharacterNames.grayFont;
				final String labelStr = AppState.primaryLayer.getString("random_mode");
				stageLabel = new StyledButton(labelStr, grayFont);
				addActor(stageLabel);
				layoutTitleButtons();
			}
			saveBoolean("cleared", true);
			game.commitSettings();
			popups.clear();
		}
	}

	@Override
	public final void onChangeState(int newState) {
		super.onChangeState(newState);
		// While still on the title, the random-mode button stays visible only if the new state is
		// also 0.
		if(state == 0){
			stageLabel.setVisible(newState == 0);
		}
	}

	@Override
	public final boolean handleTitleTouch() {
		// Every title touch leaves random mode off unless the random button is chosen below.
		randomMode = false;
		if(super.handleTitleTouch()){
			return true;
		}
		// The random button starts a run from startState only after a clear. Otherwise it shows
		// the unlock condition message, and either way it plays the decide sound and consumes the
		// touch.
		if(stageLabel.checkHit(pressX, pressY, true, false)){
			final boolean clea = getBooleanPref("cleared", false);
			if(clea){
				randomMode = true;
				startState(startState);
			}else{
				final String cleaCon = AppState.dialogs.getString("condition_random_mode");
				message = cleaCon;
			}
			playDecideSound();
			return true;
		}

		// Title touches are always reported as handled.
		return true;
	}

	@Override
	public final BaseScreen createSubScene(){
		BaseScreen scene = new SettingsTutorialScreen();
		scene.init();
		return scene;
	}

	@Override
	public final Coordinates createOrigin() {
		return new Coordinates(1, 300000);
	}

	/**
	 * タイトル画面のボタンを並べる
	 */
	@Override
	public final void layoutTitleButtons(){
		// Gives the four title buttons one width and stacks them centred at two thirds of the
		// height.
		Button.matchWidths(startButton, stageLabel, scoreButton, howToPlayButton);
		ViewComponent.layoutVertical(width / 2, height * 2 / 3, startButton, stageLabel, scoreButton, howToPlayButton);
		if(pauseMenu != null){
			pauseMenu.refreshLayout();
		}
	}

	/**
	 * 説明ボタン・ランキングボタン作成
	 */
	@Override
	public final void initButtons(){
		super.initButtons();
		// enemies is bound here, so it is valid only after initButtons.
		enemies = game.getEnemies();

		ButtonStyle grayFont = CharacterNames.grayFont;
		final String labelStr =
				GameScreen.isCjkLanguage() ? "\uFF1F\uFF1F\uFF1F" : "? ? ?";
		StyledButton label;
		// Until the game is cleared, the button shows placeholder question marks, in a full-width
		// form when GameScreen.isCjkLanguage() is true.
		label = new StyledButton(getBooleanPref("cleared", false) ?
			AppState.primaryLayer.getString("random_mode") : labelStr, grayFont);
		stageLabel = label;
		addActor(label);
	}

	@Override
	public final void handleRankingTouch(){

		// Presses routed here are handled as play-area touches.
		handleTouch(pressX, pressY);
	}

	/**
	 * 設定が初期値から変更されていないか
	 */
	@Override
	public final boolean isSettingsUnchanged(){
		// Compares fourteen settings with their defaults and stops at the first difference; other
		// keys, such as "attack_area_height", do not count.
		return
				isIntSettingSame("mine_max_energy") &&
				isDoubleSettingSame("mine_power_rate") &&
				isDoubleSettingSame("mine_speed") &&
				isDoubleSettingSame("mine_bullet_speed") &&
				isIntSettingSame("mine_hit_box_size") &&
				isIntSettingSame("random_mode_stage_num") &&
				isDoubleSettingSame("enemy_max_energy_rate") &&
				isDoubleSettingSame("enemy_power_rate") &&
				isDoubleSettingSame("enemy_speed_rate") &&
				isDoubleSettingSame("enemy_bullet_speed_rate") &&
				isDoubleSettingSame("enemy_shot_freq_rate") &&
				isIntSettingSame("enemy_hit_box_size") &&
				isIntSettingSame("item_drop_percentage") &&
				isBooleanSettingSame("aim_mine")
				;
	}

	@Override
	public final boolean onTouchDown(double touchX, double touchY, int tag){
		// Touches no button handles go to handleTouch, and every touch is reported as handled.
		if(super.onTouchDown(touchX, touchY, tag)){
			return true;
		}
		//ボタン以外の場所をタッチした時。
		handleTouch(touchX, touchY);
		return true;
	}

	@Override
	public final void drawBackground(PaintCanvas canvas) {

		canvas.applyColor(backgroundColor);
		// The extra pixel on each side covers rounding at the edges.
		canvas.fillRect(0, 0, width + 1, height + 1);
		//上から下に降る粒子
		canvas.pushStrokeWidth();
		for(int i = particles.items.size() - 1; 0 <= i; i --){
			ParticleState particle = (ParticleState) particles.get(i);
			canvas.applyColor(particle.color);

			int x = (int) particle.x;
			int y = (int) particle.y;
			double vy = particle.speed;
			int radius = particle.radius;
			// Particles moving at 1 px per frame or more draw as vertical streaks 2 × speed long
			// and one diameter wide; slower ones draw as filled circles.
			if(1 <= vy){
				//速い粒子は線で描く
				canvas.setStrokeWidth(radius * 2);
				canvas.drawLine(x, y, x, y - (int)(vy * 2));
			}else{
				canvas.fillOval(x - radius, y - radius, radius*2, radius*2);
			}
		}
		canvas.popStrokeWidth();
	}

	@Override
	public final void createChildren(){
		// Game id 1 selects this game's asset prefix; the first stage is menuIndex 0, and title
		// starts go to state 2.
		this.gameId = 1;
		tweetTag = "stress_shooter";
		menuIndex = 0;
		startState = 2;

		lifeFont = new ButtonStyle(28, 0);

		//スコア表示
		TextStyle meter = new TextStyle();
		meter.x = 0;
		meter.y = 0;
		meter.font = lifeFont;
		meter.animStep = 50;
		final Color2 col0 = Color2.WHITE;
		meter.color = col0;
		meter.upColor = Color2.GREEN;
		meter.downColor = Color2.RED;
		meter.outlineColor = Color2.BLACK;
		scoreMeter = meter;
		meter.shiftWithSize = true;
		// The colour and outline colour are assigned twice, so the later values, white and
		// DARK_GRAY, are the ones used.
		meter.color = col0;
		meter.outlineColor = Color2.DARK_GRAY;
		meter.outlined = true;//ふち

		backgroundColor = new Color2(30, 30, 50);
		textFont = smallFont;
		items = new ComponentList();
		popups = new ComponentList();
		particles = new ComponentList();
		//
		randomIdPool = new ComponentList();

		{
			// Thirty particles start at random heights so the background is filled from the first
			// frame.
			int num = 30;
			for(int i = num - 1; 0 <= i; i --){
				final ComponentList list = particles;
				int w = width;
				final int h = height;
				final ParticleState particle = new ParticleState();
				particle.areaWidth = w;
				particle.areaHeight = h;
				final RandomSource r = AppState.sound;
				particle.y = r.nextInt(h); //ランダム
				particle.speed = 0.4;
				particle.initialize();
				list.add(particle);
			}
		}
		// Six hidden item frames, loaded from the prefixed "item0.png" to "item5.png", make up the
		// item bar.
		for(int i = 0; i < 6; i ++){
			final String filePath = CharacterNames.prefixFor(gameId) + "item" + i + ".png";
			final SpriteImage image = new SpriteImage(filePath);
			final SelectionFrame item = new SelectionFrame(image);
			item.setVisible(false);
			items.add(item);
			addActor(item);
		}
	}

	@Override
	public final void onLayout(){
		super.onLayout();

		//アイテム画像配置(中央下)
		ViewComponent.layoutCentered(
				width / 2, height - bottomMargin + 14,
				10, items);
	}

	@Override
	public final void drawPause(PaintCanvas canvas) {

	}

	@Override
	public final void onUpdate(){
		super.onUpdate();

		// The backward scan lets removeAt drop faded popups without skipping any.
		for(int i = popups.items.size() - 1; 0 <= i; i --){
			Overlay popup = (Overlay) popups.get(i);
			popup.update();
			if(popup.alpha == 0){
				//消える
				popups.removeAt(i);
			}
		}

		for(int i = particles.items.size() - 1; 0 <= i; i --){

			ParticleState particle = (ParticleState) particles.get(i);

			particle.y += particle.speed;
			// A particle restarts at the top once it is more than 2 × speed below the area height.
			if(particle.areaHeight < particle.y - particle.speed * 2.0){
				//画面下に出たら上から降らせ直す
				particle.y = 0;
				particle.initialize();
			}
		}
	}

	/**
	 * ゲーム画面を描画する
	 */
	@Override
	public final void drawGame(PaintCanvas canvas){
		final int state = this.state;
		// Nothing is drawn here on the title or in state 7.
		if (state != 0 && state != 7) {

			final int lineY = attackAreaHeight;

			//攻撃ラインの目印(左右の三角形)
			canvas.applyColor(Color2.LIGHT_GRAY);
			// Row 0 holds the X values and row 1 the Y values, offset by the attack line, which
			// draws a right-pointing triangle at the left edge.
			int[][] pointsY = {
				{0, 15, 0},
				{-8, 0, 8}
			};
			for(int i = pointsY[0].length - 1; 0 <= i; i --){
				pointsY[1][i] += lineY;
			}
			canvas.fillPolygonGrid(pointsY);
			// pointsX aliases row 0, so the X values become 0, -15, 0 and then, shifted by width,
			// the mirrored triangle at the right edge.
			int[] pointsX = pointsY[0];
			pointsX[1] *= -1;// 右反転
			for(int i = pointsX.length - 1; 0 <= i; i --){
				pointsY[0][i] += width;//右端へ
			}
			canvas.fillPolygonGrid(pointsY);

			//ステージ何面か
			canvas.applyEffect(textFont);
			String text = AppState.primaryLayer.getString("stage").replace("$n", "");
			if(randomMode){
				//もしテキストに空白で終わっていないなら、足す
				if(!text.endsWith(" ")){
					text = text.concat(" ");
				}
				text = NameUtil.withPrefix(text, "R-");
			}
			String stageText = new StringBuilder(text).append(menuIndex + 1).toString();
			int stageX = width - canvas.measureTextWidth(stageText) - 10;
			Color2 white = Color2.WHITE;
			canvas.drawOutlinedText(stageText, stageX, 30, white, Color2.DARK_GRAY, 2);

			//エナジーメータ
			canvas.pushMatrix();
			canvas.translateCanvas(-5.0, 44.0);
			final PlayerShip player = mine;
			int maxEnergy = player.armor;
			// The meter has up to 15 cells per row, 15 px by 24 px each. For example, armor 10
			// gives 152 × 24, and armor 20 gives 227 × 48. One 13 × 22 cell is drawn per health
			// point.
			int meterWidth = (15 <= maxEnergy ? 15 : maxEnergy) * 15 + 2;
			int meterHeight = (maxEnergy / 15 + 1) * 24;
			int meterRight = AppState.renderer.getBaseDrawWidth() - meterWidth;
			int meterLeft = meterRight - 5;
			canvas.applyColor(new Color2(0, 0, 0, 180));
			canvas.fillRect(meterLeft, -2, meterWidth, meterHeight + 2);
			canvas.applyColor(white);
			canvas.applyEffect(player.auxiliaryBody);
			canvas.drawTextAt("E", meterLeft - canvas.measureTextWidth("E") - 6, 18);
			float gradientX = meterLeft;
			float[] fractions = {0.0F, 0.5F, 1.0F};
			Color2 orange = Color2.ORANGE;
			Color2 edgeTop = orange.brighter();
			Color2 edgeBottom = orange.brighter();
			Color2[] colors = {edgeTop, Color2.LIGHT_GRAY, edgeBottom};
			canvas.setShaderFill(new ApiDropPayload(gradientX, -2.0F, gradientX, meterHeight, fractions, colors));
			for(int i = 0; i < player.health; i ++){
				canvas.fillRect(i % 15 * 15 + (meterRight - 3), i / 15 * 24, 13, 22);
			}
			canvas.setShaderFill(null);
			canvas.popMatrix();

			int offsetY;
			if (showTime) {
				String str2;
				GameScreen gameRef = game;
				if (showTimeMillisec) {
					str2 = GameScene.formatTimeWithCentiseconds(gameRef.getTimer().elapsed); //00:00.00
				} else {
					str2 = GameScene.formatTimeMinutes(gameRef.getTimer().elapsed); //00:00
				}
				canvas.applyEffect(textFont);
				int offsetX = width - canvas.measureTextWidth(str2) - 10;
				// The time goes at y 94 when shown, so the score line lands at 134, otherwise at
				// 104.
				offsetY = 94;
				canvas.drawOutlinedText(str2, offsetX, 94,
						Color2.WHITE, Color2.DARK_GRAY, 2);
			} else {
				offsetY = 64;
			}

			//得点
			canvas.applyEffect(textFont);
			Color2 textColor = Color2.WHITE;
			canvas.applyColor(textColor);
			String str0 = AppState.dialogs.getString("point_unit");
			int unitX = width - 20 - canvas.measureTextWidth(str0);
			offsetY += 40;
			canvas.drawTextAt(str0, unitX, offsetY);
			TextStyle meter = scoreMeter;
			// The score's left edge is placed 5 px plus drawLabel's result left of the points
			// unit.
			meter.x = unitX - 5 - meter.drawLabel(canvas);
			meter.y = offsetY;

			String scoreText = "" + meter.value;
			ButtonStyle format = meter.font;
			int baseSize = format.textStyle.textSize;
			int param = meter.animStep;
			int size;
			// While counting, the text grows: animStep 0 adds 100 to the base size, 40 adds 20,
			// and 50 adds none.
			if (param == 50) {
				size = baseSize;
			} else {
				//カウント中は文字を大きくする
				size = (50 - param) * 2 + baseSize;
			}
			int textWidth = canvas.measureTextWidth(scoreText);
			// The right edge is fixed from the base-size width, so the enlarged text, measured
			// again after the font change, grows leftward.
			int textRight = meter.x + textWidth;
			Color2 basicColor;
			if (meter.animStep == 50) {
				basicColor = meter.color;
				format.textStyle.applyTo(canvas.paint);
			} else {
				if (meter.increasing) {
					basicColor = meter.upColor;
				} else {
					basicColor = meter.downColor;
				}
				Typeface current = (Typeface) format.textStyle.target;
				Typeface typeface;
				// Keeps SANS_SERIF or MONOSPACE, and falls back to SERIF for any other face.
				if (current == Typeface.SANS_SERIF) {
					typeface = Typeface.SANS_SERIF;
				} else if (current == Typeface.MONOSPACE) {
					typeface = Typeface.MONOSPACE;
				} else {
					typeface = Typeface.SERIF;
				}
				Drawing.applyFont(canvas.paint, size, typeface, 1);
				textWidth = canvas.measureTextWidth(scoreText);
			}
			if (meter.outlined) {
				canvas.drawOutlinedText(
						scoreText,
						textRight - textWidth,
						meter.shiftWithSize ? meter.y - baseSize + size : meter.y,
						basicColor,
						meter.outlineColor, 2);
			} else {
				canvas.applyColor(basicColor);
				canvas.drawTextAt(
						scoreText,
						textRight - textWidth,
						meter.shiftWithSize ? meter.y - baseSize + size : meter.y);
			}

			if (this.state == 6 && 100 < frameCount) {
				//全面終了で、点数表示する
				drawScore(canvas);
			}

			//アイテムの所有数
			canvas.applyColor(white);
			canvas.applyEffect(CharacterNames.smallFont);
			for(int i = items.items.size() - 1; 0 <= i; i --){
				// Each item's owned count is right-aligned just below its frame.
				String val_str = "x " + ((Integer)mine.weaponCounts.get(i)).intValue();
				Button item = (Button) items.get(i);
				int dx = item.getX() + item.getWidth() - canvas.measureTextWidth(val_str);
				int dy = item.getY() + item.getHeight();
				canvas.drawTextAt(val_str, dx, canvas.getAscent() + dy + 2);
			}

			SelectionFrame rel0 = (SelectionFrame) items.get(0);

			// When item 0 is selected, one rounded outline spans frames 0 to 3, the mutually
			// exclusive group.
			if(rel0.selected){
				canvas.pushStrokeWidth();
				canvas.setStrokeWidth(3.0F);
				canvas.applyColor(Color2.LIGHT_GRAY);
				final int i1 = rel0.getX() - 5;
				final int i2 = rel0.getY() - 5;
				Button rel = (SelectionFrame) items.get(3);
				int i3 = rel.getX() + rel.getWidth() - rel0.getX() + 10;
				final int i4 = rel.getHeight() + 28;
				canvas.drawRoundRectStroke(i1, i2, i3, i4, 5, 5);
				canvas.popStrokeWidth();
			}

			// With items off, the frames are drawn here and one highlight is drawn across the
			// first through last frame.
			if(!itemsAvailable){
				//アイテムが使えない場合は自前で描画して使用不可の印を付ける
				for(int i = items.items.size() - 1; 0 <= i; i --){
					((SelectionFrame) items.get(i)).draw(canvas);
				}
				Button first = (Button) items.get(0);
				ComponentList list = items;
				AbstractGameScene.drawHighlight(canvas, first, (Button) list.get(list.items.size() - 1));
			}

			//ポップアップウィンドウ
			for(int i = popups.items.size() - 1; 0 <= i; i --){
				Overlay popup = (Overlay) popups.get(i);
				popup.draw(canvas);
			}
		}
	}

	@Override
	public final void drawScore(PaintCanvas canvas){
		// Nothing is shown while there are no points to add.
		if(pointsToAdd == 0){
			return;
		}
		canvas.applyColor(Color2.WHITE);
		canvas.applyEffect(lifeFont);
		String text = "" + pointsToAdd;
		TextStyle meter = this.scoreMeter;
		int x = meter.x;
		// Right-aligns the pending points at the meter's label position, on the meter's baseline.
		canvas.drawTextAt(text, meter.drawLabel(canvas) + x - canvas.measureTextWidth("" + pointsToAdd), this.scoreMeter.y);
	}

	@Override
	public final void dispose(){

		//自機を画面外へ移動
		if(mine != null){
			// Before the parent disposes, the ship is moved left of and below the view and
			// stopped.
			mine.setPos(-100.0, height + 100);
			mine.velX = 0;
			mine.velY = 0;
			mine.velX = mine.velY = 0;
		}
		super.dispose();
	}
}
