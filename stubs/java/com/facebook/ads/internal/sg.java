// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the video's poster plugin.
package com.facebook.ads.internal;

import android.content.Context;
import android.widget.ImageView;

public class sg extends ImageView {
    public String a;
    public oe b;

    public sg(Context context) {
        super(context);
    }

    public void a(String imageUrl, oe listener) {
        this.a = imageUrl;
        this.b = listener;
    }
}
