/*
 * Provides one process-wide helper for short toasts and for a full-screen ad with a fallback.
 * LoadFullScreenAds requests a Facebook interstitial and loads an Appnext one only if Facebook
 * reports an error. showFullScreenAds then shows whichever ad is ready, preferring Facebook.
 * Afterwards it drops both ads and resets the click counter in Const, so LoadFullScreenAds must
 * run again before another ad can appear.
 */
package com.downloaderforigtvsym.sym.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.sellelin.R;

public class Utils {

    private static volatile Utils _instance;

    public static Utils Instance() {
        if (_instance == null) {
            synchronized (Utils.class) {
                if (_instance == null) {
                    _instance = new Utils();
                }
            }
        }
        return _instance;
    }

    private InterstitialAd interstitialAd;
    private Interstitial appNextInterstitial;

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * loads the full screen ad: first facebook, if it fails the Appnext one.
     */
    public void LoadFullScreenAds(final Activity activity) {
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.facebook_fullscreen_detail_click));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // This runs inside Facebook's error callback, so the Appnext field stays null
                // unless Facebook's load has failed.
                appNextInterstitial = new Interstitial(activity, activity.getString(R.string.app_next_interstitial));
                appNextInterstitial.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    // an ad is loaded or loading
    public boolean isLoadAds() {
        // This is true once a load has started, even if that load later failed, because the
        // Facebook object is kept on error and only showFullScreenAds clears it.
        return interstitialAd != null;
    }

    public void showFullScreenAds() {
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        } else if (appNextInterstitial != null && appNextInterstitial.isAdLoaded()) {
            appNextInterstitial.showAd();
        }
        // Both ads are cleared whether or not one was shown, so an ad that is still loading or has
        // failed is discarded as well.
        interstitialAd = null;
        appNextInterstitial = null;
        Const.Instance().setClickCount(0);
    }
}
