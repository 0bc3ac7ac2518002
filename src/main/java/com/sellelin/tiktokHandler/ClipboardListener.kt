/*
 * Watches clipboard changes and, when the auto-download preference is on, queues each copied text
 * as a link and downloads the queued links one at a time. A clip change pushes the link onto
 * arrVideoLinks and starts a chain only when no download is running: checkForDownlaod shows the
 * progress notification, getVideoDetail resolves the link to a video id and path, and the download
 * helper reports back through a delegate. Every success, failure or already-downloaded outcome
 * goes through complateDownlaodCheckForNext, which pops the finished link and either continues or
 * ends. isDownloading and the two notification objects are shared by these callbacks and by
 * hideNotification.
 */
package com.sellelin.tiktokHandler

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.sellelin.ApiList.GetVideoListId
import com.sellelin.ApplicationClass
import com.sellelin.R
import com.sellelin.serviceHelper.DelegatesHelper
import com.sellelin.serviceHelper.DownloadHalper
import com.sellelin.utils.MyPreference
import java.io.File

class ClipboardListener : ClipboardManager.OnPrimaryClipChangedListener {

    companion object {
        @Volatile
        var _instance: ClipboardListener? = null
        /**
         * Returns the stored listener, creating and storing one when _instance is null.
         */
        fun Instance(): ClipboardListener? {
            if (_instance == null) {
                synchronized(ClipboardListener::class.java) {
                    _instance = ClipboardListener()
                }
            }
            return _instance
        }
    }

    /**
     * Set true by getVideoFromTikTok and cleared by endOfDownlaod or by a quick hide;
     * onPrimaryClipChanged starts a new chain only while it is false.
     */
    private var isDownloading = false

    internal lateinit var mNotificationManager: NotificationManager

    internal var notificationManager: NotificationManagerCompat? = null;
    internal var notificationBuilder: NotificationCompat.Builder? = null;

    /**
     * Links are added at index 0 and processed from the end, so the oldest runs first: copying A
     * then B gives [B, A], A is downloaded, then removed, then B runs.
     */
    private var arrVideoLinks = ArrayList<String>()

    /**
     * Starts at -1 so that the first reported progress, even 0, differs and updates the
     * notification.
     */
    private var lastValue = -1
    private var isUpdate = true
    internal var notificationID = 100


    /**
     * The current link stays in the list until its download finishes, so the pending count in the
     * title includes it.
     */
    private fun checkForDownlaod() {
        showNotification()
        val clipboard_item = arrVideoLinks.get(arrVideoLinks.size - 1)
        getVideoFromTikTok(clipboard_item)
    }

    private fun checkForDownloadOrStartDownload(
        videoId: String,
        videoPath: String
    ) {
        var halperDelegate: DelegatesHelper.DownloadDelegate? =
            object : DelegatesHelper.DownloadDelegate {
                override fun startDownload() {

                }

                override fun onDownloaded(isAlreadyDownloaded: Boolean, videoFile: File) {
                    complateDownlaodCheckForNext()
                }

                override fun onFailed() {
                    complateDownlaodCheckForNext()
                }

                override fun onProgress(progress: Int) {
                    // Throttle notification updates to at most one per second
                    if (lastValue != progress && isUpdate) {
                        isUpdate = false
                        lastValue = progress
                        // The title is rebuilt on each update, so links copied during a download
                        // raise the shown pending count.
                        val title = "TicVid Downloader Pending : " + arrVideoLinks.size
                        notificationBuilder!!.setContentTitle(title)
                        notificationBuilder!!.setProgress(100, progress, false)
                        notificationManager!!.notify(notificationID, notificationBuilder!!.build())
                        Handler()
                            .postDelayed({ isUpdate = true }, 1000)
                    }
                }

            }

        // If the video is already queued, the delegate is handed to the helper; a new download
        // starts only when it is not queued and the application context exists.
        if (!DownloadHalper.Instance()!!.checkDownloadIsInQueue(videoId, halperDelegate)) {
            ApplicationClass.context?.let {
                DownloadHalper.Instance()!!.startDownload(
                    it, videoId, videoPath, halperDelegate!!
                )
            }
        }

    }

    /**
     * Removes the link just handled; with one left, [A] becomes [] and the chain ends, while an
     * already empty list also ends it.
     */
    private fun complateDownlaodCheckForNext() {
        if (arrVideoLinks.size > 0) {
            arrVideoLinks.removeAt(arrVideoLinks.size - 1)
            if (arrVideoLinks.size > 0) {
                checkForDownlaod()
                return
            }
        }
        endOfDownlaod()


    }

    /**
     * isDownloading is cleared here, before the 100 ms delayed cancel in hideNotification runs, so
     * that cancel goes ahead unless a new clip starts a chain first.
     */
    private fun endOfDownlaod() {
        hideNotification(false)
        Toast.makeText(ApplicationClass.context, "Download Complate", Toast.LENGTH_SHORT).show()
        isDownloading = false
    }

    private fun getVideoDetail(videoLink: String) {
        GetVideoListId.Instance()!!.getVideoDetail(videoLink, object : DelegatesHelper.VideoDetailListener {
            override fun onSuccess(videoId: String, videoPath: String) {
                // A video whose file already exists is skipped without downloading and the queue
                // moves on.
                if (DownloadHalper.Instance()!!.checkFileIfDownloaded(videoId)) {
                    complateDownlaodCheckForNext()
                } else {
                    checkForDownloadOrStartDownload(videoId, videoPath)
                }
            }

            override fun onFailed() {
                complateDownlaodCheckForNext()
            }
        })
    }

    private fun getVideoFromTikTok(clipboard_link: String) {
        isDownloading = true
        getVideoDetail(clipboard_link)
    }

    fun hideNotification(isHideQuick: Boolean) {
        if (notificationManager != null) {
            notificationBuilder!!.setContentText("Download complete")
                .setProgress(
                    0, 0, false
                )
            notificationManager!!.notify(notificationID, notificationBuilder!!.build())
        }
        // A normal hide waits 100 ms, which leaves a clip change in that time able to restart
        // downloading and keep the notification.
        var timmer = 100L
        if (isHideQuick) {
            timmer = 0
        }
        Handler()
            .postDelayed({
                // a download started since keeps its notification
                if (notificationManager != null && (isHideQuick || !isDownloading)) {
                    isDownloading = false
                    notificationManager!!.cancel(notificationID)
                    // Clearing both objects makes the next showNotification build a new
                    // notification and channel.
                    notificationManager = null
                    notificationBuilder = null
                }
            }, timmer)
    }


    override fun onPrimaryClipChanged() {
        val preference = MyPreference.Instance()!!
        if (preference.getBooleanvalue(
                preference.PREF_AUTO_DOWNLOAD, false
            )!!
        ) {

            val clipboard =
                ApplicationClass.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (clipboard?.getPrimaryClip() == null) {
                return
            }
            // Only the first item of the clip is used, as text.
            val item = clipboard!!.getPrimaryClip()!!.getItemAt(0)
            val url = item?.getText()
            val clipboard_link = url.toString()

            // Newest links go to the front; downloads are taken from the end
            arrVideoLinks.add(0, clipboard_link)
            if (!isDownloading) {
                checkForDownlaod()
            }
        }

    }

    fun showNotification() {
        // The builder and manager are created only when both are null, so during a chain the
        // existing notification is reused and only its progress is reset.
        if (notificationManager == null && notificationBuilder == null) {

            notificationManager = ApplicationClass.context?.let {
                NotificationManagerCompat.from(
                    it
                )
            }
            notificationBuilder = ApplicationClass.context?.let {
                NotificationCompat.Builder(
                    it,
                    "my_channel_01"
                )
            }
            val title = "TicVid Downloader Pending : " + arrVideoLinks.size
            notificationBuilder!!.setContentTitle(title)
                .setContentText(
                    "Download in progress"
                )
                .setSmallIcon(R.mipmap.ic_launcher).setOnlyAlertOnce(true).setAutoCancel(false)
                .setProgress(100, 0, false)
            notificationBuilder!!.setOngoing(true)
            notificationManager!!.notify(notificationID, notificationBuilder!!.build())

            // On Android O and later the channel is registered with the same id the builder uses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager = ApplicationClass.context!!.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                // The user-visible name of the channel.
                val name: CharSequence = "TicVid AutoSaver - On"
                // Configure the notification channel.
                val notificationChannel = NotificationChannel(
                    "my_channel_01", name, NotificationManager.IMPORTANCE_HIGH
                )
                mNotificationManager.createNotificationChannel(notificationChannel)
            }
        }
        notificationBuilder!!.setProgress(100, 0, false)
        notificationManager!!.notify(notificationID, notificationBuilder!!.build())
        // checkForDownlaod calls this before isDownloading is set, so the toast appears only at
        // the start of a chain, not for each following link.
        if (!isDownloading) Toast.makeText(
            ApplicationClass.context, "Downloading...", Toast.LENGTH_SHORT
        ).show()
    }
}
