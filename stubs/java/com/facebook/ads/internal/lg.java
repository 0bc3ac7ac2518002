// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): view helpers.
package com.facebook.ads.internal;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

public class lg {
    // the screen's density
    public static final float b = Resources.getSystem().getDisplayMetrics().density;

    public static void a(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void a(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
