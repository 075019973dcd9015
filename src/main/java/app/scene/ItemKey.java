/*
 * Joins kind, label and stamp with plus signs, so 2, "a", 5 gives "2+a+5". A kind of -1 is left
 * out, and a null label yields an empty string.
 */
package app.scene;

public final class ItemKey {
    public String label;
    public long stamp;
    public int kind;

    @Override
    public final String toString() {
        if (this.label == null) {
            return "";
        }
        long stamp = this.stamp;
        return ((this.kind == -1) ? "" : (this.kind + "+")) + this.label + "+" + stamp;
    }
}
