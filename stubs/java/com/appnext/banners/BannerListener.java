// Stand-in for the Appnext SDK's BannerListener (not served; an ad service).
package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;

public class BannerListener {
    public void onAdLoaded(String placementId, AppnextAdCreativeType creativeType) {
    }

    public void onError(String error) {
    }
}
