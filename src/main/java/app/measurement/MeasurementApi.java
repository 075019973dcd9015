/*
 * Wraps the platform MeasurementManager in calls that either finish at once or suspend until the
 * system answers. Each working method builds a PendingCall around the completion and prepares it.
 * It passes the manager a DispatchExecutor(0), so callbacks run inline on the delivering thread,
 * plus an AppContext around the call as the outcome receiver. It then returns call.getResult(),
 * which is either the SuspensionState marker, while the answer is still pending, or the delivered
 * value.
 */
package app.measurement;

import outcome.AppContext;

import pending.PendingCall;

import results.NoResult;

import resume.Resumable;

import suspension.SuspensionState;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import androidx.fragment.app.A_2;

public final class MeasurementApi {

    public final MeasurementManager measurementManager;

    public MeasurementApi(Context context) {
        // getSystemService(Class) yields null where the platform offers no MeasurementManager, and
        // that null is stored as is.
        Object systemService = context.getSystemService(MeasurementManager.class);
        MeasurementManager mMeasurementManager = (MeasurementManager) systemService;
        this.measurementManager = mMeasurementManager;
    }

    public Object registerWebSource(WebSourceRequest webSourceRequest, Resumable completion) {
        new PendingCall(A_2.w(completion)).prepare();
        MeasurementRequests.newWebSourceRequest();
        throw null;
    }

    public Object getApiStatus(Resumable completion) {
        PendingCall call = new PendingCall(A_2.w(completion));
        call.prepare();
        // The status reaches the PendingCall through the AppContext receiver, and type 0 of
        // DispatchExecutor runs that callback inline.
        this.measurementManager.getMeasurementApiStatus(new DispatchExecutor(0), new AppContext(call));
        Object result = call.getResult();
        return result;
    }

    public Object registerSource(Uri attributionSource, InputEvent inputEvent, Resumable completion) {
        PendingCall call = new PendingCall(A_2.w(completion));
        call.prepare();
        this.measurementManager.registerSource(attributionSource, inputEvent, new DispatchExecutor(0), new AppContext(call));
        Object result = call.getResult();
        SuspensionState suspended = SuspensionState.COROUTINE_SUSPENDED;
        // Registration has no useful value: the suspension marker passes through so the caller
        // waits, and an already finished call yields NoResult.VALUE whatever the receiver
        // delivered.
        if (result == suspended) {
            return result;
        }
        return NoResult.VALUE;
    }

    public Object registerTrigger(Uri uri, Resumable completion) {
        PendingCall call = new PendingCall(A_2.w(completion));
        call.prepare();
        // Same flow as registerSource, without an input event.
        this.measurementManager.registerTrigger(uri, new DispatchExecutor(0), new AppContext(call));
        Object result = call.getResult();
        SuspensionState suspended = SuspensionState.COROUTINE_SUSPENDED;
        if (result == suspended) {
            return result;
        }
        return NoResult.VALUE;
    }

    public Object deleteRegistrations(DeletionRequest request, Resumable completion) {
        new PendingCall(A_2.w(completion)).prepare();
        MeasurementRequests.newDeletionRequest();
        throw null;
    }

    public Object registerWebTrigger(WebTriggerRequest webTriggerRequest, Resumable completion) {
        new PendingCall(A_2.w(completion)).prepare();
        MeasurementRequests.newWebTriggerRequest();
        throw null;
    }
}
