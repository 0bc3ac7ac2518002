// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): an ad size.
package com.facebook.ads.internal;

import com.facebook.ads.AdSize;

public enum ie {
    BANNER_320_50(AdSize.BANNER_320_50),
    INTERSTITIAL(AdSize.INTERSTITIAL),
    BANNER_HEIGHT_50(AdSize.BANNER_HEIGHT_50),
    BANNER_HEIGHT_90(AdSize.BANNER_HEIGHT_90),
    RECTANGLE_HEIGHT_250(AdSize.RECTANGLE_HEIGHT_250);

    private final AdSize size;

    ie(AdSize size) {
        this.size = size;
    }

    public int a() {
        return size.getWidth();
    }

    public int b() {
        return size.getHeight();
    }

    public AdSize c() {
        return size;
    }
}
