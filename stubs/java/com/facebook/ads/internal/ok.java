// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a native template's action row: icon and call to action.
package com.facebook.ads.internal;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdOptionsView;

public class ok extends LinearLayout {
    private final ImageView iconView;
    private final Button callToActionView;

    public ok(Context context, ht nativeAd, hy theme, View clickView, AdOptionsView optionsView, boolean showOptions, int height) {
        super(context);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams((int) (height * lg.b), (int) (height * lg.b)));
        callToActionView = new Button(context);
        theme.d(callToActionView);
        addView(callToActionView);
        if (showOptions && optionsView != null) {
            addView(optionsView);
        }
    }

    public View getIconView() {
        return iconView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }
}
