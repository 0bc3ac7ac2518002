// Stand-in for the app's modified JiaoZi player (cn.jzvd.Jzvd): a plain player view over Android's VideoView.
// The served cn.jzvd:jiaozivideoplayer has no ChangeViewOption, and a second cn.jzvd class can't sit beside it.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class Jzvd extends FrameLayout {

    // the player that plays now
    public static Jzvd CURRENT_JZVD;

    public final VideoView videoView;
    public final ImageView thumbImageView;
    public String url;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, String title, int screen) {
        this.url = url;
    }

    public void startVideo() {
        CURRENT_JZVD = this;
        videoView.setOnPreparedListener(mediaPlayer -> thumbImageView.setVisibility(GONE));
        videoView.setVideoPath(url);
        videoView.start();
    }

    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.videoView.pause();
        }
    }
}
