/*
 * Records device facts into two static JSON objects that every subclass instance and every call
 * share: one holds values read successfully and one holds failures. Subclasses call the
 * three-argument a once per key. A later call with the same key replaces the earlier entry,
 * because JSONObject.put overwrites. Helper checks report hardware features and granted
 * permissions from a Context.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class tm {

    /**
     * Both objects live for the whole process, so entries from earlier runs stay unless a later
     * call replaces them.
     */
    public static JSONObject a = new JSONObject();
    public static JSONObject b = new JSONObject();
    public static final int c = Build.VERSION.SDK_INT;


    public static final String d = tm.class.getSimpleName();

    // Successful values go to the shared values object, failures to the shared errors object as strings.
    public void a(String key, Object value, boolean isCollectedSuccessfully) {
        try {
            JSONObject storeValue;
            if (isCollectedSuccessfully) {
                storeValue = a;
                // JSONObject.put with a null value removes the key instead of storing it, so null
                // is written as the string "null" to keep the key.
                if (value == null) value = "null";
            } else {
                storeValue = b;
                if (value == null) {
                    value = "error";
                } else {
                    value = value.toString();
                }
            }
            // put rejects NaN or infinite numbers with JSONException; such a value is dropped
            // without any record.
            storeValue.put(key, value);
        } catch (JSONException e) {
        }
    }

    public boolean a(Context context) {
        return context.getPackageManager().hasSystemFeature(
                "android.hardware.bluetooth");
    }

    public boolean a(Context context, String permission) {
        // A null Context yields false instead of throwing; the Bluetooth and Wi-Fi checks have no
        // such guard.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean b(Context context) {
        return context.getPackageManager().hasSystemFeature(
                "android.hardware.wifi");
    }
}
