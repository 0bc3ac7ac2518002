// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a device-signal collector whose signals are not known here; it collects none.
package com.facebook.ads.internal;

import android.content.Context;

public class tv extends tm {
    public tv(Context context) {
    }

    public void a() {
    }
}
