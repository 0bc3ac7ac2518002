// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a video player.
package com.facebook.ads.internal;

import android.view.View;

public interface qo {
    View getVideoView();

    void a(qt reason);
}
