// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the video's overlay plugin.
package com.facebook.ads.internal;

import android.content.Context;
import android.view.View;

public class sh extends View {
    public sh(Context context) {
        super(context);
    }
}
