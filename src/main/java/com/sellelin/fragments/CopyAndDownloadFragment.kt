/*
 * Lets the user paste a video link, resolve it to a video id and file path, and download it while
 * a non-cancelable dialog shows progress; it also fills a native ad card. onCreateView must run
 * first, because it inflates v, builds downlaodDialog and assigns downloadDelegate, and every
 * click handler and callback relies on these. A download click asks MainActivity for permission.
 * getVideoFromTikTok then reads the link and getVideoDetail looks it up. Finally,
 * checkForDownloadOrStartDownload reattaches to a queued download or starts a new one.
 * currantVideoId and isCancel are shared by the lookup callbacks, the cancel button and the
 * delegate, so a cancel can stop a running download or drop one whose lookup is still pending.
 */
package com.sellelin.fragments

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.appnext.nativeads.MediaView
import com.appnext.nativeads.NativeAdView
import com.downloaderforigtvsym.sym.utils.Utils
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdLayout
import com.sellelin.ApiList.GetVideoListId
import com.sellelin.ApplicationClass
import com.sellelin.BaseActitivy
import com.sellelin.MainActivity
import com.sellelin.R
import com.sellelin.serviceHelper.DelegatesHelper
import com.sellelin.serviceHelper.DownloadHalper

import java.io.File
import java.util.Random

class CopyAndDownloadFragment : Fragment() {
    /**
     * Built once in onCreateView and reused for every download; its txtValue text shows the
     * current stage, such as "Preparing..." or a percentage.
     */
    lateinit var downlaodDialog: Dialog
    lateinit var v: View
    /**
     * Set by the cancel button and read when a lookup succeeds, so a cancel pressed during
     * "Preparing..." keeps the download from starting.
     */
    private var isCancel = false
    /**
     * Holds the id of the download in progress, or an empty string when there is none. The cancel
     * button calls cancelDownload only when it is non-empty, and the success and failure paths
     * reset it.
     */
    private var currantVideoId = ""
    /**
     * One delegate instance goes to the queue check, startDownload and cancelDownload, so the
     * helper reports to the same callbacks whichever call registered it.
     */
    lateinit var downloadDelegate: DelegatesHelper.DownloadDelegate

    private fun checkForDownloadOrStartDownload(videoId: String, videoPath: String) {
        // If the helper already has this id queued, the delegate is handed over with the check and
        // no second download starts. Otherwise the download starts with the activity, or with the
        // application context once the fragment is detached.
        if (!DownloadHalper.Instance()!!.checkDownloadIsInQueue(videoId, downloadDelegate)) {
            DownloadHalper.Instance()!!
                .startDownload(activity ?: ApplicationClass.context!!, videoId, videoPath, downloadDelegate)
        }
    }

    private fun getVideoDetail(videoLink: String) {
        GetVideoListId.Instance()!!.getVideoDetail(videoLink, object : DelegatesHelper.VideoDetailListener {
            override fun onSuccess(videoId: String, videoPath: String) {
                // A file that is already on disk ends the flow here: the dialog closes, the id is
                // cleared and no download begins.
                if (DownloadHalper.Instance()!!.checkFileIfDownloaded(videoId)) {
                    if (downlaodDialog != null && downlaodDialog.isShowing)
                        downlaodDialog.dismiss()
                    currantVideoId = ""
                    activity?.let { Utils.Instance()!!.showToast(it, "Video already downloaded") }
                } else if (!isCancel) {
                    currantVideoId = videoId
                    checkForDownloadOrStartDownload(videoId, videoPath)
                }
            }

            override fun onFailed() {
                // Views and toasts are touched only while the fragment is attached, but the dialog
                // is dismissed in either case so it never stays open after a failed lookup.
                if (activity != null) {
                    currantVideoId = ""
                    Utils.Instance()!!.showToast(activity!!, "Video not found")
                    val edtLink = v.findViewById<EditText>(R.id.edtLink)
                    edtLink.text.clear()
                }
                if (downlaodDialog != null && downlaodDialog.isShowing)
                    downlaodDialog.dismiss()
            }
        })
    }

    private fun getVideoFromTikTok() {
        // Shows the dialog and resets isCancel before the lookup starts, so a cancel from an
        // earlier attempt cannot block this one.
        if (downlaodDialog != null) {
            downlaodDialog.show()
            val txtValue = downlaodDialog.findViewById<TextView>(R.id.txtValue)
            txtValue.text = "Preparing..."
            isCancel = false
        }
        val edtLink = view!!.findViewById<EditText>(R.id.edtLink)
        val videoLink = edtLink.text.toString()
        // Trimming removes whitespace that often surrounds pasted links.
        getVideoDetail(videoLink.trim())
    }

    private fun loadFacebookAds() {
        // The AppNext and Facebook branches are exclusive and are chosen by a flag on the
        // application instance.
        if (ApplicationClass.instance!!.isAppNext) {
            setAppNextNativeAds()
        } else {
            // When the manager exists but is not loaded yet, the method registers a listener and
            // returns early, so the Facebook card is filled only once onAdLoaded fires.
            if (ApplicationClass.instance?.adManager != null
                && !ApplicationClass.instance!!.adManager!!.isLoaded
            ) {
                // Ads are still loading: show them once the manager reports they are ready
                val cardAppNext = v.findViewById<CardView>(R.id.cardAppNext)
                cardAppNext.visibility = View.GONE
                ApplicationClass.instance?.setOnAdLoadListerner(object : ApplicationClass.AdLoaded {
                    override fun onAdLoaded() {
                        setFacebookNativeAds()
                    }
                })
                return
            }
            val cardAppNext = v.findViewById<CardView>(R.id.cardAppNext)
            cardAppNext.visibility = View.GONE
            // With no ad manager at all, the AppNext card stays hidden and no Facebook ad is
            // bound.
            if (ApplicationClass.instance?.adManager != null)
                setFacebookNativeAds()
        }
    }

    private fun setAppNextNativeAds() {
        // Shows one random cached AppNext ad; with three cached ads, nextInt(3) picks index 0, 1
        // or 2. The Facebook card is set INVISIBLE, so it keeps its space, and the txtAds
        // placeholder is hidden.
        if (ApplicationClass.instance!!.arrAppNextNativeAds != null && ApplicationClass.instance!!.arrAppNextNativeAds.size > 0) {
            val cardFaceBookAd = v.findViewById<CardView>(R.id.cardFaceBookAd)
            cardFaceBookAd.visibility = View.INVISIBLE
            val cardAppNext = v.findViewById<CardView>(R.id.cardAppNext)
            cardAppNext.visibility = View.VISIBLE
            val txtAds = v.findViewById<TextView>(R.id.txtAds)
            txtAds.visibility = View.GONE

            val rand = Random().nextInt(ApplicationClass.instance!!.arrAppNextNativeAds.size)
            val nativeAd = ApplicationClass.instance!!.arrAppNextNativeAds.get(rand)

            nativeAd.downloadAndDisplayImage(v.findViewById<ImageView>(R.id.appNextIcon), nativeAd.iconURL)
            val txtappNexttitle = v.findViewById<TextView>(R.id.appNextTitle)
            txtappNexttitle.text = nativeAd.adTitle

            // The media view is attached to the ad, then muted and made clickable.
            nativeAd.mediaView = v.findViewById(R.id.appNextMediaVide)
            v.findViewById<MediaView>(R.id.appNextMediaVide).isMute = true
            v.findViewById<MediaView>(R.id.appNextMediaVide).setClickEnabled(true)

            val txtStoreRating = v.findViewById<TextView>(R.id.txtRating)
            txtStoreRating.text = nativeAd.storeRating
            val txtDescription = v.findViewById<TextView>(R.id.txtDescription)
            txtDescription.text = nativeAd.adDescription

            // Registers the whole NativeAdView for clicks and attaches it to the ad.
            nativeAd.registerClickableViews(v.findViewById<NativeAdView>(R.id.nativeAdView))
            nativeAd.nativeAdView = v.findViewById<NativeAdView>(R.id.nativeAdView)
        } else {
            // With no cached AppNext ads, only the txtAds placeholder is shown.
            val txtAds = v.findViewById<TextView>(R.id.txtAds)
            txtAds.visibility = View.VISIBLE
        }
    }

    private fun setFacebookNativeAds() {
        // Fills the shared ad list from the manager first, so the random pick below has ads to
        // choose from.
        this@CopyAndDownloadFragment.setUpAdsToList()
        run {
            val cardFaceBookAd = v.findViewById<CardView>(R.id.cardFaceBookAd)
            cardFaceBookAd.visibility = View.VISIBLE
            val cardAppNext = v.findViewById<CardView>(R.id.cardAppNext)
            cardAppNext.visibility = View.GONE

            var nativeAd: com.facebook.ads.NativeAd? = null
            // With an empty list, rand is 0 and the size check 0 > 0 fails, so nativeAd stays
            // null, nothing is bound and txtAds is left as it was.
            val rand = if (ApplicationClass.instance!!.adItemList.size > 0)
                Random().nextInt(ApplicationClass.instance!!.adItemList.size) else 0
            if (ApplicationClass.instance!!.adItemList.size > rand)
                nativeAd = ApplicationClass.instance!!.adItemList.get(rand)
            if (nativeAd != null) {
                // Create native UI using the ad metadata.
                val nativeAdTitle: TextView = v.findViewById(R.id.native_ad_title)
                val nativeAdBody: TextView = v.findViewById(R.id.native_ad_body)
                val nativeAdSocialContext = v.findViewById<TextView>(R.id.native_ad_social_context)
                val sponsoredLabel = v.findViewById<TextView>(R.id.native_ad_sponsored_label)
                val nativeAdCallToAction = v.findViewById<Button>(R.id.native_ad_call_to_action)

                // Set the Text.
                nativeAdTitle.text = nativeAd.advertiserName
                nativeAdBody.text = nativeAd.adBodyText
                nativeAdSocialContext.text = nativeAd.adSocialContext
                sponsoredLabel.text = "Sponsored"
                nativeAdCallToAction.text = nativeAd.adCallToAction
                nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction())
                    View.VISIBLE else View.INVISIBLE

                // Create a AdOptionsView
                val adOptionsView = AdOptionsView(context, nativeAd, v.findViewById<NativeAdLayout>(R.id.nativeAdLayout))
                // The old options view is removed before the new one is added, so repeated calls
                // do not stack options views.
                v.findViewById<LinearLayout>(R.id.ad_choices_container).removeAllViews()
                v.findViewById<LinearLayout>(R.id.ad_choices_container).addView(adOptionsView, 0)

                // Create a list of clickable views
                val clickableViews: MutableList<View> = ArrayList()
                clickableViews.add(v.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon))
                clickableViews.add(v.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media))
                clickableViews.add(v.findViewById<Button>(R.id.native_ad_call_to_action))

                // Register the icon, media and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(v.findViewById<NativeAdLayout>(R.id.nativeAdLayout),
                    v.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media),
                    v.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon),
                    clickableViews)
                val txtAds = v.findViewById<TextView>(R.id.txtAds)
                txtAds.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_copy_and_download, container, false)

        // Copies the text of the first clipboard item into the link field; an item without text
        // becomes an empty string.
        v.findViewById<CardView>(R.id.cardPast).setOnClickListener {
            val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (clipboard?.primaryClip != null) {
                val data = clipboard.primaryClip
                val pasteData = data!!.getItemAt(0)
                val text: String = (pasteData?.text ?: "").toString()
                val edtLink = v.findViewById<EditText>(R.id.edtLink)
                edtLink.setText(Editable.Factory.getInstance().newEditable(text))
            }
        }
        v.findViewById<CardView>(R.id.cardDownload).setOnClickListener {
            // The download starts only from onAllow, after MainActivity grants permission; the
            // cast expects the host activity to be MainActivity.
            if (activity != null) {
                (activity as MainActivity?)!!.checkAndAskPermition(object : BaseActitivy.CheckPermissionDelegat {
                    override fun onAllow() {
                        getVideoFromTikTok()
                    }
                })
            }
        }
        // Tries the launch intent of the first package. If starting it throws, including when no
        // intent is found for the package, the second package is tried; if that also throws, a
        // toast is shown.
        v.findViewById<CardView>(R.id.cardTikTok).setOnClickListener {
            try {
                var intent = activity?.packageManager?.getLaunchIntentForPackage("com.zhiliaoapp.musically")
                startActivity(intent)
            } catch (e: Exception) {
                try {
                    var intent = activity?.packageManager?.getLaunchIntentForPackage("com.zhiliaoapp.musically.go")
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.Instance()!!.showToast(activity!!, "Tiktok not installed")
                }

            }
        }

        // The dialog has no title and cannot be dismissed by the back key or an outside tap, so
        // only txtCancel or a callback closes it. It spans the full width, has a transparent
        // background and is centered.
        downlaodDialog = Dialog(activity!!)
        downlaodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        downlaodDialog.setContentView(R.layout.download_dialog)
        downlaodDialog.setCancelable(false)
        if (downlaodDialog.window != null) downlaodDialog.window!!
            .setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        if (downlaodDialog.window != null) downlaodDialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (downlaodDialog.window != null) downlaodDialog.window!!
            .setGravity(Gravity.CENTER)
        val txtCancel = downlaodDialog.findViewById<TextView>(R.id.txtCancel)
        txtCancel.setOnClickListener {
            // isCancel is set before anything else so that a lookup still in flight is ignored
            // when it returns; the download is cancelled only if an id is already known.
            isCancel = true
            if (currantVideoId.length > 0)
                DownloadHalper.Instance()!!.cancelDownload(currantVideoId, downloadDelegate)
            if (downlaodDialog != null && downlaodDialog.isShowing) downlaodDialog.dismiss()
        }
        downloadDelegate = object : DelegatesHelper.DownloadDelegate {
            // On completion the link field is cleared and the id reset, and the toast tells an
            // already-downloaded file apart from a new one.
            override fun onDownloaded(isAlreadyDownloaded: Boolean, videoFile: File) {
                if (downlaodDialog != null && downlaodDialog.isShowing) downlaodDialog.dismiss()
                if (activity != null) {
                    val edtLink = v.findViewById<EditText>(R.id.edtLink)
                    edtLink.text.clear()
                    currantVideoId = ""
                    if (isAlreadyDownloaded)
                        Utils.Instance()!!.showToast(activity!!, "Video already downloaded")
                    else Utils.Instance()!!.showToast(activity!!, "Download complete")
                }
            }

            override fun onFailed() {
                // The label is reset to 0% before the dialog closes, so the shared dialog does not
                // keep the failed download's last percentage.
                if (downlaodDialog != null && downlaodDialog.isShowing) {
                    val txtValue = downlaodDialog.findViewById<TextView>(R.id.txtValue)
                    txtValue.text = "Downloading...(0%)"
                    downlaodDialog.dismiss()
                }
                if (activity != null) {
                    currantVideoId = ""
                    Utils.Instance()!!.showToast(activity!!, "Download failed")
                }
            }

            override fun onProgress(progress: Int) {
                // Progress is posted to the UI thread, and the label changes only while the
                // fragment is attached and the dialog is showing.
                activity?.runOnUiThread {
                    if (activity != null && downlaodDialog != null
                        && downlaodDialog.isShowing
                    ) {
                        val txtValue = downlaodDialog.findViewById<TextView>(R.id.txtValue)
                        txtValue.text = "Downloading...($progress%)"
                    }
                }
            }

            override fun startDownload() {
                // Shows the dialog if it is hidden and sets 1%, so the user sees that the transfer
                // has started.
                if (downlaodDialog != null && !downlaodDialog.isShowing) downlaodDialog.show()
                if (downlaodDialog != null) {
                    val txtValue = downlaodDialog.findViewById<TextView>(R.id.txtValue)
                    txtValue.text = "Downloading...(1%)"
                }
            }
        }
        loadFacebookAds()
        return v
    }

    /**
     * Fills the shared adItemList only when the manager is loaded and the list is empty. The loop
     * 0..3 runs four times and skips invalidated ads, so the list gets at most four ads. Because
     * the list is no longer empty afterwards, later calls reuse those same ads.
     */
    fun setUpAdsToList() {
        if (ApplicationClass.instance!!.adManager != null && ApplicationClass.instance!!.adManager!!.isLoaded) {
            if (ApplicationClass.instance!!.adItemList.size <= 0) {
                for (i in 0..4 - 1) {
                    val nativeAd = ApplicationClass.instance!!.adManager!!.nextNativeAd()
                    if (!nativeAd.isAdInvalidated)
                        ApplicationClass.instance!!.adItemList.add(nativeAd)
                }
            }
        }
    }
}
