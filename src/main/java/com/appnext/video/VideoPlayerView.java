/*
 * Wraps VideoView so that each start or pause call also reports to an optional playback listener,
 * letting outside code follow play state without polling.
 */
package com.appnext.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

public final class VideoPlayerView extends VideoView {

    public interface PlaybackListener {

        void onPlay();

        void onPause();

    }

    public PlaybackListener listener;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only one listener is held, so a later call replaces it, and passing null stops the
     * callbacks.
     */
    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public final void pause() {
        super.pause();
        // The listener runs after the superclass call, so onPause and onPlay see the player
        // already switched; with no listener set the call just pauses or starts.
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public final void start() {
        super.start();
        if (listener != null) {
            listener.onPlay();
        }
    }
}
