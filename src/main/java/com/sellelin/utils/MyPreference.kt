/*
 * Keeps one process-wide SharedPreferences store behind a lazily created singleton. initPref must
 * run before any put call: while the store is null, puts throw NullPointerException and gets
 * return null instead of the default.
 */
package com.sellelin.utils

import android.content.Context
import android.content.SharedPreferences

class MyPreference {

    var PREF_AUTO_DOWNLOAD = "pref_auto_download"
    @JvmField
    var sharedPref: SharedPreferences? = null

    companion object {
        @Volatile
        @JvmField
        var _instance: MyPreference? = null

        fun Instance(): MyPreference? {
            // The outer check skips the lock once the instance exists. The inner check stops two
            // threads that both saw null from each creating one.
            if (_instance == null) {
                synchronized(MyPreference::class.java) {
                    if (_instance == null) {
                        _instance = MyPreference()
                    }
                }
            }
            return _instance
        }
    }

    fun initPref(context: Context) {
        // Calling this again replaces the stored reference. MODE_PRIVATE keeps the file to this
        // app.
        sharedPref =
            context.getSharedPreferences("TICVID_PREF", Context.MODE_PRIVATE)
    }


    fun putIntPref(key: String, value: Int) {
        val editor = sharedPref?.edit()
            ?: throw NullPointerException()
        editor.putInt(key, value)
        // commit writes synchronously and blocks the caller until the value is stored; its boolean
        // result is ignored.
        editor.commit()
    }

    fun getIntvalue(key: String, defaultValue: Int): Int? {
        return sharedPref?.getInt(key, defaultValue)
    }

    fun putBooleanPref(key: String, value: Boolean) {
        val editor = sharedPref?.edit()
            ?: throw NullPointerException()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getBooleanvalue(key: String, defaultValue: Boolean): Boolean? {
        return sharedPref?.getBoolean(key, defaultValue)
    }

     fun putStringPref(
        key: String,
        value: String
    ) {
        val editor = sharedPref?.edit()
            ?: throw NullPointerException()
        editor.putString(key, value)
        editor.commit()
    }

     fun getStringvalue(key: String, defaultValue: String?): String? {
        // defaultValue may be null, so a missing key gives null, just as an uninitialized store
        // does.
        return sharedPref?.getString(key, defaultValue)
    }


}
