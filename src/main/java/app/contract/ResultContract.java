/*
 * Contract for a launch-and-return exchange: subclasses build the launch Intent from a request and
 * turn the result code and Intent into a value.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.A_2;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, IntentSenderRequest input);

    /**
     * Returns null by default.
     */
    public A_2 getSynchronousResult(Context context, IntentSenderRequest input) {
        return null;
    }

    public abstract Object parseResult(int i, Intent intent);
}
