/*
 * Records four lock-screen states from the keyguard service into the shared objects. Each query is
 * guarded by its own minimum SDK level, and below that level the key records "unknown". If the
 * service is unavailable, every key records "error". The four blocks repeat one pattern and reset
 * obj and the flag before each one.
 */
package com.facebook.ads.internal;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class tq extends tm {

    public final KeyguardManager e;

    public tq(Context context) {
        // The service may be null; a() handles that case separately for each key.
        this.e = (KeyguardManager) context.getSystemService("keyguard");
    }

    public void a() {
        Object obj = "unknown";
        boolean isCollectedSuccessfully = false;
        if (this.e != null) {
            // isDeviceLocked needs Lollipop MR1, while isDeviceSecure below needs Marshmallow and
            // the two keyguard checks need Jelly Bean.
            if (c >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                obj = this.e.isDeviceLocked();
                isCollectedSuccessfully = true;
            }
            a("device_locked", obj, isCollectedSuccessfully);
        } else {
            a("device_locked", "error", false);
        }
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (this.e != null) {
            if (c >= Build.VERSION_CODES.M) {
                obj = this.e.isDeviceSecure();
                isCollectedSuccessfully = true;
            }
            a("device_secure", obj, isCollectedSuccessfully);
        } else {
            a("device_secure", "error", false);
        }
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (this.e != null) {
            if (c >= Build.VERSION_CODES.JELLY_BEAN) {
                obj = this.e.isKeyguardLocked();
                isCollectedSuccessfully = true;
            }
            a("keyguard_locked", obj, isCollectedSuccessfully);
        } else {
            a("keyguard_locked", "error", false);
        }
        // The last block is laid out in reverse: it returns early after recording, so the trailing
        // error call runs only when there is no service.
        if (this.e != null) {
            obj = "unknown";
            isCollectedSuccessfully = false;
            if (c >= Build.VERSION_CODES.JELLY_BEAN) {
                obj = this.e.isKeyguardSecure();
                isCollectedSuccessfully = true;
            }
            a("keyguard_secure", obj, isCollectedSuccessfully);
            return;
        }
        a("keyguard_secure", "error", false);
    }
}
