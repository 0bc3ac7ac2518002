// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the internal native ad behind com.facebook.ads.NativeAd.
package com.facebook.ads.internal;

import com.facebook.ads.internal.api.NativeAdBaseApi;

public interface ht extends NativeAdBaseApi {
    // the template was closed
    void A();

    // the ad's video poster image
    dl E();

    // the ad's video autoplay setting
    ia J();

    // the ad's video became visible or not
    void a(boolean visible, boolean userAction);
}
