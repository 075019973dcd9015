// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A worker that delegates once its constraints are met.
package androidx.work.impl.workers;

import android.content.Context;
import java.util.UUID;
import java.util.concurrent.Executor;

public class ConstraintTrackingWorker {
	public static String p = "ConstraintTrkngWrkr";
	public Delegate o;
	public Object k;
	public Result n = new Result();
	public final Object l = new Object();
	public boolean m;
	public Context context;
	public Data getInputData() { return new Data(); }
	public Factory getWorkerFactory() { return new Factory(); }
	public Context getApplicationContext() { return context; }
	/**
	 * Gives a new random id on every call, unlike ListenableWorker, whose id stays fixed.
	 */
	public UUID getId() { return UUID.randomUUID(); }
	public Object getTaskExecutor() { return null; }
	public Executor getBackgroundExecutor() { return Runnable::run; }
	public static class Data { public String b(String key) { return null; } }
	public static class Factory { public Delegate a(Context context, String className, Object params) { return null; } }
	public static class Delegate { public concurrent.ListenableFuture startWork() { return null; } }
	public static class Result { public Object value; public void i(Object value) { this.value = value; } }
}
