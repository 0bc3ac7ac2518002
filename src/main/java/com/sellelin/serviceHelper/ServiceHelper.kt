/*
 * Shared holder for a Volley request queue and two strings supplied by native code.
 */
package com.sellelin.serviceHelper

import android.annotation.SuppressLint
import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class ServiceHelper {

    // Loads the 'native-lib' library when the helper is created.
    init {
        System.loadLibrary("native-lib")
    }

    private external fun getMainUrl(): String
    private external fun getPolicy(): String

    /**
     * Each read of mainLink or priUrl calls the native function again, and nothing is cached.
     */
    val mainLink : String
    get() = getMainUrl()

    val priUrl : String
    get() = getPolicy()

    /**
     * Must be set by initQueue before first use, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var queue: RequestQueue

    fun initQueue(context: Context) {
        queue = Volley.newRequestQueue(context)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var _instance: ServiceHelper? = null

        /**
         * Creates the instance on the first call, and with it loads the native library.
         */
        fun Instance(): ServiceHelper? {
            if (_instance == null) {
                synchronized(ServiceHelper::class.java) {
                    _instance = ServiceHelper()
                }
            }
            return _instance
        }

    }

}
