/*
 * Runs one of many small jobs from a single Runnable. The kind fixed at construction picks a
 * branch of run, and the untyped slots first, second and third carry that branch's arguments, cast
 * back to their real types only when run executes. Branches cover work-spec tracking and worker
 * start and finish, billing calls, a view animation, re-laying out game components, uploading an
 * error log and toggling constraint proxy receivers. Callers must put objects of the types the
 * chosen branch casts to in the right slots, or run throws ClassCastException. Constructors differ
 * in which argument lands in which slot.
 */
package app.dispatch;

import app.core.Localizer;
import app.dialog.AlertDialog2;

import app.model.WorkSpec;

import app.billing.ErrorCodes;
import app.billing.BillingClientImpl;
import app.billing.BillingResult;
import app.billing.BillingClientImplV2;
import app.billing.ConsumeParams;
import app.billing.ConstraintState;
import app.billing.WorkRequest;

import app.support.ViewCompat;
import app.support.ViewAnimatorHolder;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;
import androidx.work.Logger;

import app.draw.AppState;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.HttpPoster;
import app.draw.RandomSource;
import app.draw.SpinnerControl;
import app.draw.ViewComponent;

import app.emoji.ResultPoster;
import app.ads.DispatchRunnable;
import worker.ComponentToggler;
import app.data.ApiDropPayload;
import app.future.FutureSetter;
import app.callback.ResultCallback;
import app.util.Supplier;
import app.work.WorkCallback;
import app.work.WorkerRegistry;
import app.work.WorkerRunner;
import app.concurrent.ListenableFuture;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class WorkTask implements Runnable {
	public Object first;

	public Object second;

	public Object third;
	/**
	 * Values 0 to 12 each have their own case; any other value takes the default branch, which
	 * updates the constraint proxy receivers.
	 */
	public final int kind;

	public WorkTask(int kind) {
		this.kind = kind;
	}

	@Override
	public final void run() {
		boolean z = true;
		switch (this.kind) {
			case 0:
				// Looks up the spec by the id in second; only a found spec whose b() is true gets
				// registered, otherwise the task does nothing.
				WorkSpec workSpec = ((WorkDatabase) this.first).n().h((String) this.second);
				if (workSpec != null && workSpec.b()) {
					// The map, the tracked list and the tracker update all happen under the
					// stage's lock, so code holding the same lock sees them change together.
					synchronized (((Stage) this.third).lock) {
						((Stage) this.third).workSpecById.put((String) this.second, workSpec);
						((Stage) this.third).trackedWorkSpecs.add(workSpec);
						Stage stage = (Stage) this.third;
						stage.constraintsTracker.update(stage.trackedWorkSpecs);
					}
					return;
				}
				return;
			case 1:
				((WorkerRegistry) this.first).processor.startWork((String) this.second, (AlertDialog2) this.third);
				return;
			case 2:
				Object obj = null;
				try {
					// A failing callable is swallowed and leaves obj null, so the callback is
					// still posted, with null as its result.
					obj = ((Callable) this.first).call();
				} catch (Exception unused) {
				}
				((Handler) this.third).post(new ResultPoster((ResultCallback) (Supplier) this.second, obj, 3, false));
				return;
			case 3:
				// Reports a fixed error result: it goes to x with the codes 24 and 4, then to the
				// listener in second.
				BillingResult billingResult = ErrorCodes.ERROR_RESULT;
				((BillingClientImpl) this.first).x(24, 4, billingResult);
				String token = ((ConsumeParams) this.third).l;
				((RandomSource) this.second).onResult(billingResult);
				return;
			case 4:
				((BillingClientImplV2) this.first).executeRequest((WorkRequest) this.second, (ConstraintState) this.third);
				return;
			case 5:
				((BillingClientImplV2) this.first).consumeAsync((ConsumeParams) this.second, (RandomSource) this.third);
				return;
			case 6:
				((BillingClientImplV2) this.first).processParams((ConsumeParams) this.second, (Localizer) this.third);
				return;
			case 7:
				ViewCompat.h((View) this.first, (Localizer) this.second);
				((ValueAnimator) this.third).start();
				return;
			case 8:
				// The first list holds components to remove: each one leaves extraSprites, and its
				// view, if any, leaves the layout.
				ComponentList componentList = (ComponentList) this.first;
				if (componentList.items.size() != 0) {
					GameView gameView = (GameView) this.third;
					// Walks from the last index down to 0 and skips null entries.
					for (int size = componentList.items.size() - 1; size >= 0; --size) {
						ViewComponent viewComponent = (ViewComponent) componentList.get(size);
						if (viewComponent != null) {
							gameView.extraSprites.remove(viewComponent);
							View view = viewComponent.getView();
							if (view != null) {
								gameView.getLayout().removeView(view);
							}
						}
					}
				}
				// The second list holds components to place again: each view is removed and then
				// added back with params scaled to the current viewScale and margins.
				ComponentList componentList2 = (ComponentList) this.second;
				if (componentList2.items.size() != 0) {
					GameView gameView2 = (GameView) this.third;
					for (int size2 = componentList2.items.size() - 1; size2 >= 0; --size2) {
						ViewComponent viewComponent2 = (ViewComponent) componentList2.get(size2);
						if (viewComponent2 != null) {
							View view2 = viewComponent2.getView();
							if (view2 != null) {
								gameView2.getLayout().removeView(view2);
								gameView2.extraSprites.remove(viewComponent2);
								if (viewComponent2 instanceof SpinnerControl) {
									((SpinnerControl) viewComponent2).spinner.setPadding(0, 0, 0, 0);
								}
								// For example, a 100 by 40 component at (10, 20) with viewScale
								// 1.5 and margins 8 and 4 gets size 150 by 60, leftMargin 10*1.5+8
								// = 23 and topMargin 20*1.5+4 = 34; the int casts drop any
								// fraction.
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (viewComponent2.getWidth() * gameView2.viewScale), (int) (viewComponent2.getHeight() * gameView2.viewScale));
								layoutParams.leftMargin = (int) ((viewComponent2.getX() * gameView2.viewScale) + gameView2.viewMarginX);
								layoutParams.topMargin = (int) ((viewComponent2.getY() * gameView2.viewScale) + gameView2.viewMarginY);
								gameView2.getLayout().addView(view2, layoutParams);
								// Because the view was removed just before, addView does not get a
								// child that still has this parent, and the component is listed in
								// extraSprites only once.
								gameView2.extraSprites.add(viewComponent2);
							}
						}
					}
				}
				return;
			case 9:
				// Uploads the saved error log, then hands the response back on the main thread
				Handler handler = new Handler(Looper.getMainLooper());
				// The log file is kept in first, a slot that kind 9 otherwise leaves empty.
				this.first = new File(((GameView) this.third).getContext().getFilesDir(), "valrevex_error_log.txt");
				StringBuilder sb = new StringBuilder();
				Object obj2 = null;
				try {
					BufferedReader bufferedReader = new BufferedReader(new FileReader((File) this.first));
					while (true) {
						String readLine = bufferedReader.readLine();
						if (readLine == null) {
							break;
						}
						sb.append(readLine);
						sb.append("\n");
					}
					bufferedReader.close();
				} catch (Exception unused2) {
					// A read failure leaves the result null but still posts DispatchRunnable 16
					// with this task, so the main-thread step runs with second set to null.
					this.second = obj2;
					handler.post(new DispatchRunnable(this, 16));
					return;
				}
				HttpPoster httpPoster = new HttpPoster();
				// The report.server system property can replace the default host; the receiver
				// path is always appended.
				httpPoster.setUrl(System.getProperty("report.server", "https://reports.example") + "/cgi-bin/tool/error_report_receiver.cgi");
				httpPoster.encoding = "UTF-8";
				ApiDropPayload payload = new ApiDropPayload(28);
				String m = AppState.dialogs.getString("tweet_tag");
				// The app name is the tweet_tag text from its second character up to the first
				// space (char 32), so "#Name more" gives "Name"; with no space, indexOf returns -1
				// and substring throws.
				payload.put("app_name", m.substring(1, m.indexOf(32)));
				payload.put("date", new Date().toString());
				payload.put("model", Build.MODEL);
				payload.put("os_version", Build.VERSION.RELEASE);
				payload.put("data", sb.toString());
				obj2 = httpPoster.post(payload);
				// The post result goes in second, and this task is handed to the main thread
				// through DispatchRunnable 16.
				this.second = obj2;
				handler.post(new DispatchRunnable(this, 16));
				return;
			case 10:
				try {
					// z starts true, so an interrupted or failed future still reports true to
					// onExecuted.
					z = ((Boolean) ((ListenableFuture) this.third).get()).booleanValue();
				} catch (InterruptedException | ExecutionException unused3) {
				}
				((WorkCallback) this.first).onExecuted((String) this.second, z);
				return;
			case 11:
				FutureSetter setter = (FutureSetter) this.second;
				WorkerRunner workerRunner = (WorkerRunner) this.third;
				try {
					((ListenableFuture) this.first).get();
					Logger.c().a(WorkerRunner.TAG, "Starting work for " + workerRunner.spec.name);
					// The worker's future is kept on the runner and also set on the setter, so the
					// setter completes when the worker does.
					workerRunner.workFuture = workerRunner.worker.startWork();
					setter.setFuture(workerRunner.workFuture);
					return;
				} catch (Throwable th) {
					setter.setException(th);
					return;
				}
			case 12:
				String str = (String) this.second;
				WorkerRunner workerRunner2 = (WorkerRunner) this.third;
				try {
					// A null result is only logged, without being stored; a non-null result is
					// stored on the runner. Cancellation and failure are logged under the name in
					// second.
					androidx.work.n_2 result = (androidx.work.n_2) ((FutureSetter) this.first).get();
					if (result == null) {
						Logger.c().b(WorkerRunner.TAG, workerRunner2.spec.name + " returned a null result. Treating it as a failure.");
					} else {
						Logger.c().a(WorkerRunner.TAG, String.format("%s returned a %s result.", workerRunner2.spec.name, result));
						workerRunner2.result = result;
					}
				} catch (CancellationException e) {
					Logger.c().d(WorkerRunner.TAG, str + " was cancelled", e);
				} catch (InterruptedException | ExecutionException e2) {
					Logger.c().b(WorkerRunner.TAG, str + " failed because it threw an exception/error", e2);
				} finally {
					// Being in finally, onWorkFinished runs on every path: a result, null,
					// cancellation or failure.
					workerRunner2.onWorkFinished();
				}
				return;
			default:
				BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.third;
				Context context = (Context) this.second;
				Intent intent = (Intent) this.first;
				try {
					// Each flag defaults to false, so an intent missing an extra disables that
					// proxy receiver.
					boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
					boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
					boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
					boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
					Logger.c().a(ConstraintProxyUpdateReceiver.a, "Updating proxies: BatteryNotLowProxy enabled (" + booleanExtra + "), BatteryChargingProxy enabled (" + booleanExtra2 + "), StorageNotLowProxy (" + booleanExtra3 + "), NetworkStateProxy enabled (" + booleanExtra4 + ")");
					ComponentToggler.setComponentEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, booleanExtra);
					ComponentToggler.setComponentEnabled(context, ConstraintProxy$BatteryChargingProxy.class, booleanExtra2);
					ComponentToggler.setComponentEnabled(context, ConstraintProxy$StorageNotLowProxy.class, booleanExtra3);
					ComponentToggler.setComponentEnabled(context, ConstraintProxy$NetworkStateProxy.class, booleanExtra4);
					return;
				} finally {
					// finish sits in finally, so the broadcast's pending result is released even
					// when a toggle throws.
					pendingResult.finish();
				}
		}
	}

	/**
	 * Builds the kind 9 upload task; only third is set, holding the game view.
	 */
	public WorkTask(GameView gameView) {
		this.kind = 9;
		this.third = gameView;
	}

	/**
	 * Rotates the arguments: obj goes to third, obj2 to first and obj3 to second.
	 */
	public WorkTask(Object obj, Object obj2, Object obj3, int v0) {
		this.kind = v0;
		this.third = obj;
		this.first = obj2;
		this.second = obj3;
	}

	/**
	 * Keeps the arguments in order in first, second and third, unlike the four-argument form.
	 */
	public WorkTask(Object obj, Object obj2, Object obj3, int v0, boolean z) {
		this.kind = v0;
		this.first = obj;
		this.second = obj2;
		this.third = obj3;
	}

	/**
	 * Fixes kind 7 and stores the view, localizer and animator in first, second and third.
	 */
	public WorkTask(View view, ViewAnimatorHolder viewAnimatorHolder, Localizer localizer, ValueAnimator valueAnimator) {
		this.kind = 7;
		this.first = view;
		this.second = localizer;
		this.third = valueAnimator;
	}
}
