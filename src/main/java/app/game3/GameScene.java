/*
 * Runs a phase-driven Android game view: updateScene first applies any queued phase change, then
 * advances the event stack (phases 0 and 1) or the active mini-game and its sprite lists with
 * collisions (phase 2), then particles, screen shake and overlays. drawScene renders the same
 * state in a fixed layer order under the shake offset, or only the top event while events are
 * shown. setPhase is the single switch point: it disposes events, clears overlays, and builds
 * either a menu event (phase 0) or a game chosen by stage (phase 2). Settings are exported and
 * imported as JSON, and rankings are stored as comma-joined strings in preferences. Phase 2,
 * setPhase and layoutButtons cast this object to GameScreen, so the runtime instance must be one.
 */
package app.game3;

import android.content.Context;

import app.ads.AbstractGameScene;
import app.ads.GameScreen;
import app.audio.BgmPlayer;
import app.audio.SoundPlayer;
import app.draw.AppState;
import jp.ne.valrevex.android.game.byebye_stress.R;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.HttpPoster;
import app.draw.Overlay;
import app.draw.PaintCanvas;
import app.draw.PrefsStore;
import app.draw.RandomSource;
import app.draw.SpriteImage;
import app.draw.StringListener;
import app.draw.ViewComponent;
import app.calvenex.CalvenexScene;
import app.mahjong.MahjongScene;
import app.scene.BaseScreen;
import app.scene.ItemKey;
import app.scene.ScreenStack;
import app.stage.StageScreen;
import app.core.Localizer;
import ui.particle.Particle;
import game.shooter.StressShooterGame;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public abstract class GameScene extends GameView {
	// シェイク
	public boolean shaking;
	/**
	 * Canvas translation applied by drawScene; reset to zero whenever the shake is stopped.
	 */
	public int shakeOffsetX;
	public int shakeOffsetY;
	/**
	 * Swing amplitude in pixels for every shake type, and for types 0 to 2 also the countdown that
	 * ends the shake when it reaches zero.
	 */
	public int shakeDuration;
	/**
	 * Counts down once per update pass while shaking and ends the shake at zero; only positive
	 * values count, so the -1 that setScreenShake passes means no time limit.
	 */
	public int shakeTimer;
	/**
	 * Types 0 and 3 swing horizontally, 1 and 4 vertically, 2 and 5 diagonally; types 3 to 5 never
	 * decrement shakeDuration, so only shakeTimer or configureShake(false) stops them.
	 */
	public int shakeType;

	// フェーズ (-9999 は予約なし)
	public int phase;
	/**
	 * In phase 2, 0 is the fade-in step and any other value runs the game.
	 */
	public int subPhase;

	// ステージ
	public int stage;
	public int maxStage;

	/**
	 * Phase queued by setNextPhase and applied at the start of the next updateScene; while it
	 * holds anything other than -9999, drawScene draws nothing.
	 */
	public int nextPhase;
	public int nextSubPhase;
	/**
	 * Phase entered once the opening event running in phase 0 reports a disposed actor.
	 */
	public int phaseAfterOpening;
	/**
	 * Maximum number of ranking entries that insertRankEntry considers and saves.
	 */
	public int rankLimit;

	public boolean usePauseButton;
	public boolean useResetOnPausingButton;
	/**
	 * When true, enemies are drawn over the player's sprites instead of beneath them.
	 */
	public boolean paintEnemiesAfterMine;
	public boolean showEvents;
	public boolean seasonalEffectDisabled;
	public boolean specialOpeningDone;

	public String nameSettingCheckKey;
	public String server;

	public Localizer localizer;
	public ScreenStack eventManager;
	/**
	 * Fixed slots updated and drawn every frame; null slots are skipped, and setPhase empties
	 * every slot.
	 */
	public Overlay[] overlays;
	public ComponentList fieldObjects;
	public ComponentList items;
	public ComponentList enemies;
	/**
	 * Player-side sprites besides mine; they collide with enemies and are finalized and removed
	 * once dead.
	 */
	public ComponentList mineMembers;
	public ComponentList effects;
	/**
	 * Particles drawn after the game layer in screen space, unlike effects, which are drawn under
	 * the camera transform.
	 */
	public ComponentList foregroundEffects;
	public Scene map;
	public GroupSprite mine;
	public ToggleButton pauseButton;
	public GradientButton hud;

	// ボタン
	public DirectionalPad directionButton;
	/**
	 * Buttons that layoutButtons stacks below the pause button.
	 */
	public ComponentList buttons;

	public RandomSource viewport;

	/**
	 * Formats milliseconds as minutes'seconds''centiseconds, padding seconds and centiseconds to
	 * two digits: 125430 gives centiseconds 430/10 = 43, 125 whole seconds, that is 2 minutes and
	 * 5 seconds, so the result is 2'05''43.
	 */
	public static String formatTimeWithCentiseconds(long time) {
		String centisecond = "" + (int)(double)(time%1000/10);
		time = (int)(double)(time/1000);
		String seconds = "" +time%60;
		String minutes = "" +(int)(double)(time/60);
		if (centisecond.length() < 2)
			centisecond = "0" + centisecond;
		if (seconds.length() < 2) 
			seconds = "0" + seconds;
		return minutes + "'" + seconds + "''" + centisecond;
	}

	/**
	 * Same format without centiseconds: 65000 ms gives 65 s, so the result is 1'05.
	 */
	public static String formatTimeMinutes(long time) {
		time = (int)(double)(time/1000);
		String seconds = "" +time%60;
		String minutes = "" +(int)(double)(time/60);
		if (seconds.length() < 2) seconds = "0" + seconds;
		return minutes + "'" + seconds;
	}

	@Override
	public final void updateScene() {
		// Queued changes take effect before this frame's update, so the new phase runs from its
		// first frame; -9999 marks nothing queued.
		if (nextPhase != -9999) {
			setPhase(nextPhase);
			nextPhase = -9999;
		}
		if (nextSubPhase != -9999) {
			setSubPhase(nextSubPhase);
			nextSubPhase = -9999;
		}

		// シーンの更新
		switch (phase) {
			case 0:
				// Only the top event is advanced; as soon as any actor reports disposal, the phase
				// moves to phaseAfterOpening.
				if (eventManager.hasActors()) {
					eventManager.updateTop();
					if (eventManager.hasDisposedActor()) {
						eventManager.removeDisposed();
						setPhase(phaseAfterOpening);
					}
				}
				break;
			case 1:
				// Same as phase 0, except the next phase is always 2.
				if (eventManager.hasActors()) {
					eventManager.updateTop();
					if (eventManager.hasDisposedActor()) {
						eventManager.removeDisposed();
						setPhase(2);
					}
				}
				break;
			case 2:
				GameScreen body = (GameScreen)(this);
				AbstractGameScene scene = body.currentGame;
				// Fade-in: setPhase(2) sets selectedIndex to 255 and it drops by 10 each frame, so
				// on the 26th frame it reaches -5, is clamped to 0, and the game starts running.
				if (subPhase == 0) {
					body.selectedIndex -=10;
					if (body.selectedIndex<=0){
						body.selectedIndex = 0;
						setSubPhase(1);
					}
				} else if (scene != null){
					scene.tick();
					// In state 7 the sprite world is neither moved nor collided, but the scene is
					// still ticked and checked for disposal.
					if (scene.state != 7) {
						body.map.onViewChanged(body.stage, body.frameCount);
						ComponentList targets = body.map.blocks;
						body.mine.update(targets);
						// Walking backwards lets removeAt(i) happen without shifting the members
						// that are still to be visited.
						for (int i = body.mineMembers.items.size()-1; i>=0; i-- ) {
							Sprite target = (Sprite)body.mineMembers.get(i);
							target.update(targets);	
							if (target.isDead()){
								target.finalize();
								body.mineMembers.removeAt(i);
							}
						}
						
						ComponentList enemies = body.enemies;
						int enemySize  = enemies.items.size();
						List eachTarget = body.mineMembers.items;
						for (int i = enemySize-1; i>=0; i-- ) {
							Sprite myTarget = (Sprite)enemies.get(i);
							if (myTarget == null) {
								continue;
							}
							myTarget.update(targets);	
							if (myTarget instanceof GroupSprite) {
								GroupSprite enemyFleet = (GroupSprite)myTarget;
								// Each child of an enemy group is tested against mine first; it is
								// tested against every mine member only if it misses mine.
								for (int p = enemyFleet.children.items.size()-1; p>=0; p-- ) {
									Sprite target = (Sprite)enemyFleet.children.get(p);
									if (target == null) continue;
									if (body.mine.collidesWith(target)) {
										body.mine.interact(target);
									} else {
										for (int j = eachTarget.size()-1; j>=0; j-- ) {
											Sprite eachMyTarget = (Sprite)body.mineMembers.get(j);
											if (eachMyTarget == null) continue;
											if (eachMyTarget.collidesWith(target)) {
												eachMyTarget.interact(target);
											}
										}
									}
								}
							}
							// The current enemy is then tested against each child of mine when
							// mine is a group, and below against the children of each group among
							// the members.
							if (body.mine instanceof GroupSprite) {
								GroupSprite ourFleet = (GroupSprite)body.mine;
								for (int k = ourFleet.children.items.size()-1; k>=0; k-- ) {
									Sprite mineTarget = (Sprite)ourFleet.children.get(k);
									if (mineTarget == null) continue;
									if (myTarget.collidesWith(mineTarget)) {
										myTarget.interact(mineTarget);
									}
								}
							}
							for (int j = eachTarget.size()-1; j>=0; j-- ) {
								Sprite eachMyTarget = (Sprite)body.mineMembers.get(j);
								if (eachMyTarget instanceof GroupSprite) {
									GroupSprite ourEachFleet = (GroupSprite)eachMyTarget;
									for (int l = ourEachFleet.children.items.size()-1; l>=0; l-- ) {
										Sprite eachMineTarget = (Sprite)ourEachFleet.children.get(l);
										if (eachMineTarget == null) continue;
										if (myTarget.collidesWith(eachMineTarget)) {
											myTarget.interact(eachMineTarget);
										}
									}
								}
							}
							// Resetting i to the dead enemy's former index lets the loop's i--
							// continue with the element just below it.
							if (myTarget.isDead()){
								myTarget.finalize();
								int i2 = enemies.items.indexOf(myTarget);
								enemies.remove(myTarget);
								i = i2;
								continue;
							}
							// An enemy touching mine interacts only with mine in this step; the
							// members are checked only when it misses mine.
							if (myTarget.collidesWith(body.mine)) {
								myTarget.interact(body.mine);
							} else {
								for (int j = eachTarget.size()-1; j>=0; j-- ) {
									Sprite eachMyTarget = (Sprite)body.mineMembers.get(j);
									if (myTarget.collidesWith(eachMyTarget)) {
										myTarget.interact(eachMyTarget);
									}
								}
							}
							// Interactions can add or remove enemies; when the size has changed, i
							// is re-found from the current enemy's position so the loop carries on
							// below it. If the enemy is gone, indexOf returns -1 and the loop
							// ends.
							int newSize = enemies.items.size();
							if (enemySize != newSize) {
								enemySize = newSize;
								i = enemies.items.indexOf(myTarget);
							}
						}
						
						// Field objects and items are only updated against the map blocks, with no
						// collisions; dead ones are removed without calling finalize, unlike
						// enemies and mine members.
						ComponentList fieldObjects = body.fieldObjects;
						int fieldObjectsSize = fieldObjects.items.size();
						for (int i = fieldObjectsSize-1; i>=0; i-- ) {	
							Sprite myTarget = (Sprite)fieldObjects.get(i);
							if (myTarget == null) continue;
							myTarget.update(targets);
							if (myTarget.isDead()){
								int i2 = fieldObjects.items.indexOf(myTarget);
								fieldObjects.remove(myTarget);
								i = i2;
								continue;
							}
							int newSize = fieldObjects.items.size();
							if (fieldObjectsSize != newSize) {
								fieldObjectsSize = newSize;
								i = fieldObjects.items.indexOf(myTarget);
							}
						}
						ComponentList items = body.items;
						int itemsSize = items.items.size();
						for (int i = itemsSize-1; i>=0; i-- ) {
							Sprite myTarget = (Sprite)items.get(i);
							if (myTarget == null) continue;
							myTarget.update(targets);
							if (myTarget.isDead()){
								int i2 = items.items.indexOf(myTarget);
								items.remove(myTarget);
								i = i2;
								continue;
							}
							int newSize = items.items.size();
							if (itemsSize != newSize) {
								itemsSize = newSize;
								i = items.items.indexOf(myTarget);
							}

						}
					}
					// A disposed game returns the view to phase 0 through setPhase, which builds a
					// new menu event.
					if (scene.disposed) {
						body.currentGame = null;
						body.setPhase(0);
					}
				}
				break;
		}

		{
			// Particles update in every phase; finished ones are removed, and the backward walk
			// keeps each removal from skipping a neighbour.
			ComponentList effects = this.effects;
			for (int i = effects.items.size()-1; i>=0; i-- ) {
				Particle eff = (Particle)effects.get(i);
				eff.update();
				if (eff.finished) {
					effects.remove(eff);
				}
			}
		}
		{
			ComponentList effects = this.foregroundEffects;
			for (int i = effects.items.size()-1; i>=0; i-- ) {
				Particle eff = (Particle)effects.get(i);
				eff.update();
				if (eff.finished) {
					effects.remove(eff);
				}
			}
		}


		// onGameStart is called on every frame while a game exists, not just once.
		AbstractGameScene game = ((GameScreen)this).currentGame;
		if (game != null) {
			game.onGameStart();
		}

		// Touch points are cleared every frame, except during phase 2 when touchOrderReversed is
		// set, in which case this code leaves them untouched.
		if (!(touchOrderReversed  && phase == 2)) {
			try {
				synchronized (touchPoints) {
					touchPoints.clear();
				}
			} catch (Exception e) {}
		}
		
		// シェイク
		if (shaking && frameCount %2 == 0) {
			if (shakeType == 0 || shakeType == 1 || shakeType == 2) {
				shakeDuration -= 1;
			}
			if (shakeDuration == 0) {
				setScreenShake(false);
			} else {
				switch (shakeType) {
					case 0:
					case 3:
						shakeOffsetX = shakeDuration * (shakeOffsetX<0? 1:-1);
						break;
					case 1:
					case 4:
						shakeOffsetY = shakeDuration * (shakeOffsetY<0? 1:-1);
						break;
					case 2:
					case 5:
						double[][] dirs = {{0.7, -0.7}, {1, 0}, {-0.7, 0.7}, {0, -1}, {0.7, 0.7}, {-1, 0}, {0, 1}, {-0.7, -0.7}};
						// This code runs only when frameCount is even, so frameCount%8 only ever
						// picks entries 0, 2, 4 and 6.
						double[] theDir = dirs[frameCount%8];
						shakeOffsetX = (int)(theDir[0] * shakeDuration);
						shakeOffsetY = (int)(theDir[1] * shakeDuration);
				}
			}
			if (shakeTimer > 0) {
				shakeTimer -= 1;
				if (shakeTimer == 0) setScreenShake(false);
			}
		}

		// Overlays update after everything else, in slot order.
		for (int j2 = 0; j2 < overlays.length; j2++) {
			if (overlays[j2] == null) continue;
			overlays[j2].update();
		}
	}

	@Override
	public final void drawScene(PaintCanvas q) {
		// While a phase change is queued, this frame draws nothing at all.
		if (nextPhase != -9999) return;
		q.pushMatrix();
		// Every layer below is shifted by the shake offsets; the popMatrix at the end undoes this
		// shift.
		q.translateCanvas(shakeOffsetX, shakeOffsetY);

		// While events are shown, only the top actor is drawn; the world, the game layer,
		// foreground effects and overlays are all skipped.
		if (showEvents && eventManager.hasActors()) {
			if (eventManager.actors.size()!=0) {
				try {
					BaseScreen event = (BaseScreen)eventManager.actors.get(eventManager.actors.size()-1);
					event.drawAll(q);
				}catch (Exception e) {}
			}
		} else {

			if (phase != 0) {
				GameScreen that = (GameScreen)(this);
				AbstractGameScene scene = that.currentGame;
				Vector2 vc;
				if (scene != null) {
					// State 7 bypasses the sprite world and lets the scene draw itself, with
					// drawExtra called only when a view camera exists.
					if (scene.state == 7) {
						if ((vc = that.viewCamera) != null) scene.drawExtra(q, vc);
						scene.draw(q);
					} else {
						that.map.getClass();
						vc = that.getViewCamera();
						// drawExtra is called right after pushMatrix, so any change it makes to
						// the canvas matrix applies to the map only and is undone by the popMatrix
						// that follows; it is called again for the sprite layers.
						if (vc != null) {
							q.pushMatrix();
							scene.drawExtra(q, vc);
						}
						that.map.render(q);
						if ((vc) != null) {
							q.popMatrix();
						}
						if ((vc) != null) {
							q.pushMatrix();
							scene.drawExtra(q, vc);
						}
						// Layers from back to front: field objects, enemies (unless
						// paintEnemiesAfterMine), mine members, mine, enemies (if
						// paintEnemiesAfterMine), items, effects. Each list is drawn from its last
						// element to its first, so index 0 ends up on top.
						ComponentList fieldObjects = that.fieldObjects;
						for (int i = fieldObjects.items.size()-1; i>=0; i-- ) {
							Sprite item = (Sprite)fieldObjects.get(i);
							if (item == null) continue;
							item.draw(q);
						}
						ComponentList enemies = that.enemies;
						if (!that.paintEnemiesAfterMine) {
							for (int i = enemies.items.size()-1; i>=0; i-- ) {
								Sprite item = (Sprite)enemies.get(i);
								if (item == null) continue;
								item.draw(q);
							}
						}
						ComponentList mineMembers = this.mineMembers;
						for (int i = mineMembers.items.size()-1; i>=0; i-- ) {
							Sprite item = (Sprite)mineMembers.get(i);
							if (item == null) continue;
							item.draw(q);
						}
						that.mine.draw(q);
						if (that.paintEnemiesAfterMine) {
							for (int i = enemies.items.size()-1; i>=0; i-- ) {
								Sprite item = (Sprite)enemies.get(i);
								if (item == null) continue;
								item.draw(q);
							}
						}
						
						ComponentList items = that.items;
						for (int i = items.items.size()-1; i>=0; i-- ) {
							Sprite item = (Sprite)items.get(i);
							if (item == null) continue;
							item.draw(q);
						}
						{
							ComponentList effects = that.effects;
							for (int i = effects.items.size()-1; i>=0; i-- ) {
								Particle item = (Particle)effects.get(i);
								if (item == null) continue;
								item.draw(q);
							}
						}
						that.map.getClass();
						if ((vc) != null) {
							q.popMatrix();
						}

						// Fade-in veil: a black rectangle with alpha selectedIndex, one pixel
						// larger than the view on each axis, drawn after the camera matrix is
						// popped so it covers the whole screen.
						if (that.selectedIndex != 0) {
							q.applyColor(new Color2(0,0,0,that.selectedIndex));
							q.fillRect(0,0,that.getDrawWidth()+1, that.getDrawHeight()+1);
						}
					}
				}
			}
			// The game layer, foreground effects and overlays are drawn in screen space, and this
			// happens in phase 0 too whenever a game exists.
			AbstractGameScene gameScene = ((GameScreen)this).currentGame;
			if (gameScene != null) gameScene.drawGame(q);
			{
				ComponentList effects = this.foregroundEffects;
				for (int i = effects.items.size()-1; i>=0; i-- ) {
					Particle item = (Particle)effects.get(i);
					if (item == null) continue;
					item.draw(q);
				}
			}

			Overlay[] overlays = this.overlays;
			for (Object item: overlays) {
				if (item == null) continue;
				((Overlay)item).draw(q);
			}
		}
		q.popMatrix();
	}

	/**
	 * Each sprite is finalized before the list is emptied; null slots are skipped.
	 */
	public final void clearFieldObjects() {
		ComponentList container = this.fieldObjects;
		for (int i = container.items.size()-1; i>=0; i-- ) {
			Sprite target = (Sprite)container.get(i);
			if (target == null) continue;
			target.finalize();
		}
		container.clear();
	}
	public final void clearItems() {
		ComponentList container = this.items;
		for (int i = container.items.size()-1; i>=0; i-- ) {
			Sprite target = (Sprite)container.get(i);
			if (target == null) continue;
			target.finalize();
		}
		container.clear();
	}
	public final void clearMineMembers() {
		ComponentList container = this.mineMembers;
		for (int i = container.items.size()-1; i>=0; i-- ) {
			Sprite target = (Sprite)container.get(i);
			if (target == null) continue;
			target.finalize();
		}
		container.clear();
	}
	public final void clearEnemies() {
		ComponentList container = this.enemies;
		for (int i = container.items.size()-1; i>=0; i-- ) {
			Sprite target = (Sprite)container.get(i);
			if (target == null) continue;
			target.finalize();
		}
		container.clear();
	}
	public final void clearEffects() {
		ComponentList container = this.effects;
		for (int i = container.items.size()-1; i>=0; i-- ) {
			Particle target = (Particle)container.get(i);
		}
		container.clear();
	}

	@Deprecated
	public void setTriggerToNextPhase(int nextPhase2) {
		nextPhase = nextPhase2;
	}

	/**
	 * Starts or stops a default shake: horizontal type 0, no timer, amplitude 15. Because the
	 * amplitude drops by one every second frame, the shake lasts about 30 frames.
	 */
	public final void setScreenShake(boolean f) {
		configureShake(f, 0, -1, 15);
	}

	/**
	 * Stopping zeroes the offsets, timer and duration, so the next draw is unshifted. Starting
	 * keeps the current offsets, and their sign decides the direction of the first swing.
	 */
	public final void configureShake(boolean f, int type, int t1, int t2) {
		if (!f) {
			shakeOffsetX = shakeOffsetY = shakeTimer = shakeDuration = 0;
		} else {
			shakeTimer = t1;
			shakeDuration = t2;
		}
		shaking = f;
		shakeType = type;
	}

	/**
	 * Replaces the stored settings with those in the JSON string, keeping the protected login and
	 * flag keys, then commits and reapplies sound, language and seasonal options.
	 */
	public final void loadSettingsFromJson(String jsonString) {
		final String keyPrefix = appId +"_";
		PrefsStore settings = getSettings();

		// 保護されたキー以外を削除
		String[] keys = settings.listKeys(null);
		for (int i = 0; i < keys.length; i++ ) {
			String key = keys[i];
			// The appId_ prefix is stripped before comparing, so a protected name matches whether
			// it was stored with the prefix or without it.
			String key2 = key.startsWith(keyPrefix)?
					key.substring(keyPrefix.length()):key;
			if (!key2.equals("user_id") && !key2.equals("password") && !key2.startsWith("twitter_access_")
					&& !key2.equals("jkc") && !key2.equals("p_ck"))
			{
				settings.removeKey(key);
			}
		}

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			for (Iterator<String> i = jsonObject.keys();i.hasNext();){
				String key2 = i.next();
				Object value = jsonObject.get(key2);
				try {
					// The type is guessed from the value's text: "3" is saved as an int, "2.5" or
					// "3.0" as a float, "true" or "false" as a boolean, and anything else as a
					// string.
					saveInt(Integer.parseInt(value.toString()), key2);
				} catch (Exception e) {
					try {
				    	double doubleValue = Double.parseDouble(value.toString());
						PrefsStore editorWrap = this.settings;
						if (editorWrap != null) {
							// The float path writes straight to the preferences editor, creating
							// one if none is open, and is skipped when there are no settings.
							if (editorWrap.editor == null) editorWrap.editor = editorWrap.prefs.edit();
							editorWrap.editor.putFloat(key2, (float)doubleValue);
						}
					} catch (Exception e2) {
						if ("true".equals(value.toString())) {
							saveBoolean(key2, true);
						} else if ("false".equals(value.toString())) {
							saveBoolean(key2, false);
						} else {
							saveString(key2, value.toString());
						}
					}
				}

			}
		} catch (Exception e) {
			logError(e);
		}
		commitSettings();
		applySoundSettings();
	}

	public final void applySoundSettings() {
		// Sound and BGM default to on, and the language defaults to the device language when no
		// value is stored.
		boolean isSoundEnabled = loadBoolean("isSoundEnabled", true);
		SoundPlayer soundPlayerWrap = soundPlayer;
		soundPlayerWrap.enabled = isSoundEnabled;
		soundPlayerWrap.bank.enabled = isSoundEnabled;
		boolean isBgmEnabled = loadBoolean("isBgmEnabled", true);
		BgmPlayer bgmPlayer = this.bgmPlayer;
		bgmPlayer.enabled = isBgmEnabled;
		bgmPlayer.bank.enabled = isBgmEnabled;

		this.setLanguage(loadString("lang", Locale.getDefault().getLanguage()));
		seasonalEffectDisabled  = loadBoolean("disable_seasonal_effect", false);
	}

	/**
	 * Exports every stored setting as a JSON object of strings under the full stored key, and
	 * returns an empty string when there are no settings.
	 */
	public String getAllSettingDataString() {
		final String keyPrefix = appId +"_";
		PrefsStore settings = getSettings();
		if (settings == null) return "";

		String[] keys = settings.listKeys(null);
		JSONObject jsn = new JSONObject();
		for (int i = 0; i < keys.length; i++ ) {
			String key = keys[i];
			String key2 = key.startsWith(keyPrefix)?
					key.substring(keyPrefix.length()):key;
			// The protected login keys, run_count and any key the subclass marks through
			// isProtectedKey are left out of the export.
			if (
					(!key2.equals("user_id") && !key2.equals("password") && !key2.startsWith("twitter_access_")
							&& !key2.equals("jkc") && !key2.equals("p_ck")
							&& !key2.equals("run_count")
							&& !isProtectedKey(key2)
						)
			)
			{
				try {
					Object v = settings.prefs.getAll().get(key);
					// Every value is written with toString, so numbers and booleans leave as
					// strings; loadSettingsFromJson then recovers their types by trying to parse
					// them in order.
					jsn.put(key, (v == null)? null:v.toString());
				} catch (Exception e2) {
					logError(e2);
					try {
						logError(new Exception("key = " + key));
					} catch (Exception e3) {}
					try {
						Object v = settings.prefs.getAll().get(key);
						logError(new Exception("value = " + ((v == null)? null:v.toString())));
					} catch (Exception e3) {}
				}
			}
		}
		return jsn.toString();
	}

	/**
	 * Parses a ranking stored as comma-separated entries. For example, "3+bob+1200,amy+900" yields
	 * kind 3, label bob, stamp 1200, then kind -1, label amy, stamp 900. An empty stored string
	 * gives an empty list, and a non-numeric kind or stamp throws.
	 */
	public final ComponentList loadRankEntries(int key, int stage) {
		String[] register = loadString(rankKey( key, stage), "").split(",");
		ComponentList result = new ComponentList();
		for (int i = 0; i < register.length; i++ ) {
			if (!register[i].equals("")) {
				String entry = register[i];
				ItemKey item = new ItemKey();
				item.kind = -1;
				// "label+stamp" または "kind+label+stamp"
				if (entry != null && !entry.equals("")) {
					String[] parts = entry.split("\\+");
					// An entry with any other number of parts is still added, with kind -1 and no
					// label or stamp set.
					if (parts.length == 2) {
						item.label = parts[0];
						item.stamp = Long.parseLong(parts[1]);
					} else if (parts.length == 3) {
						item.kind = Integer.parseInt(parts[0]);
						item.label = parts[1];
						item.stamp = Long.parseLong(parts[2]);
					}
				}
				result.add(item);
			}
		}
		return result;
	}

	public int getStage() {
		return stage;
	}

	/**
	 * Stores this view's players, a new RandomSource seeded with 0, this view itself, eventManager
	 * and the graphics object in AppState's static fields, then loads the settings.
	 */
	public final void initGlobals() {
		AppState.fonts = this.getSoundPlayer();
		AppState.images = this.bgmPlayer;
		AppState.sound =
		new RandomSource(0);
		AppState.renderer = this;
		AppState.dataLayer = eventManager;
		AppState.graphics = this.getSKMGraphics();
		getSettings();
	}

	/**
	 * Inserts an entry into the ranking stored under rankKey(0, key) and saves at most rankLimit
	 * entries. The stamp plays no part in the ordering.
	 */
	public final void insertRankEntry(int key, int type, String name, long time) {
		ComponentList list = loadRankEntries(0, key);
		ItemKey item = new ItemKey();
		item.kind = type;
		item.label = name;
		item.stamp = time;
		List entries = list.items;
		int limit = rankLimit;
		int index;
		if (entries.size() != 0) {
			index = -1;
			for (int i = 0; i < limit; i++ ) {
				if (i < entries.size()) {
					ItemKey other = (ItemKey)list.get(i);
					if (other.label != null) {
						// kind の大きい順、同じ kind なら label 順
						int order = other.kind < item.kind ? 1 : item.kind < other.kind ? -1 : -item.label.compareTo(other.label);
						if (order <= 0) continue;
					}
				}
				// Reached when the slot is past the end of the list, holds an entry with no label,
				// or holds an entry ranking below the new one.
				list.insert(i, item);
				index = i;
				break;
			}
		} else {
			list.add(item);
			index = 0;
		}
		// An index of -1 means the new entry ranks below all rankLimit slots, so nothing is saved.
		if (index != -1) {
			StringBuilder builder = new StringBuilder();
			// Only the first rankLimit entries are written, so inserting into a full ranking drops
			// the last one.
			for (int i = 0; i < entries.size() && i < limit; i++ ) {
				if (i != 0) builder.append(",");
				builder.append(((ItemKey)list.get(i)).toString());
			}
			saveString(rankKey(0, key), builder.toString());
			commitSettings();
		}
	}

	@Override
	public void setAppId(String appId) {
		super.setAppId(appId);
		final int BUTTON_SIZE = 150;
		getSettings();

		GameScene renderer = AppState.renderer;
		// Square 150-pixel pad placed 10 pixels from the left and bottom edges, kept hidden until
		// setDirectionButtonVisible is called.
		DirectionalPad pad = new DirectionalPad(10, getDrawHeight()-BUTTON_SIZE -10, null, "", false);
		pad.width = BUTTON_SIZE;
		pad.height = BUTTON_SIZE;
		pad.mode = 0;
		pad.activeColor = new Color2(150,150,150,100);
		pad.inactiveColor = new Color2(255,255,255,100);
		directionButton = pad;
		pad.setVisible(false);

		String language = Locale.getDefault().getLanguage();

		// jkc is one of the protected keys, so this flag survives both loadSettingsFromJson and
		// the export.
		if (language.equals("ja")) {
			saveBoolean("jkc", true);
			commitSettings();
		}
	}

	public void setNameSettingCheckKey(String nameSettingCheckKey) {
		this.nameSettingCheckKey = nameSettingCheckKey;
	}

	public String getNameSettingCheckKey() {
		return nameSettingCheckKey;
	}

	/**
	 * The view is centred on the camera: with posY 500 and a draw height of 800, the top is 100
	 * and the bottom is 900. Without a camera, the bounds are 0 to the draw size.
	 */
	public double getScreenTopY() {
		Vector2 vc = this.viewCamera;
		return (vc == null)? 0:vc.posY-getDrawHeight()/2;
	}

	public double getScreenBottomY() {
		Vector2 vc = this.viewCamera;
		return (vc == null)? getDrawHeight():vc.posY+getDrawHeight()/2;
	}

	public double getScreenLeftX() {
		Vector2 vc = this.viewCamera;
		return (vc == null)? 0:vc.posX-getDrawWidth()/2;
	}

	public double getScreenRightX() {
		Vector2 vc = this.viewCamera;
		return (vc == null)? getDrawWidth():vc.posX+getDrawWidth()/2;
	}

	public void setPaintEnemiesAfterMine(boolean paintEnemiesAfterMine) {
		this.paintEnemiesAfterMine = paintEnemiesAfterMine;
	}

	public Sprite getMine() {
		return mine;
	}

	public Scene getMap() {
		return map;
	}

	public ScreenStack getEventManager() {
		return eventManager;
	}

	public void setDirectionButtonVisible(boolean visible) {
		directionButton.setVisible(visible);
	}

	public DirectionalPad getDirectionButton() {
		return directionButton;
	}

	public ComponentList getMineMembers() {
		return mineMembers;
	}

	public final void addItem(Sprite drawable) {
		this.items.add(drawable);
	}

	public final void addEnemy(Sprite drawable) {
		this.enemies.add(drawable);
	}

	public ComponentList getEnemies() {
		return enemies;
	}

	public final void addFieldObject(Sprite drawable) {
		this.fieldObjects.add(drawable);
	}

	/**
	 * Removing the button first moves it to the end and keeps the list free of duplicates.
	 */
	public final void addButton(ViewComponent button) {
		buttons.remove(button);
		buttons.add(button);
	}

	public final void addEffect(Particle drawable) {
		this.effects.add(drawable);
	}

	public ToggleButton getNewPauseButton() {
		return new ToggleButton(
			new SpriteImage(R.drawable.f_nbutton_01),
			new SpriteImage(R.drawable.f_nbutton_02)
		);
	}

	/**
	 * While the view is paused, all buttons are hidden. Otherwise they are stacked at x 5,
	 * starting 20 pixels below the pause button with 20-pixel gaps: a pause button at y 10 with
	 * height 60 puts the first button at 90, and if that button is 50 high, the next goes at 160.
	 */
	public final void layoutButtons() {
		int y;
		if (usePauseButton) {
			if (paused) {
				for (int i = buttons.items.size()-1; i>=0; i-- ) {
					((ViewComponent)buttons.get(i)).setVisible(false);
				}
			} else if (buttons.items.size()!=0) {
				y = ((GameScreen)this).pauseButton.getY()+ ((GameScreen)this).pauseButton.getHeight() +20;
				for (int i = 0; i < ((GameScreen)this).buttons.items.size(); i++ ) {
					ViewComponent item = (ViewComponent)((GameScreen)this).buttons.get(i);
					if (item == null) continue;
					item.setPosition(5, y);
					y += item.getHeight()+20;
				}
				for (int i = buttons.items.size()-1; i>=0; i-- ) {
					((ViewComponent)buttons.get(i)).setVisible(true);
				}
			}
		}
		// Set on every call, even when usePauseButton is false and no buttons were touched.
		toggleRequested = true;
	}

	public void setMaxStage(int maxStage) {
		this.maxStage = maxStage;
	}

	public int getMaxStage() {
		return maxStage;
	}

	/**
	 * Resets frameCount, so any frame-based timing within the sub-phase restarts from zero.
	 */
	public void setSubPhase(int subPhase) {
		this.subPhase = subPhase;
		frameCount = 0;
	}

	public void setNextPhase(int phase) {
		this.nextPhase = phase;
	}

	public void setNextSubPhase(int phase) {
		this.nextSubPhase = phase;
	}

	/**
	 * Switches phase immediately: it resets frameCount, disposes every event, empties the overlays
	 * and resets the pause button before building the screen for the new phase.
	 */
	public void setPhase(int phase) {
		frameCount = 0;

		eventManager.disposeAll();

		// オーバレイ解放
		for (int i = 0; i < overlays.length; i++ ) {
			overlays[i] = null;
		}
		
		boolean pauseButtonSwitch = false;
		if (pauseButton != null) {
			// The pause button is shown only when pause buttons are enabled and the current game
			// reports its state as pausable; its image is always reset to onImage.
			if (((GameScreen)this).usePauseButton) {
				pauseButtonSwitch = (((GameScreen)this).currentGame != null && ((GameScreen)this).currentGame.isPausableState(((GameScreen)this).currentGame.state));
			}
			pauseButton.setVisible(pauseButtonSwitch);
			pauseButton.image =(pauseButton.onImage);
		}
		if (phase == 0) {
			Localizer.pending = false;
		}

		((GameScreen)this).drawScale = 1.0;

		switch (phase) {
			case 0:
				((GameScreen)this).setViewCamera(null);
				// this.phase still holds the old phase here, since it is assigned only at the end,
				// so resumed is true exactly when returning from a game.
				boolean afterGame = ((GameScreen)this).phase == 2;
				app.game.GameScreen newEvent = new app.game.GameScreen();
				newEvent.resumed = afterGame;
				newEvent.init();
				((GameScreen)this).rewardScene = newEvent;
				List eventActors = ((GameScreen)this).eventManager.actors;
				// The previous top actor is deactivated so that only the new menu event is active.
				if (eventActors.size()!=0)((BaseScreen)eventActors.get(eventActors.size()-1)).setActive(false);
				newEvent.setActive(true);
				eventActors.add(newEvent);
				break;
			case 2:
				AbstractGameScene game;
				((GameScreen)this).selectedIndex = 0xff;
				// Stages 1 to 4 each build a different game; any other stage leaves currentGame
				// unchanged.
				switch (((GameScreen)this).stage) {
					case 1:
						(game = new StressShooterGame()).init();
						((GameScreen)this).currentGame = game;
						break;
					case 2:
						(game = new CalvenexScene()).init();
						((GameScreen)this).currentGame = game;
						break;
					case 3:
						(game = new MahjongScene()).init();
						((GameScreen)this).currentGame = game;
						break;
					case 4:
						(game = new StageScreen()).init();
						((GameScreen)this).currentGame = game;
						break;
				}
				((GameScreen)this).map =  ((GameScreen)this).currentGame.createListener();
				break;
		}
		this.phase = phase;
		// subPhase is assigned directly rather than through setSubPhase; frameCount has already
		// been reset above.
		subPhase = 0;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getSeries() {
		// Defaults to 1 when no series has been stored.
		return loadInt(1, "series");
	}

	public void setSeries(int series) {
		saveInt(series, "series");
		commitSettings();
	}

	public void setSeasonalEffectDisabled(boolean seasonalEffectDisabled) {
		this.seasonalEffectDisabled = seasonalEffectDisabled;
		saveBoolean("disable_seasonal_effect", seasonalEffectDisabled);
		commitSettings();
	}

	public void setSpecialOpeningDone(boolean specialOpeningDone) {
		this.specialOpeningDone = specialOpeningDone;
	}

	public void setPhaseAfterOpening(int phaseAfterOpening) {
		this.phaseAfterOpening = phaseAfterOpening;
	}

	public void setUseResetOnPausingButton(boolean useResetOnPausingButton) {
		this.useResetOnPausingButton = useResetOnPausingButton;
	}

	public void setUsePauseButton(boolean usePauseButton) {
		this.usePauseButton = usePauseButton;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public final void testConnection(StringListener callback) {
		HttpPoster poster = new HttpPoster();
		poster.setUrl(getServer()+"/soft/game/common/connection_test.json");
		// Posts an empty request to the connection-test JSON on the configured server; the reply
		// goes to a Localizer wrapping the callback.
		poster.post(null, new Localizer(this, callback, 16));
	}

	/**
	 * Builds the preferences key for a ranking; loadRankEntries and insertRankEntry read and write
	 * the ranking string under it.
	 */
	public abstract String rankKey(int category, int id);

	public abstract void setLanguage(String language);

	public abstract boolean isProtectedKey(String key);

	public abstract boolean touchDown(double x, double y, int palmId);

	public abstract boolean touchUp(double x, double y, int palmId);

	public abstract boolean touchMove(double x, double y, int palmId);

	public GameScene(Context context) {
		super(context);
	}
}
