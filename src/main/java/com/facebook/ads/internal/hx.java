/*
 * Pair of doubles read from the "value" and "scale" keys. a(JSONObject) returns null for a null
 * object or when either number is missing or exactly 0, so {"value":4.5} gives null and
 * {"value":4.5,"scale":5} keeps both.
 */
package com.facebook.ads.internal;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class hx implements dn {
    public final double a;
    public final double b;

    public hx(double value, double scale) {
        this.a = value;
        this.b = scale;
    }

    @Nullable
    public static hx a(JSONObject object) {
        if (object == null) {
            return null;
        }
        double value = object.optDouble("value", 0d);
        double scale = object.optDouble("scale", 0d);
        if (value == 0d || scale == 0d) {
            return null;
        }
        return new hx(value, scale);
    }

    @Override
    public double a() {
        return a;
    }

    @Override
    public double b() {
        return b;
    }
}
