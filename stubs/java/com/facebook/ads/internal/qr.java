// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the view a video plays in.
package com.facebook.ads.internal;

import android.content.Context;
import android.view.View;

public class qr extends View {
    public a a;

    public qr(Context context) {
        super(context);
    }

    public void setViewImplInflationListener(a listener) {
        this.a = listener;
    }

    public interface a {
        void a();
    }
}
