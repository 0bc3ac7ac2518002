/*
 * Holds app-wide string and number constants in one lazily created shared instance, plus a mutable
 * click counter that Utils.showFullScreenAds resets to zero.
 */
package com.downloaderforigtvsym.sym.utils;

public class Const {

    private static volatile Const _instance;

    public static Const Instance() {
        // The lock and second null check keep two threads that both saw null from creating two
        // instances, and volatile makes the finished instance visible to other threads.
        if (_instance == null) {
            synchronized (Const.class) {
                if (_instance == null) {
                    _instance = new Const();
                }
            }
        }
        return _instance;
    }

    public final String EXTRA_VIDEO_MODE = "extra_video_model";
    public final int ITEM_VIDEO = 1;
    public final int ITEM_ADS = 2;
    // the app's folder under external storage
    public final String APP_DIR = "TicVid";
    public final String BIT_LY_LINK = "https://play.google.com/store/apps/details?id=com.tiktokdownloader.crazy";
    public final String copyAndDownloadTag = "copyAndDownloadFragment";
    public final String savedListFragmentTag = "savedListFragment";
    public final String BRODCAST_STOP_SERVICE = "com.sellelin.BRODCAST_STOP_SERVICE";

    // the full-screen ad counter
    private int clickCount = 0;

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
}
