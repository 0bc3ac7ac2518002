/*
 * Service that exists to react when the app's task is removed: it then dismisses the main
 * notification and the clipboard download notification at once, and stops itself 100 ms later.
 */
package com.sellelin.tiktokHandler

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.sellelin.ApplicationClass

class KillNotificationsService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Not sticky, so the system does not recreate it after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        ApplicationClass.instance!!.dismissMainNoti()
        ClipboardListener.Instance()!!.hideNotification(true);
        Handler().postDelayed(Runnable {
            stopSelf();
        }, 100)
    }
}
