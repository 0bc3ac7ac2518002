// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the endpoint of the device-signal payload (the SDK hands it in).
package com.facebook.ads.internal;

public interface ua {
    // the key the payload is encrypted with
    String a();

    // the endpoint path
    String b();
}
