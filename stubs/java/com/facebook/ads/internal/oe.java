// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a visibility listener.
package com.facebook.ads.internal;

public interface oe {
    void a(boolean visible);
}
