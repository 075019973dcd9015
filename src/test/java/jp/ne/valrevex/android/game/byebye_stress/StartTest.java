/*
 * Starts the game through GameHost with preferences set beforehand, then checks the menu's state,
 * what is left in the preferences and the language strings in AppState.primaryLayer. Each test
 * builds its own host and stops it at the end. chooseLanguage() is shared by the two language
 * tests and returns the GameScreen built anew after the change.
 */
package jp.ne.valrevex.android.game.byebye_stress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.game.GameScreen;
import app.scene.SplashScreen;

import host.GameHost;
import host.ShadowGameSurface;
import host.ShadowSpinnerSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGameSurface.class, ShadowSpinnerSelection.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startShowsTheTitleThenTheGameList() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("byebye_stress_pref", 0).edit().putBoolean("tutorial_opening_done", true).commit();
		GameHost host = new GameHost();
		host.run(1500);
		GameScreen menu = (GameScreen) host.topScreen();
		// Read after 1.5 s, while the title still shows and before the menu reaches state 1.
		assertEquals(0, menu.state);
		assertTrue(menu.titleScreen instanceof SplashScreen);
		// Kept to show that frames were drawn while the title gave way to the list.
		int frame = host.view.frameCount;
		// Polls for up to about 20 s for state 1.
		for (int i = 0; i < 100 && menu.state != 1; i++) host.run(200);
		assertEquals(1, menu.state);
		assertTrue(host.view.frameCount > frame);
		host.stop();
	}

	@Test
	public void fortiethRunShowsTheRecommendPopupAndATapClosesIt() throws Exception {
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0);
		// a returning player: a language saved by earlier starts
		prefs.edit().putBoolean("tutorial_opening_done", true).putString("lang", "en").putInt("run_count", 39).commit();
		GameHost host = new GameHost();
		host.run(1500);
		GameScreen menu = (GameScreen) host.topScreen();
		for (int i = 0; i < 100 && menu.state != 5; i++) host.run(200);
		assertEquals(5, menu.state);
		// The start counted itself, from 39 to 40, and this is the count at which the popup shows.
		assertEquals(40, prefs.getInt("run_count", 0));
		host.run(1000);
		// A tap at the screen's centre (250, 400 of 500 × 800) closes the popup and records it as
		// done.
		host.tap(250, 400);
		host.run(1000);
		assertTrue(prefs.getBoolean("recommend_other_games_done", false));
		host.stop();
	}

	@Test
	public void resetAllDataKeepsOnlyCoinsPurchasesAndTrials() throws Exception {
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0);
		// A purchase flag and a trial expiry are set before the start; both must survive the reset
		// unchanged.
		prefs.edit().putBoolean("dsg2ava", true).putLong("tdsg1_od", 5L).commit();
		GameHost host = GameHost.atGameList();
		host.view.saveCoinNum(12);
		host.tap(466, 73);
		host.run(1500);
		host.tap(472, 423);
		host.run(1500);
		// The tap is repeated, up to ten times one second apart, until a confirmation dialog
		// appears; if none does, the click below fails on a null dialog.
		for (int i = 0; i < 10 && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			host.tap(150, 227);
			host.run(1000);
		}
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1500);
		// The tutorial flag is removed, not just set to false, while the purchase, the trial and
		// the coin count are kept.
		assertTrue(!prefs.contains("tutorial_opening_done"));
		assertTrue(prefs.getBoolean("dsg2ava", false));
		assertEquals(5L, prefs.getLong("tdsg1_od", 0));
		assertEquals(12, host.view.getSavedCoinNum());
		host.stop();
	}

	// Chooses the language at x, y in the settings' language grid, and lets the menu rebuild
	private static GameScreen chooseLanguage(GameHost host, int x, int y) {
		host.tap(466, 73);
		host.run(1500);
		host.tap(x, y);
		host.run(1000);
		// Waits 2.5 s because the menu is rebuilt, then reads the new top screen rather than the
		// old one.
		host.tap(250, 740);
		host.run(2500);
		GameScreen menu = (GameScreen) host.topScreen();
		// Waits up to about 20 s for the new menu to reach state 1.
		for (int i = 0; i < 100 && menu.state != 1; i++) host.run(200);
		return menu;
	}

	@Test
	public void japaneseListLeavesGameFourOutAndAnotherLanguageBringsItBack() throws Exception {
		GameHost host = GameHost.atGameList();
		// the list ends in the under-construction entry
		assertEquals(4, chooseLanguage(host, 187, 101).itemEntries.items.size());
		assertEquals("ja", app.draw.AppState.primaryLayer.get("lang"));
		// Switching away from Japanese on the same host brings the list back to five entries.
		assertEquals(5, chooseLanguage(host, 396, 101).itemEntries.items.size());
		assertEquals("es", app.draw.AppState.primaryLayer.get("lang"));
		host.stop();
	}

	@Test
	public void chosenLanguageIsSavedAndMissingStringsFallBackToTheDefault() throws Exception {
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0);
		GameHost host = GameHost.atGameList();
		// Read in the starting language, before the switch.
		String shop = app.draw.AppState.primaryLayer.get("shop");
		host.tap(466, 73);
		host.run(1500);
		host.tap(396, 101);
		host.run(1000);
		host.tap(250, 740);
		host.run(2500);
		assertEquals("es", prefs.getString("lang", null));
		assertEquals("es", app.draw.AppState.primaryLayer.get("lang"));
		// Still equal after the switch, so the string comes from the default table where Spanish
		// has none.
		assertEquals(shop, app.draw.AppState.primaryLayer.get("shop"));
		// the language grid names every language, zh-TW too
		for (String lang : host.view.supportedLangs) assertTrue(lang, !app.draw.AppState.primaryLayer.get("lang_" + lang).isEmpty());
		host.stop();
	}
}
