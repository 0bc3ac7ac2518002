/*
 * Holds styling for native ad templates: a typeface, a color d returned by a(), and text and
 * button colors. The dq setters change these values, and the TextView and AdOptionsView methods
 * apply them. Title and headline text get color e, body text gets f, and buttons get a rounded
 * background with a pressed state built from g, h and i.
 */
package com.facebook.ads.internal;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;

public class hy implements dq {
    public Typeface c = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    public int d = Color.WHITE;
    public int e = 0xff1d2129;
    public int f = 0xff616770;
    public int g = Color.WHITE;
    public int h = 0xff4278e7;
    /**
     * Field initializers run in order, so i starts as h's initial color; later calls to e(int)
     * change h but not i.
     */
    public int i = h;

    /**
     * Button corner radius 4 and stroke width 1, each multiplied by lg.b and truncated to int.
     */
    public static final int a = (int)(4 * lg.b);
    public static final int b = (int) (1 * lg.b);

    public int a() {
        return d;
    }

    @Override
    public void a(int color) {
        d = color;
    }

    @Override
    public void a(Typeface typeface) {
        this.c = typeface;
    }

    /**
     * Applies the same styling as c(TextView): color e, 16 sp bold, ellipsized at the end.
     */
    public void a(TextView titleView) {
        titleView.setTextColor(e);
        titleView.setTextSize(16);
        titleView.setTypeface(c, Typeface.BOLD);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void a(AdOptionsView optionsView, int dp) {
        optionsView.setIconColor(e);
        optionsView.setIconSizeDp(dp);
    }

    @Override
    public void b(int color) {
        e = color;
    }

    public void b(TextView bodyView) {
        bodyView.setTextColor(f);
        bodyView.setTextSize(14);
        bodyView.setTypeface(c);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
    }


    @Override
    public void c(int color) {
        f = color;
    }

    public void c(TextView headlineView) {
        headlineView.setTextColor(e);
        headlineView.setTextSize(16);
        headlineView.setTypeface(c, Typeface.BOLD);
        headlineView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void d(int color) {
        g = color;
    }

    /**
     * Builds two rounded drawables that share stroke i, filled with g normally and with h when
     * pressed. The pressed entry is added first because a StateListDrawable uses the first match
     * and the empty set matches every state. Text colors are swapped, h normally and g when
     * pressed, so the text always takes the opposite color to its fill.
     */
    public void d(TextView buttonView) {
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        buttonView.setTypeface(c, Typeface.BOLD);
        buttonView.setGravity(Gravity.CENTER);

        GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setColor(g);
        buttonDrawable.setCornerRadius(a);
        buttonDrawable.setStroke(b, i);

        GradientDrawable buttonDrawablePressed = new GradientDrawable();
        buttonDrawablePressed.setColor(h);
        buttonDrawablePressed.setCornerRadius(a);
        buttonDrawablePressed.setStroke(b, i);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, buttonDrawablePressed);
        states.addState(new int[]{}, buttonDrawable);

        lg.a(buttonView, states);

        int[][] colorStates = new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { }
        };
        int[] colors = new int[] {
                g,
                h
        };
        ColorStateList textColorStateList = new ColorStateList(colorStates, colors);
        buttonView.setTextColor(textColorStateList);
    }

    @Override
    public void e(int color) {
        h = color;
    }

    @Override
    public void f(int color) {
        i = color;
    }
}
