/*
 * Bundles many unrelated deferred actions into one Runnable. The constructor stores a target
 * object and an integer kind, and run() casts the target to the type that kind expects before
 * acting on it. A target of the wrong type fails with a ClassCastException only when run()
 * executes. Some kinds schedule more work themselves: kind 4 reposts the same instance on each
 * animation frame until scrolling stops, and kind 14 posts a new kind-15 instance to the UI
 * thread. Kinds 12 and 23 delegate to private helpers, and kind 23 reads the modification log
 * table through queryInvalidatedTableIds.
 */
package app.ads;

import billing.BillingConnector;
import billing.ErrorCodes;
import billing.MigrationHelper;
import billing.ResponseInfo;
import billing.SqlQuery;

import compat.DropReceiver;

import app.draw.AppState;
import app.draw.DialogClickHandler;
import app.draw.GameView;
import app.draw.HttpPoster;
import app.draw.ItemSelectionListener;
import app.draw.SpinnerControl;
import app.draw.ViewComponent;
import app.emoji.ResultPoster;
import app.reflect.Logger;
import concurrent.ListenableFuture;
import constraints.ConstraintChecker;
import app.dispatch.WorkTask;
import app.dialog.ConfirmDialog;
import drag.DragHelper;
import drawable.ToggleDrawable;
import recycler.AnimatedViewHolder;
import recycler.BatchRunner;
import recycler.ChangeEntry;
import recycler.FastScrollBar;
import recycler.ItemAnimatorBase;
import recycler.ItemAnimatorImpl;
import recycler.MoveEntry;
import app.util.NameUtil;
import recycler.RemoveAnimationListener;
import room.RefreshTracker;
import scroll.AutoScroller;
import scroll.ScrollRamp;
import ui.sheet.SettleScheduler;
import sqlite.WritableDatabase;
import widgets.OverflowPresenter;
import widgets.StateView;
import workimpl.WorkerRegistry;
import workmodel.WorkSpec;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.j_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.I_2;
import androidx.fragment.app.T_2;
import androidx.fragment.app.g_2;
import androidx.fragment.app.p_2;
import androidx.lifecycle.A_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.k_2;
import androidx.work.l_2;
import androidx.work.o_2;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import jp.ne.valrevex.android.game.byebye_stress.MainActivity;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 26 have their own case, and any other value,
     * negatives included, reaches the default branch, which expects a TextInputLayout.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; its required runtime type depends on kind, for example
     * MainActivity for 0, AutoScroller for 4 and RecyclerView for 21.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the field order.
     */
    public DispatchRunnable(Object obj, int i) { this.kind = i; this.target = obj; }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0 -> {
                MainActivity x = (MainActivity) this.target;
                InterstitialAd interstitialAd = x.interstitialAd;
                // With no ad loaded, the pending game action runs at once with false, so play goes
                // on without the ad.
                if (interstitialAd != null) {
                    interstitialAd.show(x);
                } else {
                    Logger.log("The interstitial ad wasn't ready yet.");
                    x._gameView.runPendingAction(false);
                }
            }
            case 1 -> {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                // The delegate worker's class name comes from the input data under this fixed key.
                String className = worker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                k_2 failure;
                // A null or empty class name gives the failure result here; that result is
                // delivered after the if/else.
                if (TextUtils.isEmpty(className)) {
                    o_2.c().b(ConstraintTrackingWorker.p, "No worker to delegate to.");
                    failure = new k_2();
                } else {
                    // Asks the worker factory to build the delegate from the class name and keeps
                    // the result on the worker, where the result poster below can reach it.
                    if ((worker.o = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.k)) != null) {
                        // Looks up this worker's own WorkSpec by its id; when none exists the work
                        // ends at once with a new k_2.
                        WorkSpec workSpec = WorkerRegistry.getInstance(worker.getApplicationContext()).database.workSpecDao().getWorkSpec(worker.getId().toString());
                        if (workSpec == null) {
                            k_2 missingSpec = new k_2();
                            worker.n.i(missingSpec);
                            return;
                        }
                        // Tracks constraints for only this one spec, so constraintsMet can answer
                        // for this worker's id.
                        ConstraintChecker checker = new ConstraintChecker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
                        checker.updateWorkSpecs(Collections.singletonList(workSpec));
                        if (checker.constraintsMet(worker.getId().toString())) {
                            o_2.c().a(ConstraintTrackingWorker.p, NameUtil.concat2("Constraints met for delegate ", className));
                            try {
                                // Starts the delegate and returns; once its future completes,
                                // ResultPoster kind 4 runs on the background executor and settles
                                // the outcome.
                                ListenableFuture startWork = worker.o.startWork();
                                startWork.addListener(new ResultPoster(worker, startWork, 4), worker.getBackgroundExecutor());
                                return;
                            } catch (Throwable th) {
                                o_2 logger = o_2.c();
                                String tag = ConstraintTrackingWorker.p;
                                logger.a(tag, NameUtil.concat3("Delegated worker ", className, " threw exception in startWork."), th);
                                Object lock = worker.l;
                                // The flag is read while holding the worker's lock object, so the
                                // check is ordered with any code that sets it under the same lock;
                                // it decides between a retry and a failure.
                                synchronized (lock) {
                                    if (worker.m) {
                                        o_2.c().a(tag, "Constraints were unmet, Retrying.");
                                        l_2 retry = new l_2();
                                        worker.n.i(retry);
                                    } else {
                                        k_2 delegateFailure = new k_2();
                                        worker.n.i(delegateFailure);
                                    }
                                    return;
                                }
                            }
                        }
                        // Unmet constraints request a retry rather than fail, as the log line
                        // states.
                        o_2.c().a(ConstraintTrackingWorker.p, NameUtil.concat3("Constraints not met for delegate ", className, ". Requesting retry."));
                        l_2 retry = new l_2();
                        worker.n.i(retry);
                        return;
                    }
                    // Reached when the factory returned no delegate.
                    o_2.c().a(ConstraintTrackingWorker.p, "No worker to delegate to.");
                    failure = new k_2();
                }
                // Shared exit for both failure paths above.
                worker.n.i(failure);
            }
            case 2 -> {
                MigrationHelper helper = (MigrationHelper) this.target;
                // Sets the client state to 0 before reporting, then reports the fixed error result
                // and passes that same result to deliverResult.
                helper.client.setState(0);
                ResponseInfo d = ErrorCodes.errorResult;
                BillingConnector client = helper.client;
                client.report(24, 6, d);
                helper.deliverResult(d);
            }
            case 3 -> {
                // Wraps another Runnable so that an Exception from it is logged under the Executor
                // tag instead of leaving the thread; Errors are not caught and still propagate.
                try {
                    ((Runnable) this.target).run();
                } catch (Exception e) {
                    Logger.logError("Executor", "Background execution failure.", e);
                }
            }
            case 4 -> {
                AutoScroller autoScroller = (AutoScroller) this.target;
                // On each frame this branch restarts the ramp if asked, stops when the ramp-down
                // has finished or shouldAnimate refuses, and otherwise scrolls once and reposts
                // itself.
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    ScrollRamp scroller = autoScroller.scroller;
                    // A reset restarts the timing: startTime and deltaTime both take the current
                    // time, and a stopTime of -1 means no stop has been requested yet.
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.stopTime = -1L;
                        scroller.deltaTime = startTime;
                        scroller.stopValue = 0.5F;
                    }
                    // Stops once stopTime is set and rampDownDuration has passed since it, or as
                    // soon as shouldAnimate is false. For example, with stopTime 1000 and
                    // rampDownDuration 500 it stops at any time after 1500. Clearing animating
                    // ends the repost loop.
                    if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        boolean needsCancel = autoScroller.needsCancel;
                        View targetView = autoScroller.targetView;
                        // Sends one synthetic cancel event to the target view on the first frame
                        // after needsCancel is set, then recycles the event.
                        if (needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // 3 is ACTION_CANCEL
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means the ramp was never started, so no elapsed time
                        // can be measured.
                        if (scroller.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.valueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scroller.deltaTime;
                        scroller.deltaTime = currentAnimationTimeMillis;
                        // value*4 - 4*value² equals 4v(1-v): 0 at v=0 and v=1 and 1 at v=0.5. For
                        // example, elapsed 16 ms, value 0.5 and speed 2 give 16*1*2 = 32, and the
                        // int cast truncates toward zero.
                        int scrollDelta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.speed);
                        autoScroller.listView.scrollListBy(scrollDelta);
                        Field cachedField = DropReceiver.cachedField;
                        // Reposts this same instance for the next animation frame, so the loop
                        // runs until animating becomes false.
                        targetView.postOnAnimation(this);
                    }
                }
            }
            case 5 -> ((DragHelper) this.target).setDragState(0);
            case 6 -> {
                // Two framework exceptions are swallowed when their message matches exactly: the
                // one raised after state save and the null-handler one. Any other exception, or
                // either type with a different message, is rethrown.
                try {
                    j_2.a((j_2) this.target);
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
            }
            case 7 -> {
                g_2 transition = (g_2) this.target;
                transition.b.endViewTransition(transition.c);
                transition.d.a();
            }
            case 8 -> {
                T_2.a((ArrayList) this.target, 4);
            }
            case 9 -> {
                p_2 dismissTarget = (p_2) this.target;
                dismissTarget.mOnDismissListener.onDismiss(dismissTarget.mDialog);
            }
            case 10 -> {
                ((Fragment) this.target).startPostponedEnterTransition();
            }
            case 11 -> {
                ((I_2) this.target).o();
                throw null;
            }
            case 12 -> this.flushPendingResult();
            case 13 -> {
                // Builds the alert on the renderer's activity from the ConfirmDialog's four
                // strings. The positive button gets DialogClickHandler kind 1 and the negative
                // button kind 0, both holding this runnable.
                AlertDialog.Builder builder = new AlertDialog.Builder(AppState.renderer.getActivity());
                ConfirmDialog s = (ConfirmDialog) this.target;
                // The shown dialog is stored in s.dialog and then set not to cancel on outside
                // taps, so a tap outside it does not close it.
                s.dialog = builder.setTitle((String) s.title).setMessage((String) s.message).setPositiveButton((String) s.positiveLabel, new DialogClickHandler(this, 1)).setNegativeButton((String) s.negativeLabel, new DialogClickHandler(this, 0)).show();
                ((AlertDialog) s.dialog).setCanceledOnTouchOutside(false);
            }

            case 14 -> {
                // Creates the spinner, sets its adapter, background, zero padding and selection
                // listener, and exposes it as the control's view.
                Spinner spinner = new Spinner(AppState.renderer.getContext());
                ((SpinnerControl) this.target).spinner = spinner;
                spinner.setAdapter(((SpinnerControl) this.target).adapter);
                ((SpinnerControl) this.target).spinner.setBackgroundResource(2131165341);
                ((SpinnerControl) this.target).spinner.setPadding(0, 0, 0, 0);
                ((SpinnerControl) this.target).spinner.setOnItemSelectedListener(new ItemSelectionListener(this, 0));
                ((SpinnerControl) this.target).view = ((SpinnerControl) this.target).spinner;
                // A new instance with the same target and kind 15 applies visible and interactive
                // to the new view on the UI thread; that branch casts the same target to
                // ViewComponent.
                AppState.renderer.getActivity().runOnUiThread(new DispatchRunnable(this.target, 15));
            }
            // true maps to VISIBLE and false to INVISIBLE, so a hidden view still takes its layout
            // space.
            case 15 -> {
                ((ViewComponent) this.target).view.setVisibility(((ViewComponent) this.target).visible ? View.VISIBLE : View.INVISIBLE);
                ((ViewComponent) this.target).view.setEnabled(((ViewComponent) this.target).interactive);
            }
            case 16 -> {
                WorkTask p = (WorkTask) this.target;
                // p.second holds the server reply code as text; null means no reply and is shown
                // as error -10.
                final String third = (String) p.second;
                if (third == null) {
                    String title = HttpPoster.getErrorTitle(-10);
                    String message = HttpPoster.getErrorMessage(-10);
                    GameView.showAlert(title, message);
                } else {
                    // Non-numeric text makes parseInt throw out of run().
                    int value = Integer.parseInt(third);
                    // -99 shows the thank_you and check_app_version texts and deletes the file
                    // held in p.first; any other code shows its own error title and message.
                    if (value == -99) {
                        String message = AppState.primaryLayer.get("thank_you") + " " + AppState.primaryLayer.get("check_app_version");
                        GameView.showAlert("", message);
                        ((File) p.first).delete();
                    } else {
                        String title = HttpPoster.getErrorTitle(value);
                        String message = HttpPoster.getErrorMessage(value);
                        GameView.showAlert(title, message);
                    }
                }
            }
            case 17 -> {
                SaveLoadDialogActivity mainActivity = (SaveLoadDialogActivity) this.target;
                Toast.makeText(mainActivity.getApplicationContext(), ((Resources) AppState.primaryLayer.resources).getString(2131755702), Toast.LENGTH_SHORT).show();
            }
            case 18 -> {
                SettleScheduler settleScheduler = (SettleScheduler) this.target;
                // Clears posted before anything else so that schedule can post again. While the
                // drag helper is still settling, the same pending value is rescheduled; otherwise
                // it is passed to C only when L_3 is 2.
                settleScheduler.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleScheduler.behavior;
                DragHelper viewDragHelper = bottomSheetBehavior.M;
                if (viewDragHelper == null || !viewDragHelper.isSettling()) {
                    if (bottomSheetBehavior.L_3 == 2) {
                        bottomSheetBehavior.C(settleScheduler.pendingValue);
                    }
                } else {
                    settleScheduler.schedule(settleScheduler.pendingValue);
                }
            }
            case 19 -> {
                ((ToggleDrawable) this.target).refresh(true);
                ((ToggleDrawable) this.target).invalidateSelf();
            }
            case 20 -> {
                FastScrollBar fastScrollBar = (FastScrollBar) this.target;
                int state = fastScrollBar.animationState;
                ValueAnimator valueAnimator = fastScrollBar.animator;
                // State 1 cancels the running animator first, state 2 goes straight on, and any
                // other state leaves everything alone.
                if (state == 1) {
                    valueAnimator.cancel();
                } else if (state != 2) {
                    return;
                }

                fastScrollBar.animationState = 3;
                // Both states then animate from the current animated value down to 0 over 500 ms
                // and mark state 3. Starting from the current value avoids a jump when an earlier
                // animation was cut off midway.
                valueAnimator.setFloatValues(new float[]{(Float) valueAnimator.getAnimatedValue(), 0.0F});
                valueAnimator.setDuration(500);
                valueAnimator.start();
            }
            case 21 -> {
                // Runs the animator's pending removals, moves, changes and additions as staggered
                // phases, then clears s0 on the RecyclerView.
                RecyclerView recyclerView = (RecyclerView) this.target;
                ItemAnimatorBase itemAnimator = recyclerView.R;
                if (itemAnimator != null) {
                    ItemAnimatorImpl defaultItemAnimator = (ItemAnimatorImpl) itemAnimator;
                    ArrayList removals = defaultItemAnimator.pendingRemovals;
                    boolean removalsPending = !removals.isEmpty();
                    ArrayList moves = defaultItemAnimator.pendingMoves;
                    boolean movesPending = !moves.isEmpty();
                    ArrayList changes = defaultItemAnimator.pendingChanges;
                    boolean changesPending = !changes.isEmpty();
                    ArrayList additions = defaultItemAnimator.pendingAdditions;
                    boolean additionsPending = !additions.isEmpty();
                    // Nothing is animated when all four pending lists are empty.
                    if (removalsPending || movesPending || additionsPending || changesPending) {
                        Iterator iterator = removals.iterator();
                        long removeDuration;
                        // removeDuration is read on every pass, before the exit test, so it is set
                        // even when there are no removals; the later delays rely on it.
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            removeDuration = defaultItemAnimator.removeDuration;
                            if (!hasNext) {
                                break;
                            }
                            AnimatedViewHolder vh = (AnimatedViewHolder) iterator.next();
                            View view = vh.itemView;
                            ViewPropertyAnimator animator = view.animate();
                            // Each removed holder is recorded in removeAnimations and faded to
                            // alpha 0 over removeDuration; RemoveAnimationListener receives the
                            // end of that fade.
                            defaultItemAnimator.removeAnimations.add(vh);
                            animator.setDuration(removeDuration).alpha(0.0F).setListener(new RemoveAnimationListener(defaultItemAnimator, vh, animator, view)).start();
                        }

                        removals.clear();
                        if (movesPending) {
                            // Moves are copied into a batch registered in movesList and the
                            // pending list is emptied, so moves queued during the animation do not
                            // join this batch.
                            ArrayList moveBatch = new ArrayList<>();
                            moveBatch.addAll(moves);
                            defaultItemAnimator.movesList.add(moveBatch);
                            moves.clear();
                            BatchRunner runner = new BatchRunner(defaultItemAnimator, moveBatch, 0);
                            // While removals run, moves start removeDuration later, posted on the
                            // first entry's view; otherwise they start at once. get(0) is valid
                            // because movesPending guarantees at least one entry.
                            if (removalsPending) {
                                View view = ((MoveEntry) moveBatch.get(0)).holder.itemView;
                                Field cachedField = DropReceiver.cachedField;
                                view.postOnAnimationDelayed(runner, removeDuration);
                            } else {
                                runner.run();
                            }
                        }

                        // Changes follow the same pattern as moves, with BatchRunner mode 1 and
                        // the changesList registry.
                        if (changesPending) {
                            ArrayList changeBatch = new ArrayList<>();
                            changeBatch.addAll(changes);
                            defaultItemAnimator.changesList.add(changeBatch);
                            changes.clear();
                            BatchRunner runner = new BatchRunner(defaultItemAnimator, changeBatch, 1);
                            if (removalsPending) {
                                View view = ((ChangeEntry) changeBatch.get(0)).holder.itemView;
                                Field cachedField = DropReceiver.cachedField;
                                view.postOnAnimationDelayed(runner, removeDuration);
                            } else {
                                runner.run();
                            }
                        }

                        if (additionsPending) {
                            ArrayList additionBatch = new ArrayList<>();
                            additionBatch.addAll(additions);
                            defaultItemAnimator.additionsList.add(additionBatch);
                            additions.clear();
                            BatchRunner runner = new BatchRunner(defaultItemAnimator, additionBatch, 2);
                            // Additions start at once only when no other phase is pending.
                            if (!removalsPending && !movesPending && !changesPending) {
                                runner.run();
                            } else {
                                // additions wait for removals, then for the longer of moves and changes
                                long removeDelay = !removalsPending ? 0L : removeDuration;
                                // For example, removeDuration 120, moveDuration 250 and
                                // changeDuration 250 with every phase pending give 250 + 120 = 370
                                // ms. Removals alone with additions give 0 + 120.
                                long totalDelay = Math.max(movesPending ? defaultItemAnimator.moveDuration : 0L, changesPending ? defaultItemAnimator.changeDuration : 0L) + removeDelay;
                                View view = ((AnimatedViewHolder) additionBatch.get(0)).itemView;
                                Field cachedField = DropReceiver.cachedField;
                                view.postOnAnimationDelayed(runner, totalDelay);
                            }
                        }
                    }
                }

                // Reset whether or not an animator was set or anything ran.
                recyclerView.s0 = false;
            }
            case 22 -> {
                ((StaggeredGridLayoutManager) this.target).C0();
            }
            case 23 -> this.runInvalidationCheck();
            case 24 -> {
                ((StateView) this.target).stateRunnable = null;
                ((StateView) this.target).drawableStateChanged();
            }
            case 25 -> {
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // The keyboard is shown only while p is set, and p is then cleared, so later runs
                // do nothing until it is set again.
                if (searchAutoComplete.p) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.p = false;
                }
            }
            case 26 -> {
                // Opens the toolbar's overflow menu only when both the menu view and its presenter
                // exist; otherwise nothing happens.
                ActionMenuView actionMenuView = ((Toolbar) this.target).k;
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.C;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
            }
            default -> {
                // Any kind not listed above performs a click on textInputLayout.m.q and snaps its
                // drawables to their current state without a transition.
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                View view = textInputLayout.m.q;
                view.performClick();
                view.jumpDrawablesToCurrentState();
            }
        }

    }

    /**
     * Takes the pending value and stores k_3 in its place while holding lock a, then calls e with
     * the taken value after the lock is released.
     */
    private void flushPendingResult() {
        final Object pendingResult2;
        synchronized (((A_2) this.target).a) {
            pendingResult2 = ((A_2) this.target).f;
            ((A_2) this.target).f = A_2.k_3;
        }
        ((A_2) this.target).e(pendingResult2);
    }

    /**
     * Holds the read side of the database close lock while it checks initialization, consumes
     * pendingRefresh, skips a pass while a transaction is open and reads the invalidated ids. With
     * write-ahead logging, the read runs in its own transaction.
     */
    private void runInvalidationCheck() {
        final RefreshTracker tracker = (RefreshTracker) this.target;
        final Lock readLock = tracker.database.closeLock.readLock();
        Set queryInvalidatedTableIds = null;
        try {
            readLock.lock();
            if (!tracker.ensureInitialized()) {
                return;
            }
            // compareAndSet from true to false lets only one run handle each refresh request; a
            // concurrent run sees false and returns.
            if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                return;
            }
            // An open transaction on the writable database ends this pass; pendingRefresh has
            // already been cleared at this point.
            if (((SQLiteDatabase) tracker.database.openHelper.getWritableDatabase().sqLiteDatabase).inTransaction()) {
                return;
            }
            if (tracker.database.writeAheadLogging) {
                final WritableDatabase writableDb = tracker.database.openHelper.getWritableDatabase();
                writableDb.beginTransaction();
                try {
                    queryInvalidatedTableIds = this.queryInvalidatedTableIds();
                    writableDb.setTransactionSuccessful();
                }
                finally {
                    writableDb.endTransaction();
                }
            } else {
                queryInvalidatedTableIds = this.queryInvalidatedTableIds();
            }
        }
        catch (IllegalStateException | SQLiteException ex) {
            // A closed or failing database is logged and treated as no changes, because the id set
            // stays null.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex);
        }
        finally {
            // Releases the read lock on every path, including the early returns.
            readLock.unlock();
        }
        // Observers are visited only when at least one id was read.
        if (queryInvalidatedTableIds == null || queryInvalidatedTableIds.isEmpty()) {
            return;
        }
        synchronized (tracker.observerMap) {
            final Iterator iterator = tracker.observerMap.iterator();
            if (iterator.hasNext()) {
                ((Map.Entry) iterator.next()).getValue();
                throw null;
            }
        }
    }

    /**
     * Collects column 0 of every row flagged invalidated = 1 into a set and closes the cursor even
     * on error. cleanupStatement runs only when at least one id was found. An empty result returns
     * an empty set, never null.
     */
    public HashSet queryInvalidatedTableIds() {
        HashSet integers = new HashSet<Integer>();
        final Cursor cursor = ((RefreshTracker) this.target).database.query(new SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 5));
        try {
            while (cursor.moveToNext()) {
                // Repeated ids collapse in the HashSet.
                integers.add(cursor.getInt(0));
            }
        }
        finally {
            cursor.close();
        }
        if (!integers.isEmpty()) {
            ((RefreshTracker) this.target).cleanupStatement.executeUpdate();
        }
        return integers;
    }
}
