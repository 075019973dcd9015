package app.measurement;

import tasks.TaskExecutors;

import java.util.concurrent.Executor;

/** Runs tasks inline (type 0) or hands them to the shared task executor. */
public final class DispatchExecutor implements Executor {
    public final int type;

    public DispatchExecutor(int i) {
        this.type = i;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Type 0 runs the task synchronously on the calling thread; every other value hands it to
        // the shared task executor.
        switch (this.type) {
            case 0:
                runnable.run();
                return;
            default:
                TaskExecutors.getInstance().delegate.executor.execute(runnable);
                return;
        }
    }
}
