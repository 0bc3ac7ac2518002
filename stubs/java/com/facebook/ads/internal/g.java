// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the action that opens a link.
package com.facebook.ads.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class g extends i {
    public g(Context context, hh nativeAdDataModel, String link, n listener, boolean trackingEnabled) {
        super(context, nativeAdDataModel, link, listener, trackingEnabled);
    }

    @Override
    public void e() {
        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
