/*
 * Holds three shared ButtonAction constants, built with 15, 16 and 17, so callers reuse one
 * instance each.
 */
package storage.events;

import app.action.ButtonAction;

public abstract class Priorities {

    public static final ButtonAction PRIORITY_15 = new ButtonAction(15);
    public static final ButtonAction PRIORITY_16 = new ButtonAction(16);
    public static final ButtonAction PRIORITY_17 = new ButtonAction(17);
}
