/*
 * Ad listener that reacts only to load failures, writing the error's text as a warning under the
 * shared log tag.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.reflect.Logger;

public final class AdFailureLogger extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        String message = "receive ad failed (" + error + ").";
        Log.w(Logger.TAG, "****** " + message);
    }
}
