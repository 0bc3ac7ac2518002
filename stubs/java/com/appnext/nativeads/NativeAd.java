// Stand-in for the Appnext SDK's NativeAd (not served; an ad service): a load reports "no ad".
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd {
    private NativeAdListener adListener;
    private MediaView mediaView;
    private NativeAdView nativeAdView;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the Appnext SDK, which requests an ad and calls onAdLoaded when one arrives, every
     * load here posts onError with "No Ads" to the main thread. That happens only when a listener
     * is set.
     */
    public void loadAd() {
        if (adListener != null) new Handler(Looper.getMainLooper()).post(() -> adListener.onError(this, "No Ads"));
    }

    public void downloadAndDisplayImage(ImageView imageView, String url) {
    }

    public String getIconURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getStoreRating() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public void registerClickableViews(View view) {
    }
}
