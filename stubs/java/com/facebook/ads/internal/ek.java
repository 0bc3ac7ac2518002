// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a container that tells its renderer of the native ad set on it.
package com.facebook.ads.internal;

public interface ek {
    void a(hs callback);
}
