// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): an ad image.
package com.facebook.ads.internal;

public interface dl {
    String a();

    int b();

    int c();
}
