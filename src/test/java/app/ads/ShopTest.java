/*
 * Opens the shop through the game list, then checks what a trial, an unpaid purchase, a coin count
 * with a bad check value and a restore leave in the game's preferences and in isUnlocked.
 * openShop() sets the host, server and prefs fields and waits for the menu to report state 8. The
 * After method stops host and server and empties the static set of products the billing client
 * counts as owned, which would otherwise carry into the next test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import host.GameHost;
import host.ShadowGameSurface;
import host.ShadowSpinnerSelection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

// The shop as the menu opens it (its button asks the server stand-in first), with billing that
// never sells and a rewarded video that always rewards
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGameSurface.class, ShadowSpinnerSelection.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	private GameHost host;
	private GameServer server;
	private SharedPreferences prefs;

	private app.game.GameScreen openShop() throws Exception {
		server = GameServer.startHere("A");
		// The same preferences file the game writes, read directly to check what it stored.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0);
		host = GameHost.atGameList();
		app.game.GameScreen menu = (app.game.GameScreen) host.topScreen();
		host.tap(243, 730);
		// Polls every 200 ms for up to about 4 s; the assert then fails if state 8 was never
		// reached.
		for (int i = 0; i < 20 && menu.state != 8; i++) host.run(200);
		assertEquals(8, menu.state);
		return menu;
	}

	@After
	public void stop() {
		if (host != null) host.stop();
		if (server != null) server.stop();
		app.billing.BillingClientImpl.owned.clear();
	}

	@Test
	public void freeTrialOpensGameOneForADayAndThenCloses() throws Exception {
		openShop();
		assertFalse(host.view.isUnlocked("g1"));
		long before = System.currentTimeMillis();
		host.tap(199, 182);
		host.run(1000);
		assertTrue(host.view.isUnlocked("g1"));
		assertFalse(host.view.isUnlocked("g2"));
		long expiry = prefs.getLong("tdsg1_od", 0);
		// The expiry must lie one day (86400000 ms) after a moment inside the tap: no earlier than
		// before + 1 day and no later than now + 1 day.
		assertTrue(expiry >= before + 86400000L && expiry <= System.currentTimeMillis() + 86400000L);
		// Moving the stored expiry to 1 ms before the tap puts the trial in the past, and g1 reads
		// as locked again with no restart.
		prefs.edit().putLong("tdsg1_od", before - 1).commit();
		assertFalse(host.view.isUnlocked("g1"));
	}

	@Test
	public void buyingEndsUnpaidAndTheGameStaysLocked() throws Exception {
		app.game.GameScreen shop = openShop();
		host.tap(70, 120);
		host.run(1500);
		// After the unpaid purchase the shop screen is back in state 1 and no longer busy, so it
		// takes taps again.
		assertEquals(1, shop.shopScreen.currentState);
		assertFalse(shop.shopScreen.busy);
		assertFalse(prefs.getBoolean("dsg1ava", false));
		assertFalse(host.view.isUnlocked("g1"));
	}

	@Test
	public void coinsWhoseChecksumDoesNotMatchReadAsZero() throws Exception {
		openShop();
		host.view.saveCoinNum(120);
		assertEquals(120, host.view.getSavedCoinNum());
		// Overwriting only the "cc" value and committing leaves the stored count as it was, yet
		// makes it read as 0.
		host.view.saveInt(500, "cc");
		host.view.commitSettings();
		assertEquals(0, host.view.getSavedCoinNum());
	}

	@Test
	public void restoreUnlocksWhatTheStoreHoldsAsOwned() throws Exception {
		app.game.GameScreen menu = openShop();
		host.tap(250, 740);
		// Leaves the shop and waits up to about 4 s for state 1 before the owned set is filled.
		for (int i = 0; i < 20 && menu.state != 1; i++) host.run(200);
		host.run(1500);
		// Added only now, so that just the restore, and not the earlier shop visit, can see g2 as
		// owned.
		app.billing.BillingClientImpl.owned.add("byebye_stress_detailed_settings_g2");
		assertFalse(host.view.isUnlocked("g2"));
		host.tap(77, 374);
		host.run(1500);
		host.tap(408, 28);
		host.run(1500);
		host.tap(142, 739);
		host.run(2000);
		assertTrue(host.view.isUnlocked("g2"));
		// g3 stays locked: only products in the owned set are unlocked.
		assertFalse(host.view.isUnlocked("g3"));
	}
}
