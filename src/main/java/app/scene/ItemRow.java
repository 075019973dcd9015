/*
 * Holds one shop row's layout and content as plain fields for the shop screen to fill and read.
 */
package app.scene;

import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.ComponentList;
import app.game3.LabelSprite;

/** One product row of the shop: its box, icon, title, price, wrapped details and extra button. */
public final class ItemRow {
	public boolean visible;
	public int x, y, width, height, offsetX, offsetY;
	public LabelSprite icon;
	public Button extraButton;
	public String title, price;
	/**
	 * details holds the already wrapped lines of text.
	 */
	public ComponentList details;
	public ButtonStyle titleStyle, detailStyle;
}
