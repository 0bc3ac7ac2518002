// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): device checks.
package com.facebook.ads.internal;

public class kp {
    // a tablet: a screen whose smallest side is at least 600dp
    public static boolean a(int widthDp, int heightDp) {
        return Math.min(widthDp, heightDp) >= 600;
    }
}
