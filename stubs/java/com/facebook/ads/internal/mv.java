// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the video player view inside a MediaViewVideoRenderer.
package com.facebook.ads.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class mv extends FrameLayout implements qo {
    private final qr videoView;
    private sw state = sw.IDLE;

    public mv(Context context) {
        super(context);
        videoView = new qr(context);
        addView(videoView);
    }

    @Override
    public View getVideoView() {
        return videoView;
    }

    public sw getState() {
        return state;
    }

    @Override
    public void a(qt reason) {
        state = sw.STARTED;
    }

    // a tap: play or pause
    public void a() {
        state = state == sw.STARTED ? sw.PAUSED : sw.STARTED;
    }

    // pause
    public void e() {
        if (state == sw.STARTED) state = sw.PAUSED;
    }

    // add a plugin view
    public void b(View plugin) {
        addView(plugin);
    }
}
