// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a controller of a MediaViewVideoRenderer.
package com.facebook.ads.internal;

import android.content.Context;

import com.facebook.ads.MediaViewVideoRenderer;

public interface dd {
    void a(Context context, MediaViewVideoRenderer videoRenderer, di container, int childType);
}
