// Stand-in for the Appnext SDK's native ad MediaView (not served; an ad service).
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private boolean mute;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setClickEnabled(boolean clickEnabled) {
        setClickable(clickEnabled);
    }
}
