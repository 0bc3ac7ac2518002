/*
 * Chooses if_ types for ad sizes and screens, and sizes banner views. Table a maps three ie sizes
 * to if_ values. a(ie) looks up forward and returns WEBVIEW_BANNER_LEGACY for anything else, while
 * a(if_) scans the table in reverse and falls back to BANNER_320_50.
 */
package com.facebook.ads.internal;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;

import java.util.HashMap;
import java.util.Map;

public class ig {
    public static final Map<ie, if_> a;

    static {
        a = new HashMap<ie, if_>();
        a.put(ie.RECTANGLE_HEIGHT_250, if_.WEBVIEW_BANNER_250);
        a.put(ie.BANNER_HEIGHT_90, if_.WEBVIEW_BANNER_90);
        a.put(ie.BANNER_HEIGHT_50, if_.WEBVIEW_BANNER_50);
    }

    public static AdSize a(if_ type) {
        for (Map.Entry<ie, if_> adSizeEntry : a.entrySet()) {
            if (adSizeEntry.getValue() == type) {
                return adSizeEntry.getKey().c();
            }
        }

        return AdSize.BANNER_320_50;
    }

    public static if_ a(DisplayMetrics metrics) {
        // Pixels are divided by density and truncated to whole dp, so 1080 px at density 2.625
        // gives 411.
        int width = (int) (metrics.widthPixels / metrics.density);
        int height = (int) (metrics.heightPixels / metrics.density);

        // Check for tablet first.
        if (kp.a(width, height)) {
            return if_.WEBVIEW_INTERSTITIAL_TABLET;
        }

        // Check for vertical phone
        if (height > width) {
            return if_.WEBVIEW_INTERSTITIAL_VERTICAL;
        }

        // A square screen ends here, since only height > width picks vertical.
        return if_.WEBVIEW_INTERSTITIAL_HORIZONTAL;
    }

    public static if_ a(ie adSize) {
        if_ webViewType = a.get(adSize);
        if (webViewType == null) {
            // Ad sizes we don't have an explicit mapping for are viewed as legacy.
            webViewType = if_.WEBVIEW_BANNER_LEGACY;
        }

        return webViewType;
    }

    /**
     * Width is the full screen width in pixels when the screen is at least adSize.a() dp wide,
     * otherwise adSize.a() dp rounded up to pixels. For example, at density 2 with 1080 px (540
     * dp) and a() of 320, width is 1080, and a b() of 50 gives a height of 100.
     */
    public static void a(DisplayMetrics metrics, View view, ie adSize) {
        int dipsScreenWidth = (int) (metrics.widthPixels / metrics.density);

        int width = (dipsScreenWidth >= adSize.a()) ? metrics.widthPixels :
                (int) Math.ceil(adSize.a() * metrics.density);
        int height = (int) Math.ceil(adSize.b() * metrics.density);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        view.setLayoutParams(layoutParams);
    }
}
