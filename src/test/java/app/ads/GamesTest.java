/*
 * Plays each game through its real screens under Robolectric. A GameHost taps the game-list icon,
 * presses the title's Start, and runs the app in steps until a game's state field reaches the
 * value a test waits for. The tests wait for 3 while playing, 5 after a game over, 6 after a
 * clear, 7 on the ranking and 0 back on the title. Item counts are seeded in the
 * "byebye_stress_pref" preferences before a game starts. The card and tile tests replace the deal
 * with fixed layouts through loadState or loadBoard, so their results do not depend on the
 * shuffle.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.calvenex.CalvenexScene;
import app.cards.Pile;
import app.mahjong.MahjongScene;
import app.tile.Tile;
import app.stage.StageScreen;
import game.shooter.StressShooterGame;

import host.GameHost;
import host.ShadowGameSurface;
import host.ShadowSpinnerSelection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Each game started from the game list as the player does: its icon, then its title's Start
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGameSurface.class, ShadowSpinnerSelection.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {
	// Y of the four game icons in the list, indexed by game number minus one. open taps at x 77,
	// so game 3 is tapped at (77, 490), and a number outside 1..4 throws
	// ArrayIndexOutOfBoundsException.
	private static final int[] ICON_Y = {258, 374, 490, 606};
	// Set by each open call and stopped after each test; a test that stops it itself sets it to
	// null so the stop after the test is skipped.
	private GameHost host;

	// Runs the menu to the game list and opens game number (1..4) at its title
	private AbstractGameScene open(int number) {
		// Each call builds a new host and overwrites the field without stopping the old one, so a
		// test that opens several games must stop each host first, as the how-to-play layout test
		// does.
		host = GameHost.atGameList();
		host.tap(77, ICON_Y[number - 1]);
		host.run(1500);
		// The cast throws ClassCastException if the tapped icon left anything other than an
		// AbstractGameScene as the current game.
		return (AbstractGameScene) host.view.currentGame;
	}

	// Opens game number (1..4), presses Start at startY and returns the game once it plays (state 3)
	private AbstractGameScene start(int number, int startY) {
		AbstractGameScene game = open(number);
		// Start is at x 250 on every title, but its y differs: 433 for game 1 and 464 for the
		// others.
		host.tap(250, startY);
		// Polls in 200 ms steps at most 50 times, about 10 s of running, and stops as soon as
		// state is 3, so a game that never starts fails the assert instead of hanging.
		for (int i = 0; i < 50 && game.state != 3; i++) host.run(200);
		assertEquals(3, game.state);
		return game;
	}

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void shooterFliesTheStageWithItsEnemies() {
		StressShooterGame game = (StressShooterGame) start(1, 433);
		// Three seconds of play lets the stage bring in enemies before the timer and enemy list
		// are checked.
		host.run(3000);
		assertTrue(host.view.getTimer().running);
		assertTrue(host.view.getEnemies().items.size() > 0);
	}

	@Test
	public void shooterStageIsBuiltFromItsGrid() throws Exception {
		StressShooterGame game = (StressShooterGame) start(1, 433);
		// With the view paused and the enemies cleared, the list afterwards holds only what
		// loadStage(5) puts in.
		host.view.paused = true;
		host.run(300);
		host.view.clearEnemies();
		game.loadStage(5);
		// Reads the raw stage file as UTF-8 JSON; element 5 is the same stage index passed to
		// loadStage.
		java.io.InputStream in = RuntimeEnvironment.getApplication().getResources()
				.openRawResource(jp.ne.valrevex.android.game.byebye_stress.R.raw.g1_stage0_9);
		org.json.JSONArray rows = new org.json.JSONArray(new String(in.readAllBytes(), "UTF-8"))
				.getJSONObject(5).getJSONArray("stage_data");
		int digits = 0;
		// Counts every digit character in the stage rows; the test expects one enemy per digit, so
		// a row "a1b2" adds 2.
		for (int i = 0; i < rows.length(); i++) digits += rows.getString(i).replaceAll("[^0-9]", "").length();
		// Keeps the equality from passing when both the grid and the enemy list are empty.
		assertTrue(digits > 0);
		assertEquals(digits, host.view.getEnemies().items.size());
	}

	@Test
	public void shooterGameOverEntersTheScoreInRankOrderAndKeepsTheItems() {
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0);
		// Item counts are kept as a comma list by index: index 1 holds 2 and index 5 holds 3,
		// which the asserts below read back from weaponCounts.
		prefs.edit().putString("g1_item_possessions", "0,2,0,1,0,3").commit();
		StressShooterGame game = (StressShooterGame) start(1, 433);
		assertEquals(2, ((Integer) game.mine.weaponCounts.get(1)).intValue());
		assertEquals(3, ((Integer) game.mine.weaponCounts.get(5)).intValue());
		// Changing index 1 from 2 to 5 is what makes the saved list "0,5,0,1,0,3" at the end.
		game.mine.weaponCounts.items.set(1, 5);
		long now = System.currentTimeMillis();
		// Two entries, 300 and 100, with the game-over score of 200 between them, so the ranking
		// must come back as 300, 200, 100.
		host.view.insertRankEntry(0, 300, "0'10\"00", now);
		host.view.insertRankEntry(0, 100, "0'20\"00", now);
		host.view.setScore(200);
		// Damage equal to the player's whole health ends the game at once; the first enemy is only
		// passed as the source of the damage.
		game.mine.takeDamage(game.mine.health, (app.game3.Sprite) host.view.getEnemies().get(0));
		for (int i = 0; i < 50 && game.state != 5; i++) host.run(200);
		assertEquals(5, game.state);
		app.draw.ComponentList ranks = host.view.loadRankEntries(0, 0);
		assertEquals(3, ranks.items.size());
		// The entry at rank i holds 300 - 100 * i in its kind field: 300, 200, 100.
		for (int i = 0; i < 3; i++) assertEquals(300 - 100 * i, ((app.scene.ItemKey) ranks.get(i)).kind);
		// the counts are saved when the game-over screen is left, here by its "to title" button
		host.run(1500);
		host.tap(game.toTitleButton);
		// Waits at most 5 s for the title state 0, after which the counts should be saved.
		for (int i = 0; i < 25 && game.state != 0; i++) host.run(200);
		assertEquals("0,5,0,1,0,3", prefs.getString("g1_item_possessions", null));
	}

	@Test
	public void shooterGameOverSharesTheResultAsText() {
		StressShooterGame game = (StressShooterGame) start(1, 433);
		game.mine.takeDamage(game.mine.health, (app.game3.Sprite) host.view.getEnemies().get(0));
		for (int i = 0; i < 50 && game.state != 5; i++) host.run(200);
		// Waits after the game over, as the previous test does, before tapping the share button.
		host.run(1500);
		host.tap(game.shareButton);
		host.run(500);
		// Robolectric records intents passed to startActivity; the next one is the share intent.
		android.content.Intent intent = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		// The shared text must contain the "share_gameover" dialog string.
		assertTrue(intent.getStringExtra(android.content.Intent.EXTRA_TEXT).contains(app.draw.AppState.dialogs.get("share_gameover")));
	}

	@Test
	public void shooterClearedStageLeadsToTheNextAndTheLastIsAllClearPayingTheScoreInCoins() {
		StressShooterGame game = (StressShooterGame) start(1, 433);
		// menuIndex holds the current stage, so a clear should raise it by exactly one.
		int stage = game.menuIndex;
		// Removing every enemy is what clears the stage here.
		host.view.clearEnemies();
		for (int i = 0; i < 50 && game.menuIndex == stage; i++) host.run(200);
		assertEquals(stage + 1, game.menuIndex);
		// Waits for play to resume in the new stage before the last stage is set up.
		for (int i = 0; i < 50 && game.state != 3; i++) host.run(200);
		int coins = host.view.getSavedCoinNum();
		host.view.setScore(250);
		// Jumps straight to the stage before spareValue, which this test treats as the last one;
		// clearing it gives state 6.
		game.menuIndex = game.spareValue - 1;
		host.view.clearEnemies();
		for (int i = 0; i < 50 && game.state != 6; i++) host.run(200);
		assertEquals(6, game.state);
		// The whole score of 250 is added to the saved coins, so 100 coins before would be 350
		// after.
		assertEquals(coins + 250, host.view.getSavedCoinNum());
	}

	// The health left in the stage's enemies
	private int enemyHealth() {
		int sum = 0;
		// Clamped at zero so an enemy driven below zero does not lower the sum: healths 5 and -3
		// count as 5, not 2.
		for (Object enemy : host.view.getEnemies().items) sum += Math.max(0, ((app.game3.Sprite) enemy).health);
		return sum;
	}

	@Test
	public void shooterTapOnAnEnemyFiresAVolleyThatHurtsIt() {
		start(1, 433);
		host.run(3000);
		int before = enemyHealth();
		app.game3.Sprite target = (app.game3.Sprite) host.view.getEnemies().get(0);
		// Five taps at the first enemy's screen position, each of which should fire a volley at
		// it.
		for (int i = 0; i < 5; i++) host.tap(target.screenX, target.screenY);
		host.run(2000);
		assertTrue(enemyHealth() < before);
		assertTrue(host.view.getScore() > 0);
	}

	@Test
	public void shooterSeekingMissileItemFiresAndHits() {
		RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0).edit()
				.putString("g1_item_possessions", "0,0,3,0,0,0").commit();
		StressShooterGame game = (StressShooterGame) start(1, 433);
		host.run(3000);
		// only the missile fires, so only its hits score; the enemies' health also rises as new ones come
		int before = host.view.getScore();
		// Tapping the item button arms the missile; the tap on the enemy then fires it and uses
		// one up.
		host.tap((app.draw.Button) game.items.get(2));
		app.game3.Sprite target = (app.game3.Sprite) host.view.getEnemies().get(0);
		host.tap(target.screenX, target.screenY);
		assertEquals(2, ((Integer) game.mine.weaponCounts.get(2)).intValue());
		host.run(5000);
		assertTrue(host.view.getScore() > before);
	}

	@Test
	public void cardGameDealsSevenPilesAndTheStock() {
		// Game 2's Start is at y 464.
		CalvenexScene game = (CalvenexScene) start(2, 464);
		int dealt = 0;
		assertEquals(7, game.tableau.items.size());
		for (int i = 0; i < 7; i++) {
			Pile pile = (Pile) game.tableau.get(i);
			// Pile i holds i + 1 cards with its top face up, so the seven piles hold 1 + 2 + ... +
			// 7 = 28 cards.
			assertEquals(i + 1, pile.size());
			assertTrue(pile.top().faceUp);
			dealt += pile.size();
		}
		// 28 dealt cards plus the draw and discard piles must make the full 52, leaving 24 for the
		// two.
		assertEquals(52, dealt + game.drawPile.size() + game.discardPile.size());
	}

	@Test
	public void pausedGameGoesBackToItsTitleAfterTheInterstitial() {
		CalvenexScene game = (CalvenexScene) start(2, 464);
		// (62, 62) opens the pause menu while playing, as the retry helper also uses it.
		host.tap(62, 62);
		host.run(1000);
		// The pause menu's button for the title; the interstitial shown on the way is waited out
		// below.
		host.tap(95, 249);
		for (int i = 0; i < 25 && game.state != 0; i++) host.run(200);
		assertEquals(0, game.state);
		// The same scene object stays current and is only back on its title state.
		assertEquals(game, host.view.currentGame);
	}

	@Test
	public void settingsArrowTurnsToTheGamesOwnPage() {
		AbstractGameScene game = open(1);
		// The settings button on the title opens the pause menu at its first page.
		host.tap(408, 28);
		host.run(1500);
		assertEquals(0, game.pauseMenu.pageIndex);
		// The arrow turns to page 1, the game's own settings.
		host.tap(472, 423);
		host.run(1000);
		assertEquals(1, game.pauseMenu.pageIndex);
	}

	@Test
	public void recordsShowTheRankingOfTheDifficultyChosenInTheSpinner() {
		CalvenexScene game = (CalvenexScene) open(2);
		long now = System.currentTimeMillis();
		// One entry for difficulty 0 and two for difficulty 1, so the spinner's choice shows in
		// the count.
		host.view.insertRankEntry(0, 300, "0'10\"00", now);
		host.view.insertRankEntry(1, 500, "0'20\"00", now);
		host.view.insertRankEntry(1, 400, "0'30\"00", now);
		// The title's records button.
		host.tap(250, 602);
		host.run(1500);
		app.scene.RecordsScreen records = game.rankingScene;
		// Before any choice the spinner is on difficulty 0 and its single entry is shown.
		assertEquals(1, records.records.items.size());
		records.difficultyMenu.spinner.setSelection(1);
		host.run(1500);
		assertEquals(1, records.difficultyMenu.spinner.getSelectedItemPosition());
		assertEquals(2, records.records.items.size());
		// The difficulty 1 ranking is ordered by score, so 500 comes before 400.
		assertEquals(500, ((app.scene.ItemKey) records.records.get(0)).kind);
	}

	@Test
	public void platformerKeyFieldsTakeNoTypingButTheJumpKeyTakesOne() {
		StageScreen game = (StageScreen) open(4);
		host.tap(408, 28);
		host.run(1500);
		host.tap(472, 423);
		host.run(1000);
		assertEquals(1, game.pauseMenu.pageIndex);
		// The pause menu's children map holds its pages by index; page 1 is the keyboard settings
		// page.
		app.ui.KeyboardSettingsPage keys = (app.ui.KeyboardSettingsPage) ((java.util.Map) game.pauseMenu.children.map).get(1);
		// A LengthFilter with max 0 lets no character be typed into a direction field, while the
		// jump field takes one.
		assertEquals(0, ((android.text.InputFilter.LengthFilter) keys.upButton.input.getFilters()[0]).getMax());
		assertEquals(1, ((android.text.InputFilter.LengthFilter) keys.jumpButton.input.getFilters()[0]).getMax());
	}

	@Test
	public void cardUndoItemPutsTheBoardBackAndIsUsedUp() {
		RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0).edit()
				.putString("g2_item_possessions", "1,0,0,0").commit();
		CalvenexScene game = (CalvenexScene) start(2, 464);
		String dealt = CalvenexScene.describeState(game.discardPile, game.drawPile, game.tableau, game.foundations);
		Pile stock = game.discardPile;
		// Taps the middle of the discard pile, used here as the stock, to draw a card.
		host.tap((int) stock.posX, (int) stock.posY + stock.height / 2);
		host.run(1500);
		// Checks that the draw changed the layout, so the undo below has something to put back.
		assertFalse(dealt.equals(CalvenexScene.describeState(game.discardPile, game.drawPile, game.tableau, game.foundations)));
		// the drawn card may be an item card: count from after its item has arrived
		host.run(1500);
		// Read only after the drawn card's item could have arrived, so the count below differs
		// only by the undo.
		int undos = (Integer) game.itemCounts.get(0);
		host.tap((app.draw.Button) game.itemSprites.get(0));
		host.run(1000);
		assertEquals(dealt, CalvenexScene.describeState(game.discardPile, game.drawPile, game.tableau, game.foundations));
		assertEquals(undos - 1, ((Integer) game.itemCounts.get(0)).intValue());
	}

	// Pauses the card game and retries with the same deal or another, through the interstitial
	private String retry(CalvenexScene game, boolean same) {
		host.tap(62, 62);
		host.run(1000);
		// The pause menu's second-stage buttons to retry with the same deal or a new one.
		host.tap(same ? game.retrySameSecond : game.retryDiffSecond);
		host.run(1000);
		// Retry passes through the interstitial, so the game is polled until it plays again.
		for (int i = 0; i < 50 && game.state != 3; i++) host.run(200);
		assertEquals(3, game.state);
		return CalvenexScene.describeState(game.discardPile, game.drawPile, game.tableau, game.foundations);
	}

	@Test
	public void cardRetryDealsTheSameCardsOrNewOnes() {
		CalvenexScene game = (CalvenexScene) start(2, 464);
		String dealt = CalvenexScene.describeState(game.discardPile, game.drawPile, game.tableau, game.foundations);
		assertEquals(dealt, retry(game, true));
		// A new deal is expected to differ from the first; an identical shuffle would fail this.
		assertFalse(dealt.equals(retry(game, false)));
	}

	@Test
	public void howToPlayTurnsItsPagesAndWrapsAtBothEnds() {
		CalvenexScene game = (CalvenexScene) open(2);
		// The title's how-to-play button on game 2.
		host.tap(250, 533);
		host.run(1500);
		app.game.TutorialScreen tutorial = (app.game.TutorialScreen) game.subScreen;
		assertTrue(tutorial.pageCount > 1);
		// The tutorial's state is its page index, starting at 0.
		assertEquals(0, tutorial.state);
		app.draw.Button next = tutorial.nextButton, prev = tutorial.prevButton;
		host.tap(next);
		host.run(500);
		assertEquals(1, tutorial.state);
		host.tap(prev);
		host.run(500);
		// Next then back gives page 0; back again wraps to the last page, pageCount - 1.
		host.tap(prev);
		host.run(500);
		assertEquals(tutorial.pageCount - 1, tutorial.state);
	}

	// Each game's how-to-play page places its text in its picture's coordinates; every page's
	// text panel (lines of 1.5 times the text size) ends on the screen
	@Test
	public void howToPlayPagesKeepTheirTextOnTheScreen() {
		// The how-to-play button is at y 632 for game 1 and 533 for the others.
		int[] howToPlayY = {632, 533, 533, 533};
		for (int number = 1; number <= 4; number++) {
			AbstractGameScene game = open(number);
			host.tap(250, howToPlayY[number - 1]);
			host.run(1500);
			app.game.TutorialScreen tutorial = (app.game.TutorialScreen) game.subScreen;
			// Truncated to an int; a 20-pixel text gives 30-pixel lines.
			int lineHeight = (int) (tutorial.textPaint.textStyle.textSize * 1.5d);
			for (int page = 0; page < tutorial.pageCount; page++) {
				assertEquals(page, tutorial.state);
				assertTrue(tutorial.textLines.items.size() > 0);
				// With textY 500 and 10 lines of 30, the text ends at 800, which must not pass the
				// tutorial's height.
				int bottom = tutorial.textY + tutorial.textLines.items.size() * lineHeight;
				assertTrue("game " + number + " page " + page + " ends at " + bottom, bottom <= tutorial.height);
				// Turns to the next page so the loop checks every page once, in order, as the
				// state assert requires.
				host.tap(tutorial.nextButton);
				host.run(200);
			}
			// Each game's host is stopped before open builds the next one.
			host.stop();
		}
		// Already stopped, so it is cleared to keep the stop after the test from running again.
		host = null;
	}

	// Runs the solver on a layout as the deal does (CalvenexScene.onEnterState)
	private static int solve(CalvenexScene game, String state) {
		// Sets the game's piles to the layout; the solver is then built from them as the deal
		// builds it.
		game.loadState(state);
		app.calvenex.KoiKoiSolver solver = new app.calvenex.KoiKoiSolver();
		solver.stateEncoder = game;
		solver.cardWidth = game.cardWidth;
		solver.cardHeight = game.cardHeight;
		solver.cardBorder = game.cardBorder;
		// The solver's stock comes from the discard pile and its seven bafudas from the tableau;
		// its hand and four kumifudas start empty.
		solver.stockPile = game.discardPile.copy();
		solver.handPile = new Pile(solver.cardWidth, solver.cardHeight, solver.cardBorder);
		solver.bafudas = new app.draw.ComponentList();
		for (int t = 0; t < 7; t++) solver.bafudas.add(((Pile) game.tableau.get(t)).copy());
		solver.kumifudas = new app.draw.ComponentList();
		for (int f = 0; f < 4; f++) solver.kumifudas.add(new Pile(solver.cardWidth, solver.cardHeight, solver.cardBorder));
		solver.history = new app.draw.ComponentList();
		// The history starts with the starting layout, encoded in the same order as the game's own
		// describeState calls.
		solver.history.add(CalvenexScene.describeState(solver.stockPile, solver.handPile, solver.bafudas, solver.kumifudas));
		solver.cards = new app.draw.ComponentList();
		solver.indexes = new app.draw.ComponentList();
		solver.scores = new app.draw.ComponentList();
		solver.forbidden = new app.draw.ComponentList();
		// The tests read a result of 1 as solvable.
		return solver.solve(false);
	}

	// A pile of one suit from rank `from` to `to`, each card face up or down
	private static String run(char suit, int from, int to, boolean up) {
		StringBuilder pile = new StringBuilder();
		// Counts up when from <= to and down otherwise: run('S', 13, 1, true) gives
		// "SKU,SQU,...,SAU" and run('S', 3, 5, false) gives "S3D,S4D,S5D".
		for (int r = from; from <= to ? r <= to : r >= to; r += from <= to ? 1 : -1) {
			// Rank r is 1-based into "A23456789TJQK", so rank 10 is 'T' and 13 is 'K'; each card
			// is suit, rank, then U for up or D for down.
			pile.append(pile.length() > 0 ? "," : "").append(suit).append("A23456789TJQK".charAt(r - 1)).append(up ? 'U' : 'D');
		}
		return pile.toString();
	}

	@Test
	public void solverTellsASolvableDealFromAStuckOne() {
		CalvenexScene game = (CalvenexScene) start(2, 464);
		// Paused so the game does not act on the layouts that solve loads.
		host.view.paused = true;
		host.run(300);
		// Four face-up piles from king down to ace, one per suit, then "---" for the three empty
		// piles, making seven tableau piles.
		String suits = run('S', 13, 1, true) + "-" + run('H', 13, 1, true) + "-" + run('D', 13, 1, true) + "-" + run('C', 13, 1, true) + "---";
		// The layout text has one line per section; the tableau line separates piles with "-", and
		// empty sections leave the rest of their line blank.
		assertEquals(1, solve(game, "Yamafuda \nTefuda \nBafuda " + suits + "\nKumifuda \n\n"));
		// each two waits for an ace buried under the other two; the other piles show only kings
		String stuck = "SAD,H2U-HAD,S2U-DAD,C2U-CAD,D2U-" + run('S', 3, 12, false) + "," + run('C', 3, 13, false) + ",SKU-"
				+ run('H', 3, 13, true).replaceAll("U", "D").replace("HKD", "HKU") + "-" + run('D', 3, 13, true).replaceAll("U", "D").replace("DKD", "DKU");
		// replaceAll turns a whole run face down and replace turns its king back up, so those two
		// piles show only their kings.
		assertTrue(solve(game, "Yamafuda \nTefuda \nBafuda " + stuck + "\nKumifuda \n\n") != 1);
	}

	@Test
	public void cardNineGoesOnlyOnTheTenOfTheOtherColour() {
		CalvenexScene game = (CalvenexScene) start(2, 464);
		// black ten, red ten, red nine on the first three piles; the rest is kept out of the way
		game.loadState("Yamafuda \nTefuda \nBafuda CTU-HTU-H9U----\nKumifuda \n\n");
		// Gives the loaded layout time to be laid out before its piles are read.
		host.run(500);
		Pile blackTen = (Pile) game.tableau.get(0), redTen = (Pile) game.tableau.get(1), nine = (Pile) game.tableau.get(2);
		// dragged onto the red ten, which refuses it; the card then goes where it is taken
		host.press(nine.x, nine.y + 40, redTen.x, redTen.y + 40, 300);
		host.run(1000);
		// The red ten keeps its one card and the nine ends on the black ten, leaving its own pile
		// empty.
		assertEquals(1, redTen.size());
		assertEquals(2, blackTen.size());
		assertEquals(0, nine.size());
	}

	@Test
	public void cardTapOnACoveredKingMovesItsRunNotTheTopCard() {
		CalvenexScene game = (CalvenexScene) start(2, 464);
		// a king under a queen of the other colour while the spades foundation ends in its queen
		game.loadState("Yamafuda \nTefuda \nBafuda SKU,HQU------\nKumifuda " + run('S', 1, 12, true) + "---\n\n");
		host.run(500);
		Pile spades = (Pile) game.foundations.get(0), king = (Pile) game.tableau.get(0);
		// Taps 8 pixels below the pile's top edge, on the covered king rather than the queen lying
		// on it.
		host.tap(king.x, king.y + 8);
		host.run(1500);
		// The spades foundation stays at 12, and the king and queen move together to the empty
		// second pile.
		assertEquals(12, spades.size());
		assertEquals(2, ((Pile) game.tableau.get(1)).size());
	}

	@Test
	public void cardTakenDownFromAFoundationStaysOnTheTableau() {
		CalvenexScene game = (CalvenexScene) start(2, 464);
		// foundations up to eight (hearts to nine), so auto-move would take the nine back up
		game.loadState("Yamafuda \nTefuda \nBafuda STU------\nKumifuda " + run('H', 1, 9, true) + "-" + run('S', 1, 8, true)
				+ "-" + run('D', 1, 8, true) + "-" + run('C', 1, 8, true) + "\n\n");
		host.run(500);
		Pile hearts = (Pile) game.foundations.get(0), ten = (Pile) game.tableau.get(0);
		// Drags the top card of the hearts foundation, its nine, onto the ten of spades.
		host.press(hearts.x, hearts.y + 40, ten.x + 10, ten.y + 40, 300);
		// Two seconds give any automatic move time to run before the piles are checked.
		host.run(2000);
		assertEquals(2, ten.size());
		assertEquals(8, hearts.size());
	}

	// The tableau pile by pile, a face-down card as "?", then its face-down cards sorted
	private static String[] tableau(CalvenexScene game) {
		// For piles "S3D,CKU" and "HTU" the first string is "?,CKU,|HTU,|" and the list is [S3D];
		// sorting hides the order of the face-down cards.
		StringBuilder piles = new StringBuilder();
		java.util.List<String> down = new java.util.ArrayList<>();
		for (Object pile : game.tableau.items) {
			for (Object item : ((Pile) pile).cards.items) {
				app.cards.Card card = (app.cards.Card) item;
				if (!card.faceUp) down.add(card.toCode());
				piles.append(card.faceUp ? card.toCode() : "?").append(',');
			}
			piles.append('|');
		}
		java.util.Collections.sort(down);
		return new String[] {piles.toString(), down.toString()};
	}

	@Test
	public void cardReshuffleItemMixesOnlyTheFaceDownCards() {
		RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0).edit()
				.putString("g2_item_possessions", "0,0,0,1").commit();
		CalvenexScene game = (CalvenexScene) start(2, 464);
		// Three piles with eight face-down cards under their face-up runs; the other four piles
		// are empty.
		game.loadState("Yamafuda \nTefuda \nBafuda S3D,H4D,S5D,CKU,DQU,CJU,HTU-H6D,S7D,D8U-C9D,DTD,SJD,C7U,D6U----\nKumifuda \n\n");
		host.run(500);
		String[] before = tableau(game);
		host.tap((app.draw.Button) game.itemSprites.get(3));
		host.run(500);
		assertEquals(0, ((Integer) game.itemCounts.get(3)).intValue());
		String[] after = tableau(game);
		// Every face-up card stays in place and the face-down cards are the same set; the order
		// they are mixed into is not checked.
		assertEquals(before[0], after[0]);
		assertEquals(before[1], after[1]);
	}

	// Opens the ranking from the clear screen and comes back, twice; the clear stays ranked once
	private void rankingTwiceKeepsOneEntry(AbstractGameScene game) {
		host.run(1500);
		for (int i = 0; i < 2; i++) {
			// The clear screen's score button opens the ranking (state 7); backLabel returns to
			// the clear (state 6).
			host.tap(game.scoreButton);
			host.run(1000);
			assertEquals(7, game.state);
			host.tap(game.backLabel);
			host.run(1000);
			assertEquals(6, game.state);
		}
		// Two visits to the ranking must still leave the clear as a single entry.
		assertEquals(1, host.view.loadRankEntries(0, 0).items.size());
	}

	@Test
	public void cardClearIsRankedOnce() {
		CalvenexScene game = (CalvenexScene) start(2, 464);
		// every card on the foundations but the king of spades
		game.loadState("Yamafuda \nTefuda \nBafuda SKU------\nKumifuda " + run('S', 1, 12, true) + "-" + run('H', 1, 13, true)
				+ "-" + run('D', 1, 13, true) + "-" + run('C', 1, 13, true) + "\n\n");
		host.run(500);
		Pile king = (Pile) game.tableau.get(0);
		// Taps into the king pile's only card.
		host.tap(king.x + 10, king.y + 40);
		for (int i = 0; i < 50 && game.state != 6; i++) host.run(200);
		assertEquals(6, game.state);
		rankingTwiceKeepsOneEntry(game);
	}

	@Test
	public void tileGameLaysTheBoard() {
		MahjongScene game = (MahjongScene) start(3, 464);
		// The starting board holds 36 tiles.
		assertEquals(36, game.boardTiles.items.size());
	}

	// The colour of the frame at x, y in the game's coordinates
	private int pixel(double x, double y) {
		// Reads under the holder's lock; game x and y are scaled by viewScale and shifted by the
		// margins, so with scale 2 and margin 10, x 250 reads column 510.
		synchronized (ShadowGameSurface.holder) {
			return ShadowGameSurface.holder.bitmap.getPixel((int) (x * host.view.viewScale + host.view.viewMarginX),
					(int) (y * host.view.viewScale + host.view.viewMarginY));
		}
	}

	@Test
	public void tileSettingsPageIsDrawnOverItsBackdropNotUnderTheBoard() {
		AbstractGameScene game = open(3);
		host.tap(408, 28);
		// Waits up to 5 s for currentState 1 once settings are opened on game 3's title.
		for (int i = 0; i < 25 && game.currentState != 1; i++) host.run(200);
		host.run(1000);
		// where the title's tiles lie, the page shows the same backdrop as its empty lower part
		assertEquals(pixel(250, 620), pixel(300, 180));
	}

	@Test
	public void tilePairsConnectThroughFreeCellsWithinTheTurnLimit() {
		MahjongScene game = (MahjongScene) start(3, 464);
		// The template's text without its "U" is the cell code loadBoard takes.
		String a = game.tileTemplates.get(0).toString().replace("U", "");
		String b = game.tileTemplates.get(1).toString().replace("U", "");
		// a at the top corners, the bottom right corner and two cells walled in by b
		StringBuilder board = new StringBuilder();
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 6; c++) {
				// a sits at (0,0), (0,5), (5,5), (2,2) and (2,4); every other cell holds b. The
				// tests address cell (r, c) as tileGrid[r + 1][c + 1].
				boolean isA = (r == 0 && (c == 0 || c == 5)) || (r == 5 && c == 5) || (r == 2 && (c == 2 || c == 4));
				board.append(c > 0 ? "," : "").append(isA ? a : b);
			}
			board.append("\n");
		}
		game.loadBoard(board.toString());
		Tile[][] grid = game.tileGrid;
		game.maxFlections = 2;
		// The top corners connect within two turns; the corner to the far corner needs three, and
		// the two walled-in cells cannot connect at all.
		assertTrue(game.canConnect(grid[1][1], grid[1][6], false, grid));
		assertFalse(game.canConnect(grid[1][1], grid[6][6], false, grid));
		assertFalse(game.canConnect(grid[3][3], grid[3][5], false, grid));
		game.maxFlections = 3;
		assertTrue(game.canConnect(grid[1][1], grid[6][6], false, grid));
	}

	@Test
	public void tilePairTakenAwayThenUndoPutsItBack() {
		RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0).edit()
				.putString("g3_item_possessions", "1,0,0,0,0").commit();
		MahjongScene game = (MahjongScene) start(3, 464);
		// searchPairs gives pairs as Tile arrays; the first pair is tapped at the centres of its
		// two tiles.
		Tile[] pair = (Tile[]) game.searchPairs(false, game.tileGrid).get(0);
		for (Tile tile : pair) {
			host.tap(tile.x + game.tileWidth / 2, tile.y + game.tileHeight / 2);
			host.run(300);
		}
		// Removing the pair takes the board from 36 tiles to 34.
		for (int i = 0; i < 20 && game.boardTiles.items.size() != 34; i++) host.run(200);
		assertEquals(34, game.boardTiles.items.size());
		// a removed tile may drop an item: count from after it has arrived
		host.run(2000);
		int undos = (Integer) game.itemCounts.get(0);
		host.tap((app.draw.Button) game.itemButtons.get(0));
		host.run(500);
		// The undo puts both tiles back, returning the board to 36.
		assertEquals(36, game.boardTiles.items.size());
		assertEquals(undos - 1, ((Integer) game.itemCounts.get(0)).intValue());
	}

	// A 6x6 board, empty but for c at both ends of the top row and, with block, a and b crossed in
	// the middle (a pair that needs three turns)
	private static String endBoard(MahjongScene game, boolean block) {
		String a = game.tileTemplates.get(0).toString().replace("U", "");
		String b = game.tileTemplates.get(1).toString().replace("U", "");
		String c = game.tileTemplates.get(2).toString().replace("U", "");
		StringBuilder board = new StringBuilder();
		for (int r = 0; r < 6; r++) {
			for (int col = 0; col < 6; col++) {
				// "-" is an empty cell.
				String cell = "-";
				if (r == 0 && (col == 0 || col == 5)) cell = c;
				else if (block && (r == 2 || r == 3) && (col == 2 || col == 3)) cell = (r == col) ? a : b;
				board.append(col > 0 ? "," : "").append(cell);
			}
			board.append("\n");
		}
		return board.toString();
	}

	// Loads the board and takes the top row's pair away by tapping it; returns the state it leads to
	private int playLastPair(MahjongScene game, boolean block) {
		game.loadBoard(endBoard(game, block));
		// Two turns at most, which the crossed pairs cannot meet.
		game.maxFlections = 2;
		for (Tile tile : new Tile[] {game.tileGrid[1][1], game.tileGrid[1][6]}) {
			host.tap(tile.x + game.tileWidth / 2, tile.y + game.tileHeight / 2);
			host.run(300);
		}
		// Waits while the game still plays, up to 5 s, and returns whatever state it moved to.
		for (int i = 0; i < 25 && game.state == 3; i++) host.run(200);
		return game.state;
	}

	@Test
	public void tileBoardIsClearedWhenEmptyAndOverWhenNoPairConnects() {
		MahjongScene game = (MahjongScene) start(3, 464);
		// With the crossed pairs left and none connecting within two turns, the game is over (5);
		// with an empty board it is cleared (6).
		assertEquals(5, playLastPair(game, true));
		host.run(1500);
		// Retries with the same deal to get back to play for the second board.
		host.tap(game.retrySameFirst);
		for (int i = 0; i < 50 && game.state != 3; i++) host.run(200);
		assertEquals(6, playLastPair(game, false));
		assertTrue(host.view.getScore() > 0);
		rankingTwiceKeepsOneEntry(game);
	}

	@Test
	public void hintItemMarksARemovablePair() {
		RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0).edit()
				.putString("g3_item_possessions", "0,0,0,1,0").commit();
		MahjongScene game = (MahjongScene) start(3, 464);
		host.run(1000);
		host.tap((app.draw.Button) game.itemButtons.get(3));
		host.run(300);
		assertTrue(game.hintActive);
		assertEquals(0, ((Integer) game.itemCounts.get(3)).intValue());
		int dots = 0;
		// Counts the FadingDot effects in a copy of the list; the marked pair shows two.
		for (Object effect : new java.util.ArrayList<Object>(host.view.effects.items)) {
			if (effect instanceof ui.particle.FadingDot) dots++;
		}
		assertEquals(2, dots);
	}

	@Test
	public void platformerLoadsWorldOneStageOne() {
		StageScreen game = (StageScreen) start(4, 464);
		// The tests read menuIndex as world times 1000 plus stage: 1001 here, 1002 after the flag,
		// 2001 after the castle.
		assertEquals(1001, game.menuIndex);
		// A decay rate of 1.0 is the ground without the slippery setting, against 0.2 with it.
		assertEquals(1.0, game.player.decayRate, 0);
		assertTrue(game.map.blocks.items.size() > 200);
		assertTrue(host.view.getEnemies().items.size() > 0);
	}

	@Test
	public void platformerFlagpoleClearsTheStage() {
		StageScreen game = (StageScreen) start(4, 464);
		// in the air just before the pole at cell 108, walking right
		game.player.setPosition(107, 8);
		// A 3 s drag from (60, 650) to (140, 650) walks the player right.
		host.press(60, 650, 140, 650, 3000);
		for (int i = 0; i < 100 && game.menuIndex == 1001; i++) host.run(200);
		assertEquals(1002, game.menuIndex);
		assertTrue(host.view.getScore() > 0);
	}

	@Test
	public void platformerCastleLanternClearsTheWorld() {
		StageScreen game = (StageScreen) start(4, 464);
		// Both the current and saved stage are set to 1004 before state 2 reloads the stage.
		game.menuIndex = game.savedStage = 1004;
		game.startState(2);
		for (int i = 0; i < 50 && game.state != 3; i++) host.run(200);
		host.run(500);
		// on the bridge, before the lantern at cell 75
		game.player.setPosition(73, 4);
		host.press(60, 650, 140, 650, 3000);
		for (int i = 0; i < 60 && game.menuIndex == 1004; i++) host.run(200);
		assertEquals(2001, game.menuIndex);
		assertTrue(host.view.getScore() > 0);
	}

	@Test
	public void platformerJumpIntoACoinBlockFromBelowTakesItsCoin() {
		StageScreen game = (StageScreen) start(4, 464);
		host.view.clearEnemies();
		// standing under the coin block at cell 22, three cells above the ground
		game.player.setPosition(22, 4);
		host.run(1000);
		host.hold(game.jumpButton, 1000);
		host.run(1000);
		// One coin from the block, and the player's health stays at 1.
		assertEquals(1, game.coinTotal);
		assertEquals(1, game.player.health);
	}

	@Test
	public void platformerMushroomFromAnItemBlockMakesThePlayerBig() {
		StageScreen game = (StageScreen) start(4, 464);
		host.view.clearEnemies();
		// under the item block at cell 16; its mushroom walks off to the right
		game.player.setPosition(16, 4);
		host.run(1000);
		host.hold(game.jumpButton, 300);
		host.run(1500);
		host.press(60, 650, 140, 650, 3000);
		host.run(2000);
		// Form 1 is the big player after the mushroom.
		assertEquals(1, game.player.form);
	}

	@Test
	public void platformerStompScoresAndTheSmallPlayerLives() {
		StageScreen game = (StageScreen) start(4, 464);
		// dropped onto the walker at cell 24
		game.player.setPosition(24, 6);
		host.run(2000);
		assertTrue(host.view.getScore() >= 100);
		assertEquals(1, game.player.health);
		assertEquals(3, game.state);
	}

	@Test
	public void platformerLastLifeLostIsGameOver() {
		StageScreen game = (StageScreen) start(4, 464);
		game.lives = 0;
		// the time-out's damage
		game.player.takeDamage(1000, game.player);
		for (int i = 0; i < 75 && game.state != 5; i++) host.run(200);
		assertEquals(5, game.state);
	}

	@Test
	public void platformerFallLandsOnTopOfABlock() {
		StageScreen game = (StageScreen) start(4, 464);
		int onGround = game.player.screenY;
		// above the stair column at cell 97, three blocks high
		game.player.setPosition(97, 9);
		host.run(2000);
		// Blocks are 30 pixels high, so landing three blocks up leaves the player 90 pixels higher
		// on screen.
		assertEquals(onGround - 3 * 30, game.player.screenY);
		assertEquals(3, game.state);
	}

	@Test
	public void platformerSlipperyGroundSettingTakesEffectOnceUnlocked() throws Exception {
		// bought (the store stand-in holds it as owned and restore brings it), ground slippery
		app.billing.BillingClientImpl.owned.add("byebye_stress_detailed_settings_g4");
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("byebye_stress_pref", 0);
		prefs.edit().putBoolean("g4_is_ground_slippery", true).commit();
		server.GameServer stand = null;
		try {
			stand = server.GameServer.startHere("A");
			StageScreen game = (StageScreen) open(4);
			// restore purchases from the title's settings, then back and Start
			host.tap(408, 28);
			host.run(1500);
			// The settings page's restore-purchases button; the restore should unlock "g4".
			host.tap(142, 739);
			host.run(2000);
			assertTrue(host.view.isUnlocked("g4"));
			// Back to the title before pressing Start.
			host.tap(465, 28);
			host.run(1500);
			// as the settings page's "enable detailed settings" box does
			prefs.edit().putBoolean("g4_ids", true).commit();
			host.tap(250, 464);
			for (int i = 0; i < 50 && game.state != 3; i++) host.run(200);
			// The slippery ground lowers the decay rate from 1.0 to 0.2.
			assertEquals(0.2, game.player.decayRate, 0);
		} finally {
			app.billing.BillingClientImpl.owned.clear();
			if (stand != null) stand.stop();
		}
	}
}
