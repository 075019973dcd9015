package app.priority;

import app.transport.Priority;

import android.util.SparseArray;

import app.util.NameUtil;

import java.util.HashMap;

/**
 * Maps the values of the {@link Priority} enum to and from int values.
 */
public abstract class PriorityMapping
{
    /**
     * Reverse of priorityToValue. It is filled only from that map in the static block, so both
     * maps always hold the same pairs.
     */
    public static final SparseArray valueToPriority = new SparseArray();
    public static final HashMap priorityToValue = new HashMap();

    /**
     * "Static initializer" for mappings from Priority to and from int value
     */
    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);
        // HashMap iteration order is unspecified, so keys can arrive unsorted. SparseArray.append
        // then falls back to a sorted insert. If two priorities shared one value, the last one
        // iterated would win.
        for (Object next : priorityToValue.keySet()) {
            valueToPriority.append((Integer) priorityToValue.get((Priority) next), next);
        }
    }

    /**
     * Maps a {@link Priority} instance to integer value registered
     * to {@link PriorityMapping#priorityToValue}
     * @param priority any kind of {@link Priority}
     * @return the mapped int value
     * @throws IllegalStateException unable find mapped value from given <code>priority</code>
     */
    public static int toValue(Priority priority)
    {
        Integer n = (Integer) priorityToValue.get(priority);
        // Reached by any Priority that is not registered in the static block.
        if (n == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return n;
    }

    /**
     * Maps an <code>int</code> value from {@link PriorityMapping#valueToPriority}
     * to a {@link Priority} instance.
     * @param intValue a {@link Integer} value of mapped {@link Priority}
     * @return a {@link Priority} instance by its integer value
     * @throws IllegalArgumentException if no {@link Priority} is mapped to the value
     */
    public static Priority toPriority(int intValue)
    {
        Priority priority = (Priority) valueToPriority.get(intValue);
        if (priority == null) {
            throw new IllegalArgumentException(NameUtil.format(intValue, "Unknown Priority for value "));
        }
        return priority;
    }
}
