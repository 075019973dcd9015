/*
 * An immutable value holding a destination stage number and cell coordinates, set once by the
 * constructor.
 */
package game.entity;

/** Where a pipe leads: the area (stage) and the cell the player comes out at. */
public final class DirectionalInfo {
    public final int stage;
    public final int cellX;
    public final int cellY;

    public DirectionalInfo(int stage, int cellX, int cellY) {
        this.stage = stage;
        this.cellX = cellX;
        this.cellY = cellY;
    }
}
