/*
 * Base for actions that end in a logged click. a() notifies the listener with c and then runs the
 * subclass's e(). a(Map, b_2) reports only when c is non-empty, through b.h for g subclasses and
 * b.c otherwise. With a listener it passes on the outcome and also calls d.a() when b_2.a(outcome)
 * is true; without one it logs through b.m with leave and back times of -1 and outcome
 * CANNOT_TRACK. The log line is written in every case.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class i extends c {
    public final n d;
    public final boolean e;

    public i(Context context, hh nativeAdDataModel, String activationCommand,
             @Nullable n listener, boolean trackingEnabled) {
        super(context, nativeAdDataModel, activationCommand);
        this.d = listener;
        this.e = trackingEnabled;
    }

    @Override
    public final void a() {
        if (d != null) {
            d.a(c);
        }
        e();
    }

    public final void a(Map<String, String> extraHandlerExtras, @Nullable b_2 outcome) {
        if (!TextUtils.isEmpty(c)) {
            if (this instanceof g) {
                b.h(c, extraHandlerExtras);
            } else {
                b.c(c, extraHandlerExtras);
            }
            boolean notifyDismissed = b_2.a(outcome);

            if (d != null) {
                d.a(outcome);
                if (notifyDismissed) {
                    d.a();
                }
            } else {
                Map<String, String> dismissExtras = new HashMap<>();
                long emptyLeaveTime = -1L;
                dismissExtras.put("leave_time", Long.toString(emptyLeaveTime));
                dismissExtras.put("back_time", Long.toString(emptyLeaveTime));
                dismissExtras.put("outcome", b_2.CANNOT_TRACK.name());
                b.m(c, dismissExtras);
            }
        }

        kk.a(this.a, "Click logged");
    }

    /** Called from a() after the listener has been notified. */
    public abstract void e();

}
