/*
 * Static geometry and shuffling helpers: a sign test for the turn between two angles, and shuffles
 * of a ComponentList or an int array that all draw indices from the one shared rng.
 */
package app.draw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GeomUtil {

  public static final
  RandomSource rng = new RandomSource(0);

  public static double abs(double value) {
    return 0.0 <= value ?
        value : -value;
  }

  /**
   * Takes angles in radians and returns the sign of the 2D cross product of their unit vectors:
   * ang1 0 and ang2 π/2 give 1·1 − 0·0 = 1, so 1; swapped they give −1.
   */
  public static int crossSign(
                              double ang1,
                              double ang2) {

    final double v1x = Math.cos(ang1);
    final double v1y = Math.sin(ang1);
    final double v2x = Math.cos(ang2);
    final double v2y = Math.sin(ang2);

    final double delta = v1x * v2y - v1y * v2x;

    // Equal or opposite directions give a delta within 1e-08 of zero and count as 0.
    return -1e-08 < delta
              && delta < 1e-08 ?
                0 :
                delta < 0.0 ? -1 : 1;
  }

  // returns a copy holding the same components in random order
  public static
  ComponentList reversePath(ComponentList orig) {

    final ComponentList reordered =
                                new ComponentList();
    final List items =
        Collections.synchronizedList( new ArrayList() );
    for (int i = orig.items.size() - 1; 0 <= i; i--)
      items.add( orig.get(i) );
    // Runs once per copied item, each pass removing one item at an index drawn from the remaining
    // count, so orig itself is never changed.
    for (int i = items.size() - 1; 0 <= i; i--) {
      final int choice = items.size();
      reordered.add( items.remove(rng.nextIndex(choice)) );
    }

    return reordered;
  }

  // returns a copy holding the same values in random order
  public static
  int[] reverseArray(final int[] orig) {

    final int[] arr = new int[orig.length];
    final List vals = new ArrayList();
    for (int i = 0; i < orig.length; i++)
      vals.add(Integer.valueOf(orig[i]));
    // Stops once every value has been taken; i fills arr from left to right.
    for (int i = 0; 0 < vals.size(); i++) {
      final int choice = vals.size();
      arr[i] = ((Integer) vals.remove(rng.nextIndex(choice)) ).intValue();
    }

    return arr;
  }
}
