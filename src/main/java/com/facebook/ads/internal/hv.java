/*
 * Image reference read from JSON. a(JSONObject) returns null for a null object or a missing "url";
 * otherwise it keeps the URL with "width" and "height", each 0 when absent, so
 * {"url":"u","width":64} gives width 64 and height 0.
 */
package com.facebook.ads.internal;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class hv implements dl {
    public final String a;
    public final int b;
    public final int c;

    public hv(String url, int width, int height) {
        this.a = url;
        this.b = width;
        this.c = height;
    }

    @Nullable
    public static hv a(JSONObject image) {
        if (image == null) {
            return null;
        }

        String url = image.optString("url", null);
        if (url == null) {
            return null;
        }

        int width = image.optInt("width", 0);
        int height = image.optInt("height", 0);
        return new hv(url, width, height);
    }

    @Override
    public String a() {
        return a;
    }

    @Override
    public int b() {
        return b;
    }

    @Override
    public int c() {
        return c;
    }
}
