// Stand-in for the Appnext SDK's NativeAdListener (not served; an ad service).
package com.appnext.nativeads;

import com.appnext.core.AppnextAdCreativeType;

public class NativeAdListener {
    public void onAdLoaded(NativeAd nativeAd, AppnextAdCreativeType creativeType) {
    }

    public void onError(NativeAd nativeAd, String error) {
    }
}
