/*
 * Deferred callback carrying one value and an int, where kind chooses what run() does. It can
 * cancel a foreground-service notification, report a font failure, walk a copied list of
 * callbacks, set a spinner selection, cap a text input's length, or smooth-scroll a RecyclerView.
 * run() casts value without checking, so its type must fit the kind.
 */
package app.dispatch;

import android.text.InputFilter;
import android.util.Log;

import androidx.fragment.app.A_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import app.draw.SpinnerControl;
import app.draw.TextInputControl;

import app.reflect.Logger;

import callbacks.FontCallback;

import payloads.ApiDropPayload;

import com.google.android.material.datepicker.l_2;

import h0.I_2;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRunnable implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final Object value;
    /**
     * Serves as the notification id, font failure reason, list mode, spinner index, maximum length
     * or scroll target position, depending on kind.
     */
    public final int position;

    /**
     * The list is copied, so later changes the caller makes to it do not change which entries
     * run() visits.
     */
    public CallbackRunnable(List list, int position, Throwable error) {
        kind = 3;
        Logger.checkNotNull(list, "initCallbacks cannot be null");
        this.value = new ArrayList(list);
        this.position = position;
    }

    public CallbackRunnable(Object value, int position, int kind) {
        this.kind = kind;
        this.value = value;
        this.position = position;
    }

    @Override
    public final void run() {
        int index = 0;
        int position = this.position;
        Object value = this.value;
        switch (kind) {
            case 0:
                ((SystemForegroundService) value).mNotificationManager.cancel(position);
                return;
            case 1:
                {
                    // A null callback on the payload drops the failure without any report.
                    FontCallback callback = (FontCallback) ((ApiDropPayload) value).callback;
                    if (callback != null) {
                        callback.onFailed(position);
                    }
                    return;
                }
            case 2:
                throw null;
            case 3:
                {
                    ArrayList list = (ArrayList) value;
                    int size = list.size();
                    // Only position 1 calls a() on each entry, in list order.
                    if (position != 1) {
                        for (; index < size; index++) {
                            ((androidx.emoji2.text.h_2) list.get(index)).getClass();
                        }
                    } else {
                        for (; index < size; index++) {
                            ((androidx.emoji2.text.h_2) list.get(index)).a();
                        }
                    }
                    return;
                }
            case 4:
                ((SpinnerControl) value).spinner.setSelection(position);
                return;
            case 5:
                {
                    // This single LengthFilter replaces any filters already set; for example,
                    // position 10 limits the text to 10 characters.
                    InputFilter[] filters = {new InputFilter.LengthFilter(position)};
                    ((TextInputControl) value).input.setFilters(filters);
                    return;
                }
            default:
                {
                    RecyclerView recyclerView = ((l_2) value).r;
                    // When the RecyclerView's E_2 flag is set, the scroll request is skipped
                    // entirely.
                    if (!recyclerView.E_2) {
                        I_2 layoutManager = recyclerView.mLayout;
                        // Without a layout manager, the request is logged as an error and dropped
                        // instead of throwing.
                        if (layoutManager == null) {
                            Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                        } else {
                            layoutManager.y0(recyclerView, position);
                        }
                    }
                    return;
                }
        }
    }

    public CallbackRunnable(androidx.activity.f_2 value, int position, A_2 host) {
        kind = 2;
        this.value = value;
        this.position = position;
    }
}
