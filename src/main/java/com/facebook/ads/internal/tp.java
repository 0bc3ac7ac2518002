/*
 * Records settings flags, Build properties and, if asked, a hash of the Bluetooth adapter name
 * into the shared values and errors objects. b() does the main pass. It reads each secure or
 * global setting only when the cached SDK level supports it, and records "unknown" otherwise. It
 * then copies the Build fields as they are. Its last step calls a() when the constructor flag is
 * set. a() stores only a Base64 MD5 digest of the name, never the name itself.
 */
package com.facebook.ads.internal;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class tp extends tm {

    public final Context e;
    /**
     * When true, b() ends by recording the hashed Bluetooth name.
     */
    public final boolean f;

    public tp(Context context, boolean includeBluetoothName) {
        this.e = context;
        this.f = includeBluetoothName;
    }

    @SuppressLint("MissingPermission")
    public void a() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No default adapter means no Bluetooth, recorded as an error with "unknown".
        if (bluetoothAdapter == null) {
            a("bluetooth_name", "unknown", false);
            return;
        }
        try {
            String bluetoothName = bluetoothAdapter.getName();
            if (bluetoothName == null) {
                // Falls back to the adapter address when the name is null.
                bluetoothName = bluetoothAdapter.getAddress();
            }
            // An MD5 digest is 16 bytes, so the stored string is 24 Base64 characters with "=="
            // padding and no line break.
            a("bluetooth_name", Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bluetoothName.getBytes("UTF-8")), Base64.NO_WRAP), true);
        } catch (SecurityException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // All three exception types are recorded as "no_permission", not only the permission
            // failure.
            a("bluetooth_name", "no_permission", false);
        }
    }

    public void b() {
        Object obj;
        boolean isCollectedSuccessfully;
        ContentResolver contentResolver = this.e.getContentResolver();
        // The default 0 makes a missing setting count as disabled. This key is recorded as
        // successful on every SDK level.
        a("accessibility_services_enabled", Settings.Secure.getInt(contentResolver, "accessibility_enabled", 0) == 1, true);
        obj = "unknown";
        isCollectedSuccessfully = false;
        // Before each block below, obj and the flag are reset to "unknown" and false, so a skipped
        // block never inherits the previous value.
        if (c >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            obj = Settings.Secure.getInt(this.e.getContentResolver(), "install_non_market_apps", 0) == 1;
            isCollectedSuccessfully = true;
        }
        a("install_non_market_apps_enabled", obj, isCollectedSuccessfully);
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (c >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // String.valueOf turns a null setting into "null", so a missing value gives false
            // instead of throwing.
            obj = String.valueOf(Settings.Global.getString(this.e.getContentResolver(), "adb_enabled")).equals("1");
            isCollectedSuccessfully = true;
        }
        a("adb_enabled", obj, isCollectedSuccessfully);
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (c >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Without the Bluetooth feature, false is recorded as a successful value and the
            // setting is not read.
            if (a(this.e)) {
                obj = Settings.Secure.getInt(this.e.getContentResolver(), "bluetooth_on", 0) == 1;
            } else {
                obj = false;
            }
            isCollectedSuccessfully = true;
        }
        a("bluetooth_enabled", obj, isCollectedSuccessfully);
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (c >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            obj = Settings.Secure.getInt(this.e.getContentResolver(), "development_settings_enabled", 0) == 1;
            isCollectedSuccessfully = true;
        }
        a("developer_mode_enabled", obj, isCollectedSuccessfully);
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (c >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            obj = Settings.Secure.getInt(this.e.getContentResolver(), "usb_mass_storage_enabled", 0) == 1;
            isCollectedSuccessfully = true;
        }
        a("usb_mass_storage_enabled", obj, isCollectedSuccessfully);
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (c >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (b(this.e)) {
                obj = Settings.Secure.getInt(this.e.getContentResolver(), "wifi_on", 0) == 1;
            } else {
                obj = false;
            }
            isCollectedSuccessfully = true;
        }
        a("wifi_enabled", obj, isCollectedSuccessfully);
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (c >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // No default here, so a missing setting throws SettingNotFoundException and is
                // recorded as "error".
                obj = Settings.Global.getInt(this.e.getContentResolver(), "stay_on_while_plugged_in");
                isCollectedSuccessfully = true;
            } catch (Settings.SettingNotFoundException e) {
                obj = "error";
            }
        }
        a("stay_on_while_pluggedin", obj, isCollectedSuccessfully);
        obj = "unknown";
        isCollectedSuccessfully = false;
        if (c >= Build.VERSION_CODES.N) {
            try {
                obj = Settings.Global.getInt(this.e.getContentResolver(), "boot_count");
                isCollectedSuccessfully = true;
            } catch (Settings.SettingNotFoundException e) {
                obj = "error";
            }
        }
        a("boot_count", obj, isCollectedSuccessfully);
        // Build fields are recorded as successful even when null; tm.a stores null as "null".
        a("build_brand", Build.BRAND, true);
        a("build_board", Build.BOARD, true);
        a("build_bootloader", Build.BOOTLOADER, true);
        a("build_manufacturer", Build.MANUFACTURER, true);
        a("build_model", Build.MODEL, true);
        a("build_host", Build.HOST, true);
        a("build_hardware", Build.HARDWARE, true);
        a("build_device", Build.DEVICE, true);
        a("build_print", Build.FINGERPRINT, true);
        a("build_display", Build.DISPLAY, true);
        a("build_user", Build.USER, true);
        a("build_product", Build.PRODUCT, true);
        a("build_tags", Build.TAGS, true);
        a("build_time", Build.TIME, true);
        a("build_type", Build.TYPE, true);
        a("build_id", Build.ID, true);
        a("build_codename", Build.VERSION.CODENAME, true);
        a("build_release", Build.VERSION.RELEASE, true);
        a("build_sdk_int", Build.VERSION.SDK_INT, true);
        // This key starts at "error" rather than "unknown", so older SDKs record "error". Only the
        // first ABI in the list is kept.
        obj = "error";
        isCollectedSuccessfully = false;
        if (c >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null) {
            obj = Build.SUPPORTED_ABIS[0];
            isCollectedSuccessfully = true;
        }
        a("build_cpu_abi", obj, isCollectedSuccessfully);
        // Below Marshmallow all three keys are recorded as errors with "unknown".
        if (c >= Build.VERSION_CODES.M) {
            a("build_radio", Build.getRadioVersion(), true);
            a("build_security_patch", Build.VERSION.SECURITY_PATCH, true);
            a("build_base_os", Build.VERSION.BASE_OS, true);
        } else {
            a("build_radio", "unknown", false);
            a("build_security_patch", "unknown", false);
            a("build_base_os", "unknown", false);
        }
        obj = "unknown";
        isCollectedSuccessfully = false;
        // The serial is read only below Oreo; from Oreo on it is recorded as an "unknown" error.
        if (c < Build.VERSION_CODES.O) {
            obj = Build.SERIAL;
            isCollectedSuccessfully = true;
        }
        a("build_serial", obj, isCollectedSuccessfully);
        if (f) {
            a();
        }
    }
}
