/*
 * Groups the callback interfaces through which the download and lookup code reports its results.
 * DownloadDelegate receives startDownload, integer progress, onFailed, and onDownloaded with a
 * flag that is true when the file already existed.
 */
package com.sellelin.serviceHelper

import java.io.File
import java.util.ArrayList

class DelegatesHelper {

    interface DownloadDelegate {
        fun onProgress(progress: Int)

        fun startDownload()

        fun onDownloaded(isAlreadyDownloaded : Boolean, videoFile: File)

        fun onFailed()
    }

    interface VideoDetailListener {

        fun onFailed()

        fun onSuccess(videoId: String, videoPath: String)
    }

    interface ItemRemoveListener {
        fun onRemove()
    }

    interface SavedFileIdListener<T> {
        fun onSuccess(arrData: ArrayList<T>)

        fun onFailed()
    }

    interface VideoIdListener {
        fun onSuccess(videoId: String)

        fun onFailed()
    }
}
