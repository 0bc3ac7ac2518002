// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): an ad rating.
package com.facebook.ads.internal;

public interface dn {
    double a();

    double b();
}
