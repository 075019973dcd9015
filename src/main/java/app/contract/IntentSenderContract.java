/*
 * Wraps an IntentSenderRequest in an Intent under a fixed action and extra key for launching. The
 * returned result code and data Intent come back wrapped in an ActivityResult.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

public final class IntentSenderContract extends ResultContract {
    @Override
    public final Intent createIntent(Context context, IntentSenderRequest input) {
        // The request goes in as a Parcelable extra, so the receiving side must read it back under
        // this same key.
        Intent putExtra = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input);
        return putExtra;
    }

    @Override
    public final Object parseResult(int i, Intent intent) {
        return new ActivityResult(i, intent);
    }
}
