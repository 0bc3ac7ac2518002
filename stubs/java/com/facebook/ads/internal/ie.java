// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): an ad size.
package com.facebook.ads.internal;

import com.facebook.ads.AdSize;

public enum ie {
    BANNER_320_50(320, 50, AdSize.BANNER_320_50),
    INTERSTITIAL(0, 0, AdSize.INTERSTITIAL),
    BANNER_HEIGHT_50(-1, 50, AdSize.BANNER_HEIGHT_50),
    BANNER_HEIGHT_90(-1, 90, AdSize.BANNER_HEIGHT_90),
    RECTANGLE_HEIGHT_250(-1, 250, AdSize.RECTANGLE_HEIGHT_250);

    // width and height in dp; -1: the screen's width
    private final int width;
    private final int height;
    private final AdSize size;

    ie(int width, int height, AdSize size) {
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    public AdSize c() {
        return size;
    }
}
