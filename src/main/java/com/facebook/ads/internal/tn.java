/*
 * Reads the sticky battery-changed broadcast once, at construction, and records presence, charge,
 * plug state, status, health, temperature and current. Every broadcast-based reading comes from
 * that one snapshot, so the values reflect the moment the object was built. Each reader except
 * current checks the presence flag, so a() must run first, and h() calls it first. When the
 * battery is absent or no broadcast came back, those keys go to the errors object as "unknown".
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

public class tn extends tm {

    public Intent e;
    public Context f;
    public boolean g;

    public tn(Context context) {
        this.f = context;
        // A null receiver registers nothing and just returns the last sticky battery intent, which
        // may be null.
        this.e = this.f.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Presence stays false until a() runs, so calling the other readers first records
        // "unknown" for each.
        this.g = false;
    }

    public void a() {
        if (this.e != null) {
            // A missing "present" extra is treated as present.
            this.g = this.e.getBooleanExtra("present", true);
        }
        a("battery_present", this.g, true);
    }

    public void b() {
        Object value = "unknown";
        boolean isCollectedSuccessfully = false;
        if (this.g && this.e != null) {
            int level = this.e.getIntExtra("level", -1);
            int scale = this.e.getIntExtra("scale", -1);
            // -1 marks a missing level, and a scale of zero or less would make the division
            // meaningless.
            if (level == -1 || scale <= 0) {
                value = "error";
            } else {
                // Example: level 3, scale 4 gives 0.75 × 100 = 75. Level 2, scale 3 gives 66.666…,
                // which the cast truncates to 66.
                value = (int) (((float) level / scale) * 100.0f);
                isCollectedSuccessfully = true;
            }
        }
        a("battery_percentage", value, isCollectedSuccessfully);
    }

    public void c() {
        Object value = "unknown";
        boolean isCollectedSuccessfully = false;
        if (this.g && this.e != null) {
            value = this.e.getIntExtra("plugged", 0);
            isCollectedSuccessfully = true;
        }
        a("battery_plugged", value, isCollectedSuccessfully);
    }

    public void d() {
        Object value = "unknown";
        boolean isCollectedSuccessfully = false;
        if (this.g && this.e != null) {
            value = this.e.getIntExtra("status", 0);
            isCollectedSuccessfully = true;
        }
        a("battery_status", value, isCollectedSuccessfully);
    }

    public void e() {
        Object value = "unknown";
        boolean isCollectedSuccessfully = false;
        if (this.g && this.e != null) {
            value = this.e.getIntExtra("health", 0);
            isCollectedSuccessfully = true;
        }
        a("battery_health", value, isCollectedSuccessfully);
    }

    public void f() {
        Object value = "unknown";
        boolean isCollectedSuccessfully = false;
        if (this.g && this.e != null) {
            // The extra is in tenths of a degree Celsius, so 312 is stored as 31.2.
            value = this.e.getIntExtra("temperature", 0) / 10.0f;
            isCollectedSuccessfully = true;
        }
        a("battery_temperature", value, isCollectedSuccessfully);
    }

    public void g() {
        Object value = "unknown";
        boolean isCollectedSuccessfully = false;
        // Reads live from the battery service instead of the snapshot and ignores the presence
        // flag. Below Lollipop it records "unknown".
        if (tm.c >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) this.f.getSystemService("batterymanager");
            if (batteryManager != null) {
                value = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                isCollectedSuccessfully = true;
            } else {
                value = "error";
            }
        }
        a("battery_current_now", value, isCollectedSuccessfully);
    }

    public void h() {
        // a() must come first because it sets the presence flag that the other snapshot readers
        // check.
        a();
        c();
        b();
        g();
        e();
        d();
        f();
    }
}
