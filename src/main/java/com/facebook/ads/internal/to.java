/*
 * Gathers system properties, settings and file checks into the shared values and errors objects in
 * one pass of a(). System properties are read by reflection and stored under fixed output keys;
 * two of them are turned into an integer or a boolean. The pass also looks for a shared-folder
 * path under two storage roots, and reads the screen brightness mode and the USB connection state
 * from a sticky broadcast. Last, it reads the machine type of the system C library. Most steps
 * record their own failure as an error so that later steps still run. If neither C library file
 * exists, the method returns without recording an architecture key.
 */
package com.facebook.ads.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

public class to extends tm {

    public final Context e;

    public to(Context context) {
        this.e = context;
    }

    // Reads a system property through the hidden android.os.SystemProperties class.
    @SuppressLint("CatchGeneralException")
    public static String a(String propName) throws ClassNotFoundException {
        Class systemProperties = Class.forName("android.os.SystemProperties");
        // The method returns an empty string when the lookup yields null or reflection fails after
        // the class is found. A missing class throws ClassNotFoundException to the caller.
        String result = "";
        if (systemProperties != null) {
            try {
                Method method = systemProperties.getMethod("get", String.class);
                String response = null;
                if (method != null) {
                    // get is static, so the receiver passed to invoke is ignored.
                    response = (String) method.invoke(systemProperties, propName);
                }
                if (response != null) {
                    result = response;
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    @SuppressLint("CatchGeneralException")
    private void a(String key, String platformSpecificKey) {
        Object obj;
        try {
            if (key.equals("lte_on_cdma")) {
                String property = a(platformSpecificKey);
                // An empty property becomes -1. A non-numeric one makes Integer.valueOf throw
                // NumberFormatException, which the catch records as "error".
                if (property.length() == 0) {
                    obj = -1;
                } else {
                    obj = Integer.valueOf(property);
                }
            } else if (key.equals("qemu_properties")) {
                // Only the exact string "1" counts as true.
                obj = a(platformSpecificKey).equals("1");
            } else {
                obj = a(platformSpecificKey);
            }
            a(key, obj, true);
        } catch (Exception e) {
            // Also catches the ClassNotFoundException from the reflective lookup.
            a(key, "error", false);
        }
    }


    public void a() {
        try {
            String bstPath = "/storage" + File.separatorChar + "sdcard" + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder";
            String externalBstPath = Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder";
            if (new File(bstPath).exists()) {
                a("emulator_bst_shared_folder", true, true);
            } else if (!bstPath.equalsIgnoreCase(externalBstPath)) {
                a("emulator_bst_shared_folder", new File(externalBstPath).exists(), true);
            }
        } catch (Exception e) {
            a("emulator_bst_shared_folder", "error", false);
        }

        a("client_id_base", "ro.com.google.clientidbase");
        a("board_platform", "ro.board.platform");
        a("build_characteristics", "ro.build.characteristics");
        a("lte_on_cdma", "telephony.lteOnCdmaDevice");
        a("qemu_properties", "ro.kernel.qemu");

        try {
            // getInt without a default throws SettingNotFoundException when the setting is absent;
            // the catch records that as an error.
            a("current_auto_brightness", Settings.System.getInt(this.e.getContentResolver(), "screen_brightness_mode"), true);
        } catch (Exception e) {
            a("current_auto_brightness", "error", false);
        }

        // A null receiver returns the sticky USB state intent without registering anything.
        Intent usbState = this.e.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        Bundle usbStateExtras = null;
        if (usbState != null) {
            usbStateExtras = usbState.getExtras();
        }
        if (usbStateExtras != null) {
            // getBoolean returns false when the "connected" extra is absent.
            a("usb_connected", usbStateExtras.getBoolean("connected"), true);
        } else {
            a("usb_connected", "error", false);
        }
        File file = new File(Environment.getRootDirectory(), "lib/libc.so");
        if (!file.exists()) {
            // Falls back to lib/libc64.so under the same root.
            file = new File(Environment.getRootDirectory(), "lib/libc64.so");
            if (!file.exists()) {
                return;
            }
        }
        try {
            // The ELF e_machine field sits at offset 18; 3 and 62 are x86 and x86-64.
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(18);
            byte[] b = new byte[2];
            randomAccessFile.readFully(b);
            // The two bytes are read little-endian: bytes 62 and 0 give 62, while bytes 0 and 1
            // would give 256.
            int machineType = (b[0] & 255) | ((b[1] & 255) << 8);
            randomAccessFile.close();
            boolean isX86 = machineType == 3 || machineType == 62;
            // Stored as the integer 1 or 0, not as a boolean.
            a("computer_architecture", isX86 ? 1 : 0, true);
        } catch (Exception e) {
            a("computer_architecture", "error", false);
        }
    }
}
