// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the reporter of device signals (the SDK hands it in).
package com.facebook.ads.internal;

import java.util.UUID;

public interface ub {
    // a new report id
    static String a() {
        return UUID.randomUUID().toString();
    }

    void a(String placementId, String implicitParameters, String creativeType, String reportId, String adType,
           String payload, String extras);

    enum a {
        NATIVE, BANNER, INTERSTITIAL
    }
}
