// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a video's state.
package com.facebook.ads.internal;

public enum sw {
    IDLE, STARTED, PAUSED, PLAYBACK_COMPLETED
}
