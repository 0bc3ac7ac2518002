// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): debug logging.
package com.facebook.ads.internal;

import android.content.Context;
import android.util.Log;

public class kk {
    public static void a(Context context, String message) {
        Log.d("AudienceNetwork", message);
    }
}
