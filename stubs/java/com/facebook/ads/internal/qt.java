// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): why a video starts.
package com.facebook.ads.internal;

public enum qt {
    AUTO_STARTED, USER_STARTED
}
