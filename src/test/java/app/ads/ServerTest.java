/*
 * Drives the game through GameHost taps against a local GameServer started by menu(), then checks
 * what reached the server (votes, saved data, error reports) and what the game showed back in its
 * alert dialogs or started as intents. Each test calls menu() first, which sets the host and
 * server fields, and the After method stops both, host first. Dialog text is read through
 * message(), which flattens line breaks so that a multi-line message compares as one string.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.GameHost;
import host.ShadowGameSurface;
import host.ShadowSpinnerSelection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

import server.GameServer;

// The jobs that talk to the game's server, against the stand-in of stubs/server
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGameSurface.class, ShadowSpinnerSelection.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerTest {
	private GameHost host;
	private GameServer server;

	// Starts the server with two entries, in this order, before the host exists, so the game can
	// reach it on its first start; returns the top screen once the game list has faded in.
	private app.game.GameScreen menu() throws Exception {
		server = GameServer.startHere("A puzzle game", "More stages");
		host = GameHost.atGameList();
		return (app.game.GameScreen) host.topScreen();
	}

	// Returns null when no dialog has been shown or it has no message view; line breaks become
	// "|", so the lines "A : 0" and "B : 4" read as "A : 0|B : 4".
	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) return null;
		TextView text = dialog.findViewById(android.R.id.message);
		return text == null ? null : String.valueOf(text.getText()).replace("\n", "|");
	}

	@After
	public void stop() {
		// The null checks cover a test that failed inside menu() before both fields were set.
		if (host != null) host.stop();
		if (server != null) server.stop();
	}

	@Test
	public void bonusShowsTheVotesThenSendsOne() throws Exception {
		app.game.GameScreen menu = menu();
		// Presets the second entry's count, so the dialog must show 4 for it and 0 for the first.
		server.votes[1] = 4;
		host.tap(347, 730);
		host.run(1500);
		assertTrue(message().contains("A puzzle game : 0|More stages : 4"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1500);
		assertEquals(11, menu.state);
		host.tap(100, 146);
		host.tap(250, 400);
		host.run(1500);
		// Sending adds one to the preset 4 and leaves the first entry's count at 0.
		assertEquals(5, server.votes[1]);
		assertEquals(0, server.votes[0]);
		assertEquals(app.draw.AppState.primaryLayer.get("thank_you"), message());
		assertEquals(1, menu.state);
	}

	// Opens the web save (or load) page from the settings' second page and sends the form as user
	// "u1" with password "pw"
	private void saveOrLoad(int buttonX) {
		host.tap(buttonX, 87);
		host.run(1500);
		// The tap only asks MainActivity to start the page; the intent it recorded is taken from
		// its shadow, and the page is built from that intent by hand through create, start and
		// resume.
		android.content.Intent intent = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity();
		SaveLoadDialogActivity page = org.robolectric.Robolectric.buildActivity(SaveLoadDialogActivity.class, intent).setup().get();
		page.userIdInput.setText("u1");
		page.passwordInput.setText("pw");
		page.views.get(2).performClick();
		// Polls for up to 50 runs of 100 ms, about 5 s, and leaves early once the page is
		// finishing.
		for (int i = 0; i < 50 && !page.isFinishing(); i++) host.run(100);
		assertTrue(page.isFinishing());
		// Gives the result time to reach the game before the caller checks it.
		host.run(500);
	}

	@Test
	public void webSaveThenLoadBringsTheSettingsBackWithoutTheCoins() throws Exception {
		app.game.GameScreen menu = menu();
		// A settings value and a coin count are both saved before the upload, so the stored data
		// can be checked for each.
		host.view.saveString("etov", "saved");
		host.view.saveCoinNum(7);
		host.tap(466, 73);
		host.run(1500);
		host.tap(472, 423);
		host.run(1500);
		saveOrLoad(121);
		assertEquals(1, server.saved.size());
		// The server keys each upload by the app id and the user name, here appId + "/u1"; element
		// 1 of the stored array is the data sent.
		String data = server.saved.get(host.view.getAppId() + "/u1")[1];
		assertTrue(data.contains("\"etov\""));
		assertFalse(data.contains("\"cc\""));
		// Changed after the save, so reading "saved" back afterwards shows that the load replaced
		// it.
		host.view.saveString("etov", "changed");
		saveOrLoad(216);
		assertEquals("saved", host.view.loadString("etov", null));
	}

	@Test
	public void unreachableServerShowsTheConnectionError() throws Exception {
		menu();
		// Stopped before the tap, so the request that the tap makes finds no server.
		server.stop();
		host.tap(243, 730);
		host.run(2000);
		assertEquals(app.draw.AppState.primaryLayer.get("ERROR_INTERNET_CONNECTION"), message());
	}

	@Test
	public void helpLinkOpensTheBrowserAtItsPageInTheGamesLanguage() throws Exception {
		app.game.GameScreen menu = menu();
		host.tap(146, 730);
		host.run(1500);
		// the support link is drawn with the others
		assertTrue(host.view.sprites.contains(menu.helpPanel.supportButton));
		// Taps the centre of the button object itself, so the test follows wherever it is drawn
		// rather than fixed coordinates.
		host.tap(menu.helpPanel.faqButton);
		host.run(2000);
		android.content.Intent intent = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, intent.getAction());
		assertEquals(host.view.getFaqUrl(), intent.getDataString());
		// The page address must end in the current language code, taken from the same string table
		// that the game draws with.
		assertTrue(intent.getDataString().endsWith("lang=" + app.draw.AppState.primaryLayer.get("lang")));
	}

	@Test
	public void errorReportUploadsTheLog() throws Exception {
		// Written before menu(), so the log is already there when the game starts.
		java.io.File log = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "valrevex_error_log.txt");
		java.nio.file.Files.writeString(log.toPath(), "java.lang.IllegalStateException: test");
		app.game.GameScreen menu = menu();
		host.tap(146, 730);
		host.run(1500);
		assertEquals(7, menu.state);
		host.tap(146, 387);
		host.run(2000);
		assertEquals(1, server.reports.size());
		// The report's "data" field carries the log text; trim() drops any line end added on the
		// way.
		assertEquals("java.lang.IllegalStateException: test", server.reports.get(0).get("data").trim());
		assertTrue(message().startsWith(app.draw.AppState.primaryLayer.get("thank_you")));
		// Once uploaded, the log file is gone, so the next start has nothing to send.
		assertFalse(log.exists());
	}
}
