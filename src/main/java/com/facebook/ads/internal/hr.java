/*
 * Pairs each public media cache flag with a long code. a(flag) finds the constant by linear search
 * and returns null when none matches, a null flag included.
 */
package com.facebook.ads.internal;

import com.facebook.ads.NativeAdBase;

public enum hr {
    NONE(0L, NativeAdBase.MediaCacheFlag.NONE),
    ALL(1L, NativeAdBase.MediaCacheFlag.ALL);

    public final long c;

    public final NativeAdBase.MediaCacheFlag d;

    private hr(long value, NativeAdBase.MediaCacheFlag flag) {
        this.c = value;
        this.d = flag;
    }

    public static hr a(NativeAdBase.MediaCacheFlag flag) {
        for (hr mediaCacheMode : values()) {
            if (mediaCacheMode.d == flag) {
                return mediaCacheMode;
            }
        }
        return null;
    }
}
