/*
 * One drag callback serves both sheet kinds. Type 0 casts behavior to BottomSheetBehavior and
 * drags vertically, and other types cast to SideSheetBehavior and drag horizontally. Each override
 * switches on type: tryCapture decides whether a drag may start, the clamp methods pin motion to
 * one axis and a range, position changes are forwarded to the behavior, and onReleased picks a
 * target state from velocity and position. The type must match the behavior's class, or the casts
 * throw ClassCastException.
 */
package ui.sheet;

import app.reflect.Logger;

import app.util.Drawing;

import layout.ViewBehavior;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

/** Drag callback shared by bottom sheets (type 0) and side sheets (other types). */
public final class SheetDragCallback extends Logger {

    /**
     * 0 selects the bottom sheet. getHorizontalRange treats only 1 as a side sheet, while the
     * other methods treat any non-zero value as one.
     */
    public final int type;

    public final ViewBehavior behavior;

    public SheetDragCallback(ViewBehavior behavior, int i) {
        super(0);
        this.type = i;
        this.behavior = behavior;
    }

    @Override // app.reflect.Logger
    public int getHorizontalRange(View child) {
        switch (this.type) {
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // The range is the sum of the side sheet's l and o.
                return sideSheetBehavior.l + sideSheetBehavior.o;
            default:
                return super.getHorizontalRange(child);
        }
    }

    @Override // app.reflect.Logger
    public int getVerticalRange() {
        switch (this.type) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                return bottomSheetBehavior.I ? bottomSheetBehavior.T : bottomSheetBehavior.G;
            default:
                return super.getVerticalRange();
        }
    }

    @Override // app.reflect.Logger
    public final void onDragStateChanged(int state) {
        switch (this.type) {
            case 0:
                // Only a change to drag state 1 acts, and only when K_3 is set, which leads to
                // C(1).
                if (state == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                    if (bottomSheetBehavior.K_3) {
                        bottomSheetBehavior.C(1);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (state == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                    if (sideSheetBehavior.g) {
                        sideSheetBehavior.r(1);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // app.reflect.Logger
    public final void onPositionChanged(View changedView, int left, int top) {
        switch (this.type) {
            case 0:
                ((BottomSheetBehavior) this.behavior).u(top);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                Reference reference = sideSheetBehavior.q;
                // The margins of the view in q are recomputed by a.B from the moved view's left
                // and right. They are set back with setLayoutParams so the new layout is applied.
                View linkedView = reference != null ? (View) reference.get() : null;
                if (linkedView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linkedView.getLayoutParams();
                    if (marginLayoutParams != null) {
                        sideSheetBehavior.a.B(marginLayoutParams, changedView.getLeft(), changedView.getRight());
                        linkedView.setLayoutParams(marginLayoutParams);
                    }
                }
                Set set = sideSheetBehavior.u;
                // An empty u returns before a.c is called.
                if (set.isEmpty()) {
                    return;
                }
                sideSheetBehavior.a.c(left);
                Iterator it = set.iterator();
                if (it.hasNext()) {
                    Drawing.unsupported(it.next());
                    throw null;
                }
                return;
        }
    }

    @Override // app.reflect.Logger
    public final void onReleased(View releasedChild, float xvel, float yvel) {
        int state;
        switch (this.type) {
            case 0:
                // Choose the state to settle into from the release velocity and position.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                // 6 is the default; each branch below may overwrite it. The numbers match the
                // library's sheet states: 3 expanded, 4 collapsed, 5 hidden, 6 half-expanded.
                state = 6;
                // Negative yvel is an upward release. With b set it goes to 3; otherwise it goes
                // to 3 only if the top is at or above E_2, and stays 6 below it.
                if (yvel < 0.0f) {
                    if (bottomSheetBehavior.b) {
                        state = 3;
                    } else {
                        int top = releasedChild.getTop();
                        System.currentTimeMillis();
                        if (top <= bottomSheetBehavior.E_2) {
                            state = 3;
                        }
                    }
                } else if (bottomSheetBehavior.I && bottomSheetBehavior.D(releasedChild, yvel)) {
                    if ((Math.abs(xvel) < Math.abs(yvel) && yvel > bottomSheetBehavior.d)
                            || releasedChild.getTop() > (bottomSheetBehavior.x() + bottomSheetBehavior.T) / 2) {
                        state = 5;
                    } else if (bottomSheetBehavior.b
                            || Math.abs(releasedChild.getTop() - bottomSheetBehavior.x()) < Math.abs(releasedChild.getTop() - bottomSheetBehavior.E_2)) {
                        state = 3;
                    }
                } else if (yvel != 0.0f && !(Math.abs(xvel) > Math.abs(yvel))) {
                    if (bottomSheetBehavior.b) {
                        state = 4;
                    } else {
                        int top2 = releasedChild.getTop();
                        if (Math.abs(top2 - bottomSheetBehavior.E_2) >= Math.abs(top2 - bottomSheetBehavior.G)) {
                            state = 4;
                        }
                    }
                } else {
                    // A slow or sideways release settles at the nearest resting point by top.
                    int top3 = releasedChild.getTop();
                    if (bottomSheetBehavior.b) {
                        if (Math.abs(top3 - bottomSheetBehavior.D) < Math.abs(top3 - bottomSheetBehavior.G)) {
                            state = 3;
                        } else {
                            state = 4;
                        }
                    } else {
                        int offset = bottomSheetBehavior.E_2;
                        if (top3 < offset) {
                            // This compares the top's distance from 0 with its distance from G.
                            // Top 200 with G 900 gives 200 < 700, so 3; otherwise it stays 6.
                            if (top3 < Math.abs(top3 - bottomSheetBehavior.G)) {
                                state = 3;
                            }
                        } else if (Math.abs(top3 - offset) >= Math.abs(top3 - bottomSheetBehavior.G)) {
                            state = 4;
                        }
                    }
                }
                bottomSheetBehavior.getClass();
                // The resolved state goes to E together with the child and true.
                bottomSheetBehavior.E(releasedChild, true, state);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // Side sheet: a.q accepting xvel gives 3. Otherwise, when a.z accepts the release,
                // a.t or a.s gives 5 and anything else gives 3.
                if (sideSheetBehavior.a.q(xvel)) {
                    state = 3;
                } else if (sideSheetBehavior.a.z(releasedChild, xvel)) {
                    if (sideSheetBehavior.a.t(xvel, yvel) || sideSheetBehavior.a.s(releasedChild)) {
                        state = 5;
                    } else {
                        state = 3;
                    }
                } else if (xvel == 0.0f || !(Math.abs(xvel) > Math.abs(yvel))) {
                    int left = releasedChild.getLeft();
                    if (Math.abs(left - sideSheetBehavior.a.h()) >= Math.abs(left - sideSheetBehavior.a.i())) {
                        state = 5;
                    } else {
                        state = 3;
                    }
                } else {
                    state = 5;
                }
                sideSheetBehavior.t(releasedChild, true, state);
                return;
        }
    }

    @Override // app.reflect.Logger
    public final int clampHorizontal(View child, int targetLeft) {
        switch (this.type) {
            case 0:
                // Returning the current left locks a bottom sheet against horizontal motion.
                return child.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // targetLeft is passed to Logger.clamp with a.k() and a.j() as the limits.
                return Logger.clamp(targetLeft, sideSheetBehavior.a.k(), sideSheetBehavior.a.j());
        }
    }

    @Override // app.reflect.Logger
    public final int clampVertical(View child, int targetTop) {
        switch (this.type) {
            case 0:
                return Logger.clamp(targetTop, ((BottomSheetBehavior) this.behavior).x(), getVerticalRange());
            default:
                // Returning the current top keeps a side sheet from moving vertically.
                return child.getTop();
        }
    }

    @Override // app.reflect.Logger
    public final boolean tryCapture(View child, int pointerId) {
        switch (this.type) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                // No drag may start while L_3 is 1 or a0_3 is set.
                if (bottomSheetBehavior.L_3 == 1 || bottomSheetBehavior.a0_3) {
                    return false;
                }
                // When L_3 is 3 and the pointer matches Y, capture is refused if the view in V can
                // still scroll up, so that content scrolls instead of the sheet moving.
                if (bottomSheetBehavior.L_3 == 3 && bottomSheetBehavior.Y == pointerId) {
                    Reference reference = bottomSheetBehavior.V;
                    View view2 = reference != null ? (View) reference.get() : null;
                    if (view2 != null && view2.canScrollVertically(-1)) {
                        return false;
                    }
                }
                System.currentTimeMillis();
                Reference sheetReference = bottomSheetBehavior.U;
                // Only the exact view held in U is captured; an unset or cleared reference gives
                // false.
                return sheetReference != null && sheetReference.get() == child;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // h equal to 1 blocks capture.
                if (sideSheetBehavior.h == 1) {
                    return false;
                }
                Reference viewReference = sideSheetBehavior.p;
                // Same identity check, against the view held in p.
                return viewReference != null && viewReference.get() == child;
        }
    }
}
