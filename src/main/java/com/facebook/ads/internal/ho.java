/*
 * Builds a native ad template as a vertical stack sized by an hz value and collects the views that
 * should react to clicks. The constructor picks rows with a switch that falls through: HEIGHT_400
 * adds a headline row of height a, then both HEIGHT_400 and HEIGHT_300 add a 180-unit media
 * container. Every height ends with an action row whose height comes from a(hz). The action row's
 * icon and call-to-action views, plus the media view when one is placed, are gathered in e and
 * returned by getViewsForInteraction.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;

import java.util.ArrayList;

public class ho extends FrameLayout implements qm {
    /**
     * Headline row height, 110 scaled by lg.b; 110 equals a(HEIGHT_400), so the 400 layout splits
     * as 110 + 180 + 110.
     */
    public static final int a = (int) (110 * lg.b);
    public final hy b;
    public final ht c;
    public final AdOptionsView d;
    /**
     * Filled only in the constructor, in the order media view (300 and 400 only), icon,
     * call-to-action.
     */
    public ArrayList<View> e;
    public ho(Context context, ht nativeAd, AdOptionsView optionsView, @Nullable MediaView mediaView, View clickView, hz height, hy theme) {
        super(context);
        b = theme;
        this.c = nativeAd;
        this.d = optionsView;

        e = new ArrayList<>();

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams;

        switch (height) {
            case HEIGHT_400:
                LinearLayout headlineView = new or(getContext(), nativeAd, b);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, a);
                headlineView.setLayoutParams(layoutParams);
                contentLayout.addView(headlineView);
                // fall through
            case HEIGHT_300:
                RelativeLayout mediaViewLayout = new RelativeLayout(getContext());
                mediaViewLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (180 * lg.b)));
                lg.a(mediaViewLayout, b.a());

                // The media view goes both into this container and into e, so for 300 and 400 it
                // also takes part in interaction.
                mediaViewLayout.addView(mediaView);
                RelativeLayout.LayoutParams layoutParams300 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (180 * lg.b));
                layoutParams300.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mediaView.setLayoutParams(layoutParams300);
                contentLayout.addView(mediaViewLayout);
                e.add(mediaView);
                break;
            // Heights other than HEIGHT_300 and HEIGHT_400 get neither headline nor media, leaving
            // the action row alone.
            default:
                break;
        }

        // The boolean argument is true only for HEIGHT_300 and HEIGHT_120; a(height) is passed
        // unscaled, while the layout height below multiplies it by lg.b.
        ok actionRow = new ok(getContext(), nativeAd, b, clickView, optionsView,
                height == hz.HEIGHT_300 || height == hz.HEIGHT_120, a(height));
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(a(height) * lg.b));
        actionRow.setLayoutParams(layoutParams);
        contentLayout.addView(actionRow);
        e.add(actionRow.getIconView());
        e.add(actionRow.getCallToActionView());


        LayoutParams contentLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(contentLayout, contentLayoutParams);
    }

    /**
     * Action-row height in unscaled units: the full height for 100, 50 and 120; what is left after
     * the 180 media block for 300 (300 - 180 = 120); and half of that for 400, because the
     * headline row takes the other half ((400 - 180) / 2 = 110). RECT_DYNAMIC falls through to 0.
     */
    public static int a(hz height) {
        switch (height) {
            case HEIGHT_100:
            case HEIGHT_50:
            case HEIGHT_120:
                return height.b();
            case HEIGHT_300:
                return height.b() - 180;
            case HEIGHT_400:
                return (height.b() - 180) / 2;
        }
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ArrayList<View> getViewsForInteraction() {
        return e;
    }

    /**
     * Forwards to the bound ad's A().
     */
    @Override
    public void a() {
        c.A();
    }
}
