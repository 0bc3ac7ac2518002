// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): an ad action.
package com.facebook.ads.internal;

import android.content.Context;

public abstract class c {
    public final Context a;
    public final hh b;
    public final String c;

    public c(Context context, hh nativeAdDataModel, String activationCommand) {
        this.a = context;
        this.b = nativeAdDataModel;
        this.c = activationCommand;
    }

    public abstract void a();
}
