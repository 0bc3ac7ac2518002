// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the web view type an ad shows in.
package com.facebook.ads.internal;

public enum if_ {
    WEBVIEW_BANNER_LEGACY,
    WEBVIEW_BANNER_50,
    WEBVIEW_BANNER_90,
    WEBVIEW_BANNER_250,
    WEBVIEW_INTERSTITIAL_HORIZONTAL,
    WEBVIEW_INTERSTITIAL_VERTICAL,
    WEBVIEW_INTERSTITIAL_TABLET
}
