/*
 * Coalesces settle requests for a bottom sheet (type 0) or a side sheet (type 1). schedule records
 * the latest value and posts settleRunnable, which holds this scheduler, to the sheet's view on
 * the next animation frame. The posted flag lets only one post be pending. Within this class
 * posted is only ever set to true, so after the first post, schedule just updates pendingValue
 * until posted is cleared.
 */
package ui.sheet;

import app.ads.DispatchRunnable;

import compat.DropReceiver;
import compat.TaskRunnable;

import layout.ViewBehavior;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

public final class SettleScheduler {

    /**
     * Chooses which behavior class schedule casts to and which view reference it reads, U or p.
     */
    public final int type;

    public final ViewBehavior behavior;

    public boolean posted;

    /**
     * A second call before the frame runs overwrites this, so only the latest value counts.
     */
    public int pendingValue;

    public final Runnable settleRunnable;

    public SettleScheduler(BottomSheetBehavior sheet) {
        this.type = 0;
        this.behavior = sheet;
        this.settleRunnable = new DispatchRunnable(this, 18);
    }

    public SettleScheduler(SideSheetBehavior sheet) {
        this.type = 1;
        this.behavior = sheet;
        this.settleRunnable = new TaskRunnable(this, 9);
    }

    /** Stores the value and posts the runnable on the next animation frame unless one is already pending. */
    public final void schedule(int vel) {
        Runnable runnable = this.settleRunnable;
        ViewBehavior target = this.behavior;
        switch (this.type) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                Reference reference = bottomSheetBehavior.U;
                // With no view, either because the reference is unset or because it was cleared,
                // the request is dropped and pendingValue is left unchanged.
                if (reference != null && reference.get() != null) {
                    this.pendingValue = vel;
                    if (!this.posted) {
                        View view = (View) bottomSheetBehavior.U.get();
                        Field field = DropReceiver.cachedField;
                        // postOnAnimation runs the runnable on the UI thread at the next frame.
                        view.postOnAnimation(runnable);
                        this.posted = true;
                    }
                    return;
                }
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                Reference reference2 = sideSheetBehavior.p;
                // Same rule for the side sheet, using its reference p.
                if (reference2 != null && reference2.get() != null) {
                    this.pendingValue = vel;
                    if (!this.posted) {
                        View view2 = (View) sideSheetBehavior.p.get();
                        Field field2 = DropReceiver.cachedField;
                        view2.postOnAnimation(runnable);
                        this.posted = true;
                    }
                    return;
                }
                return;
        }
    }
}
