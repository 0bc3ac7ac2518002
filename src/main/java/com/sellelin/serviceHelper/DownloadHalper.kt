/*
 * Tracks video downloads run through PRDownloader, keyed by video id, and lists finished videos on
 * external storage. startDownload writes each file into a hidden .temp folder under the app
 * directory and registers a DownloadHandler in downloadingList. When the download completes, the
 * file is renamed into the app directory, the media scanner is asked to index it, and the entry is
 * removed. The error path, the cancel path and cancelDownload each delete the partial file, report
 * onFailed and drop the entry.
 */
package com.sellelin.serviceHelper

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.downloaderforigtvsym.sym.utils.Const
import com.sellelin.model.VideosModel
import java.io.File

class DownloadHalper {

    /**
     * Maps each video id to its running handler. An entry exists from startDownload until
     * completion, error, cancel or cancelDownload removes it.
     */
    var downloadingList = HashMap<String, DownloadHandler>()

    /**
     * Does nothing for an id that has no entry. Otherwise it cancels the request using the
     * handler's stored downloadId, deletes .temp/<id>.mp4, tells the given delegate onFailed, and
     * drops the entry.
     */
    fun cancelDownload(videoId: String, downloadDelegate: DelegatesHelper.DownloadDelegate?) {
        if (downloadingList.containsKey(videoId) && downloadingList[videoId] != null) {
            PRDownloader.cancel(downloadingList[videoId]!!.downloadId)

            val mediaStorageDir = File(Environment.getExternalStorageDirectory().toString() + "/" + Const.Instance()!!.APP_DIR)
            if (mediaStorageDir.exists()) {
                val tempFile = File(mediaStorageDir, ".temp")
                if (tempFile.exists()) {
                    val oldFile = File(tempFile, videoId + ".mp4")
                    if (oldFile.exists()) {
                        oldFile.delete()
                    }
                }
            }

            downloadDelegate?.onFailed()
            removeById(videoId)
        }
    }

    /**
     * Returns true if the id is queued, after calling startDownload on the new delegate and making
     * it the handler's delegate so that later progress goes to it. If the id is not queued, every
     * queued handler's delegate is cleared, so those downloads keep running but report to no one.
     */
    fun checkDownloadIsInQueue(videoId: String, downloadDelegate: DelegatesHelper.DownloadDelegate?): Boolean {
        if (downloadingList.containsKey(videoId)) {
            downloadDelegate?.startDownload()
            downloadingList[videoId]?.downloadDelegate = downloadDelegate
            return true
        } else {
            for (key in downloadingList.keys) {
                downloadingList[key]?.downloadDelegate = null
            }
            return false
        }
    }

    /**
     * Checks only the final location <APP_DIR>/<id>.mp4, so a file still in .temp does not count.
     */
    fun checkFileIfDownloaded(videoId: String): Boolean {
        val mediaStorageDir = File(Environment.getExternalStorageDirectory().toString() + "/" + Const.Instance()!!.APP_DIR)
        if (mediaStorageDir.exists()) {
            if (File(mediaStorageDir, "$videoId.mp4" ).exists())
                return true
        }
        return false
    }

    @SuppressLint("StaticFieldLeak")
    fun getSavedMedia(apiDelegate: DelegatesHelper.SavedFileIdListener<VideosModel>) {
        val arrData = ArrayList<VideosModel>()
        // doInBackground fills arrData, and onPostExecute, which AsyncTask runs on the main
        // thread, reads it afterwards.
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                val mediaStorageDir = File(Environment.getExternalStorageDirectory().toString() + "/" + Const.Instance()!!.APP_DIR)
                if (mediaStorageDir.exists()) {
                    val files = mediaStorageDir.listFiles()
                    if (files != null) {
                        if (files.isNotEmpty()) {
                            //Sort newly downloaded first
                            files.sortWith(object : Comparator<File> {
                                // Returning -1 when o1 is newer puts larger lastModified values
                                // first; for example, times 200 and 100 sort as 200, 100.
                                override fun compare(o1: File, o2: File): Int {
                                    return when {
                                        o1.lastModified() > o2.lastModified() -> -1
                                        o1.lastModified() < o2.lastModified() -> +1
                                        else -> 0
                                    }
                                }
                            });
                            for (file in files) {
                                // Skips directories, which leaves out the .temp folder of partial
                                // downloads.
                                if (!file.isDirectory) {
                                    val videoModel = VideosModel(Const.Instance()!!.ITEM_VIDEO)
                                    try {
                                        videoModel.videoPath = file.absolutePath
                                        arrData.add(videoModel)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // A missing or empty directory ends in onFailed, not in onSuccess with an empty
                // list.
                if (arrData.size > 0) {
                    apiDelegate.onSuccess(arrData)
                } else {
                    apiDelegate.onFailed()
                }
            }
        }.execute()
    }

    /**
     * Does nothing for an id that is not in the map.
     */
    fun removeById(videoId: String) {
        if (downloadingList.containsKey(videoId)) {
            downloadingList.remove(videoId)
        }
    }

    /**
     * Creates the app directory and its .temp folder if needed. If the final file exists, the
     * delegate gets onDownloaded(true, file) at once. If the id is already queued, the call does
     * nothing.
     */
    fun startDownload(context: Context, videoId: String, videoPath: String, downloadDelegate: DelegatesHelper.DownloadDelegate) {
        val mediaStorageDir = File(Environment.getExternalStorageDirectory().toString() + "/" + Const.Instance()!!.APP_DIR)
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir()
        }
        val tempFile = File(mediaStorageDir, ".temp")
        if (!tempFile.exists()) {
            tempFile.mkdir()
        }
        val newFile = File(mediaStorageDir, "$videoId.mp4")
        if (newFile.exists()) {
            downloadDelegate.onDownloaded( true,newFile)
        }else {
            if (!downloadingList.containsKey(videoId)) {
                val downloadHandler = DownloadHandler()
                downloadDelegate.startDownload()
                downloadHandler.downloadTikTokVideo(videoPath, videoId, tempFile, newFile, context)
                // The delegate is attached after the request starts, and the handler's callbacks
                // check it for null.
                downloadHandler.downloadDelegate = downloadDelegate
                downloadingList[videoId] = downloadHandler
            }
        }
    }


    /**
     * Holds one PRDownloader request: its id for cancelling, its listeners, and a delegate that
     * can be swapped or cleared while the download runs.
     */
    class DownloadHandler {

        var progressLister: OnProgressListener? = null
        var downloadLister: OnDownloadListener? = null

        var downloadId: Int = 0
        var downloadDelegate: DelegatesHelper.DownloadDelegate? = null

        fun setDownloadListner(downloadDelegate: DelegatesHelper.DownloadDelegate?) {
            this.downloadDelegate = downloadDelegate
        }

        /**
         * Shared by the error and cancel paths: it removes the partial file, reports onFailed, and
         * drops the id from the singleton's map.
         */
        private fun cancelAndRemove(oldFile: File, videoId: String) {
            if (oldFile.exists()) {
                oldFile.delete()
            }
            downloadDelegate?.onFailed()
            DownloadHalper.Instance()!!.removeById(videoId)
        }


        fun downloadTikTokVideo(url: String, videoId: String, tempFile: File, newFile: File, context: Context) {
            // The path PRDownloader writes to, because the request targets tempFile with the name
            // <id>.mp4.
            val oldFile = File(tempFile, "$videoId.mp4")

            progressLister = OnProgressListener { progress ->
                val progressPercent = progress.currentBytes * 100 / progress.totalBytes
                if (downloadDelegate != null) {
                    downloadDelegate?.onProgress(progressPercent.toInt())
                }
            }

            downloadLister = object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // The rename and scan happen only if the temp file exists, but
                    // onDownloaded(false, newFile) and the map removal run in either case.
                    if (oldFile.exists()) {
                        oldFile.renameTo(newFile)

                        MediaScannerConnection.scanFile(context, arrayOf(newFile.absolutePath), null, object : MediaScannerConnection.OnScanCompletedListener {
                            override fun onScanCompleted(path: String?, uri: Uri?) {

                            }
                        })
                    }
                    if (downloadDelegate != null) {
                        downloadDelegate?.onDownloaded(false,newFile)
                    }
                    DownloadHalper.Instance()!!.removeById(videoId)

                }

                override fun onError(error: com.downloader.Error?) {
                    cancelAndRemove(oldFile, videoId)
                }
            }

            downloadId = PRDownloader.download(url, tempFile.absolutePath, "$videoId.mp4")
                    .setTag(videoId)
                    .build()
                    .setOnCancelListener(object : OnCancelListener {
                        override fun onCancel() {
                            cancelAndRemove(oldFile, videoId)
                        }
                    })
                    .setOnProgressListener(progressLister)
                    .start(downloadLister)
        }
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var _instance: DownloadHalper? = null

        /**
         * Creates the shared instance on the first call and returns it afterwards; callers unwrap
         * the nullable result with !!.
         */
        fun Instance(): DownloadHalper? {
            if (_instance == null) {
                synchronized(DownloadHalper::class.java) {
                    _instance = DownloadHalper()
                }
            }
            return _instance
        }
    }

}
