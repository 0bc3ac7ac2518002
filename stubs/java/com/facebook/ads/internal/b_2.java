// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): how an ad action ended.
package com.facebook.ads.internal;

public enum b_2 {
    OPENED, CANNOT_OPEN, CANNOT_TRACK;

    // whether the ad counts as left at once: when its return can't be tracked
    public static boolean a(b_2 outcome) {
        return outcome == CANNOT_TRACK;
    }
}
