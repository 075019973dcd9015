package app.extras;

import app.reflect.Logger;

/** A copied value of {@link Extras}. */
public final class CopiedExtras extends Extras {

    /** Creates a copy of the default extras. */
    public CopiedExtras() {
        this( ExtrasDefaults.DEFAULTS );
    }

    /** Creates a {@link CopiedExtras} by copying the values from {@code initialExtras}. */
    public CopiedExtras( Extras initialExtras ) {
        super();
        Logger.checkNotNull( initialExtras, "initialExtras" );
        // Entries from initialExtras are added on top of whatever the superclass constructor
        // already put in values.
        values.putAll( initialExtras.values );
    }
}
