/*
 * Deferred action holding a target, a payload and an int, where kind picks what run() does with
 * them. It can post a foreground-service notification, send an intent-sender exception as an
 * intent with result code 0, call the bottom sheet behaviour's E with a view, set a TextView's
 * typeface and style, forward a navigation event, or pass the target intent to the payload's b.
 * The two general constructors differ only in argument order, so callers must match that order to
 * the casts run() makes for their kind.
 */
package app.dispatch;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import x0.h_2;

public final class ActionRunnable implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * Serves as the notification id, request code, typeface style or navigation event code,
     * depending on kind.
     */
    public final int requestCode;

    /**
     * Always kind 2, with the View stored as the payload and passed to E together with false.
     */
    public ActionRunnable(BottomSheetBehavior target, View payload, int requestCode) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.requestCode = requestCode;
    }

    public ActionRunnable(Object target, int requestCode, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((SystemForegroundService) target).mNotificationManager.notify(requestCode, (Notification) payload);
                return;
            case 1:
                {
                    // The exception travels under the activity-result contract's extra key,
                    // alongside the intent-sender-request action.
                    Intent intent = new Intent()
                            .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                            .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload);
                    ((androidx.activity.f_2) target).a(requestCode, 0, intent);
                    return;
                }
            case 2:
                ((BottomSheetBehavior) target).E((View) payload, false, requestCode);
                return;
            case 3:
                {
                    Typeface typeface = (Typeface) target;
                    int requestCode = this.requestCode;
                    ((TextView) payload).setTypeface(typeface, requestCode);
                    return;
                }
            case 4:
                ((n.f_2) target).l.onNavigationEvent(requestCode, (Bundle) payload);
                return;
            default:
                {
                    int requestCode = this.requestCode;
                    ((h_2) payload).b(requestCode, (Intent) target);
                    return;
                }
        }
    }

    /**
     * Takes the payload before the target, the reverse of the other four-argument constructor.
     */
    public ActionRunnable(Object payload, Object target, int requestCode, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.requestCode = requestCode;
    }
}
