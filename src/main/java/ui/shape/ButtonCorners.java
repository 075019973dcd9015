/*
 * Immutable holder for four per-corner q1.c_2 values, plus a shared static q1.a_2 constructed once
 * with 0.0F.
 */
package ui.shape;

/**
 * ボタンの4隅それぞれの角の指定を保持する。
 */
public final class ButtonCorners {
    public final q1.c_2 topLeft;
    public final q1.c_2 bottomRight;
    public final q1.c_2 bottomLeft;
    public final q1.c_2 topRight;

    public static final q1.a_2 ZERO;

    /**
     * The parameters run clockwise: top-left, top-right, bottom-right, bottom-left. This differs
     * from the order in which the fields are declared, so callers must follow the parameter order.
     */
    public ButtonCorners(q1.c_2 topLeft, q1.c_2 topRight, q1.c_2 bottomRight, q1.c_2 bottomLeft) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
    }

    static {
        final q1.a_2 cornerTreatment = new q1.a_2(0.0F);
        ZERO = cornerTreatment;
   }
}
