// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a viewability check: tells its listener whether the view is shown.
package com.facebook.ads.internal;

import android.view.View;

public class sy {
    private final View view;
    private final a listener;

    public sy(View view, int minVisiblePercent, boolean checkFocus, a listener) {
        this.view = view;
        this.listener = listener;
    }

    // start checking
    public void a() {
        if (view.isShown()) listener.a();
        else listener.b();
    }

    // stop checking
    public void c() {
    }

    public void a(int initialDelayMillis) {
    }

    public void b(int intervalMillis) {
    }

    public interface a {
        void a();

        void b();
    }
}
