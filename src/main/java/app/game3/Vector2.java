/*
 * Mutable pair of double coordinates with no behavior of its own.
 */
package app.game3;

public final class Vector2 {
    public double posX;
    public double posY;

    public Vector2() {
    }
}
