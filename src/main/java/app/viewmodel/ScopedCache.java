/*
 * A view model that owns a record store and releases its entries when it is cleared. Each filled
 * slot is released, then nulled, and the size is set back to zero, so the store is left empty.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.util.Drawing;

import collection.RecordStore;

import app.action.ButtonAction;

public final class ScopedCache extends ViewModel{

    public final static ButtonAction pool=new ButtonAction( 20 );

    public final RecordStore records=new RecordStore( );

	@SuppressWarnings("boxing") @Override
	public final void onCleared( ){
		// The size is read once before the loops, so both loops cover the same slots, those that
		// were filled when clearing began.
		final int n=records.size;
		if ( n > 0 ) {
			for ( int i = 0; i < n; i++ )
				Drawing.release(records.slots[i]);
		}
        final Object[] elements = records.slots;
        // Slots are nulled after release so the store no longer holds the released objects.
        for ( int i = 0; i < n; i++ )
            elements[i] = null;
        records.size=0;
	}
}
