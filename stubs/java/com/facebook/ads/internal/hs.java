// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a renderer's callback for its native ad.
package com.facebook.ads.internal;

import com.facebook.ads.NativeAd;

public interface hs {
    void a();

    void a(NativeAd nativeAd);

    void b();
}
