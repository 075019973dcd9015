/*
 * Holds the constants shared by the four game modes and the screens: the mode ids, their key
 * prefixes, the shop's product ids, and the colours and text styles of the pages. Many fields are
 * aliases of one object, so each group shares a single Color2 or ButtonStyle instance, and
 * changing that instance changes every alias.
 */
package app.ads;

import app.draw.ButtonStyle;
import app.draw.Color2;

/**
 * The four game modes (ids 1 to 4, in the menu's order), the key prefix of each ("g1_" ...), the
 * shop's products, and the colours and text styles the screens share.
 */
public final class CharacterNames {
	/**
	 * Not final, so the array itself can be replaced or edited at run time.
	 */
	public static int[] characterIds = {1, 2, 3, 4};
	/**
	 * Index i holds prefixFor(i + 1), so names[0] is the prefix of mode 1.
	 */
	public static final String[] names = {"g1_", "g2_", "g3_", "g4_"};

	// Key, image and sound prefix of a game mode: 2 gives "g2_"
	public static String prefixFor(int gameId) {
		return "g" + gameId + "_";
	}

	// The shop's in-app products: each game's detailed settings, then six donations
	public static final String[] purchaseSkus = {
			"byebye_stress_detailed_settings_g1", "byebye_stress_detailed_settings_g2",
			"byebye_stress_detailed_settings_g3", "byebye_stress_detailed_settings_g4",
			"byebye_stress_donation_1", "byebye_stress_donation_2", "byebye_stress_donation_3",
			"byebye_stress_donation_4", "byebye_stress_donation_5", "byebye_stress_donation_6"};
	/**
	 * The same array object as purchaseSkus, so a label is the product id string, and editing an
	 * element of either array changes both.
	 */
	public static final String[] purchaseLabels = purchaseSkus;
	// No subscriptions are sold
	public static final String[] purchaseProducts = {};

	// Text on the dark settings and pause pages
	public static final Color2 TEXT_COLOR = Color2.WHITE;
	/**
	 * All six names refer to the one WHITE object.
	 */
	public static final Color2 LABEL_COLOR = TEXT_COLOR, boxColor = TEXT_COLOR,
			accent = TEXT_COLOR, color = TEXT_COLOR, settingsColor = TEXT_COLOR;
	// A locked setting's label
	public static final Color2 disabledColor = Color2.GRAY;
	// Backdrops of the pages, the tutorials and the result panels
	public static final Color2 BACKGROUND = new Color2(20, 30, 60, 230);
	/**
	 * The first three share one translucent dark blue (alpha 230 of 255); overlayColor is a
	 * separate black at alpha 160.
	 */
	public static final Color2 backgroundColor = BACKGROUND, panelColor = BACKGROUND,
			tutorialBackground = BACKGROUND, overlayColor = new Color2(0, 0, 0, 160);
	public static final Color2 particleColor = Color2.ORANGE;

	/**
	 * Size 18 in the normal style; the six aliases below share this one instance.
	 */
	public static final ButtonStyle BUTTON_STYLE = new ButtonStyle(18);
	public static final ButtonStyle labelStyle = BUTTON_STYLE, buttonStyle = BUTTON_STYLE,
			defaultButtonStyle = BUTTON_STYLE, BUTTON_EFFECT = BUTTON_STYLE, buttonEffect = BUTTON_STYLE,
			nextButtonColor = BUTTON_STYLE;
	/**
	 * Style 1 is Typeface.BOLD, so titles are bold at 28 and the large letters bold at 48.
	 */
	public static final ButtonStyle TITLE_STYLE = new ButtonStyle(28, 1), LETTER_EFFECT = new ButtonStyle(48, 1);
	public static final ButtonStyle countFont = new ButtonStyle(14, 1), itemEffect = countFont;
	public static final ButtonStyle smallFont = new ButtonStyle(12), grayFont = smallFont;
}
