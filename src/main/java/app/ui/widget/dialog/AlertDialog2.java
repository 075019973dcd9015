/*
 * Plays the board forward by asking owner for pairs and having it remove them. tiles and grid must
 * hold the tile list and the cell array before solve is called.
 */
package app.ui.widget.dialog;

import app.draw.ComponentList;
import app.mahjong.MahjongScene;
import app.tile.Tile;

/**
 * The tile game's board solver: on a copy of the board (tiles and grid), it removes connectable
 * pairs until the board is empty (solve returns 1) or no pair connects (2); a single step that
 * leaves tiles returns 0.
 */
public final class AlertDialog2 {
	public final int kind;
	public MahjongScene owner;
	public Object tiles;
	public Object grid;

	public AlertDialog2(int kind) {
		this.kind = kind;
	}

	public int solve(boolean singleStep) {
		ComponentList left = (ComponentList) tiles;
		Tile[][] cells = (Tile[][]) grid;
		do {
			// An empty board counts as solved before any search is made.
			if (left.items.size() == 0) return 1;
			ComponentList pairs = owner.searchPairs(true, cells);
			if (pairs.items.size() == 0) return 2;
			// The first pair found is always the one taken.
			Tile[] pair = (Tile[]) pairs.get(0);
			owner.removePair(pair[0], pair[1], true, left, cells);
		} while (!singleStep);
		// After one step, the result is 1 if that removal emptied the board and 0 otherwise.
		return left.items.size() == 0 ? 1 : 0;
	}
}
