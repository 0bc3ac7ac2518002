/*
 * Resolves a shared link into a video id and download address. It sends the link, URL-encoded, to
 * the backend address held by ServiceHelper through its Volley queue and reads the JSON reply. For
 * each request, Volley calls either the response or the error handler, so the listener gets
 * exactly one onSuccess or onFailed.
 */
package com.sellelin.ApiList

import android.annotation.SuppressLint
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.sellelin.serviceHelper.DelegatesHelper
import com.sellelin.serviceHelper.ServiceHelper
import org.json.JSONObject
import java.net.URLEncoder

class GetVideoListId {

    /**
     * asks the app's backend for the video behind a TikTok link: its id and its download address.
     */
    fun getVideoDetail(link: String, listener: DelegatesHelper.VideoDetailListener) {
        // Encoding keeps the link's own query characters from splitting the outer query: for
        // example, a&b is sent as ?url=a%26b.
        val url = ServiceHelper.Instance()!!.mainLink + "?url=" + URLEncoder.encode(link, "UTF-8")
        val request = StringRequest(Request.Method.GET, url, Response.Listener<String> { response ->
            val video = try { JSONObject(response) } catch (e: Exception) { JSONObject() }
            val videoId = video.optString("id")
            val videoPath = video.optString("url")
            // optString returns an empty string for a missing key, so a reply lacking either id or
            // url counts as a failure.
            if (videoId.isEmpty() || videoPath.isEmpty()) listener.onFailed() else listener.onSuccess(videoId, videoPath)
        }, Response.ErrorListener {
            listener.onFailed()
        })
        ServiceHelper.Instance()!!.queue.add(request)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var _instance: GetVideoListId? = null

        fun Instance(): GetVideoListId? {
            if (_instance == null) {
                synchronized(GetVideoListId::class.java) {
                    _instance = GetVideoListId()
                }
            }
            return _instance
        }
    }
}
