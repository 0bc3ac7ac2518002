/*
 * Template sizes, each with a width g (-1, the MATCH_PARENT value, for every constant), a height
 * h, a value i returned by c() and a code j. a(int) returns the constant whose j matches, or null;
 * for example a(4) gives HEIGHT_50.
 */
package com.facebook.ads.internal;

import android.view.ViewGroup.LayoutParams;

public enum hz {
    HEIGHT_100(-1, 100, 1, 0),
    HEIGHT_120(-1, 120, 2, 1),
    @Deprecated
    HEIGHT_300(-1, 300, 3, 2),
    @Deprecated
    HEIGHT_400(-1, 400, 4, 3),
    HEIGHT_50(-1, 50, 5, 4),
    RECT_DYNAMIC(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 6, 5);

    public final int g;
    public final int h;
    public final int i;

    public final int j;

    hz(int widthValue, int heightValue, int sortOrder, int typeCode) {
        this.g = widthValue;
        this.h = heightValue;
        this.i = sortOrder;
        this.j = typeCode;
    }

    public static hz a(int code) {
        hz[] heights = hz.values();
        for (hz height : heights) {
            if (height.j == code) {
                return height;
            }
        }
        return null;
    }

    public int a() {
        return g;
    }

    public int b() {
        return h;
    }

    public int c() {
        return i;
    }
}
