// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a native template's headline row.
package com.facebook.ads.internal;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class or extends LinearLayout {
    public or(Context context, ht nativeAd, hy theme) {
        super(context);
        TextView headline = new TextView(context);
        theme.c(headline);
        addView(headline);
    }
}
