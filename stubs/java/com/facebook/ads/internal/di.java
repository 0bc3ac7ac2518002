// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the container of a MediaViewVideoRenderer (the SDK hands it in).
package com.facebook.ads.internal;

public interface di {
    // the container's lifecycle (an ef)
    Object a();

    void a(float volume);
}
