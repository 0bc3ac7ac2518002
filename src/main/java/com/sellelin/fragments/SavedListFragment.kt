/*
 * Shows saved videos in a two-column grid, with a full-width ad row after every six videos, and
 * may show a full-screen ad when an item is removed. onCreateView builds the adapter and span
 * rules, then loads the list and a Facebook interstitial. If that ad fails, an Appnext
 * interstitial is loaded as the fallback. The isAds flag is shared by the ad callbacks and the
 * remove callback: once an interstitial is shown or dismissed, removals show no further ads.
 */
package com.sellelin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.appnext.ads.interstitial.Interstitial
import com.downloaderforigtvsym.sym.utils.Const
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.sellelin.ApplicationClass
import com.sellelin.R
import com.sellelin.adapter.SavedVideoListAdapter
import com.sellelin.model.VideosModel
import com.sellelin.serviceHelper.DelegatesHelper
import com.sellelin.serviceHelper.DownloadHalper

import java.util.ArrayList

class SavedListFragment : Fragment() {

    lateinit var v: View
    lateinit var savedVideoAdapter: SavedVideoListAdapter
    val arrVideos = ArrayList<VideosModel>()
    var isAds = true

    private fun getDownloadMediaList() {
        // Clears and redraws first, so the old rows vanish while the saved media loads; if loading
        // fails the list stays empty.
        arrVideos.clear()
        savedVideoAdapter.notifyDataSetChanged()
        DownloadHalper.Instance()!!

            .getSavedMedia(object : DelegatesHelper.SavedFileIdListener<VideosModel> {
                override fun onSuccess(arrData: ArrayList<VideosModel>) {

                    // Collect the positions where an ad item goes after every six videos
                    val passPosition = arrayListOf<Int>()
                    // loopSize counts 1 to 6 per group; on the seventh video it resets to 1 and
                    // records that index, giving indices 6, 12, 18 and so on. Six videos or fewer
                    // get no ad row, and an ad never trails the last video.
                    var loopSize = 0
                    for (pos in 0 until arrData.size) {
                        loopSize++
                        if (loopSize == 7) {
                            loopSize = 1
                            passPosition.add(pos)
                        }
                    }

                    // Inserts from the last index down, so each insert leaves earlier indices in
                    // place. With 13 videos, inserting at 12 and then at 6 gives six videos, an
                    // ad, six videos, an ad, then one video.
                    for (pos in passPosition.size - 1 downTo 0) {
                        arrData.add(passPosition[pos],
                            VideosModel(Const.Instance()!!.ITEM_ADS))
                    }
                    arrVideos.addAll(arrData)
                    savedVideoAdapter.notifyDataSetChanged()
                }

                override fun onFailed() {

                }
            })

    }

    var interstitialAd: InterstitialAd?=null
    var appNextInterstitial: Interstitial?=null
    private fun loadInterstitialAds() {
        interstitialAd = InterstitialAd(activity!!, resources.getString(R.string.facebook_fullscreen_detail_click))

        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                isAds = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAds = false
            }

            // Only a Facebook failure starts the Appnext fallback; showInterstitialAds uses it
            // only when no valid Facebook ad is loaded.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                appNextInterstitial = Interstitial(activity!!, resources.getString(R.string.app_next_interstitial))
                appNextInterstitial?.loadAd()
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        interstitialAd!!.setAdListener(interstitialAdListener)
        interstitialAd!!.loadAd()
    }

    private fun showInterstitialAds() {
        // The count rises on every call, even when no ad is ready.
        Const.Instance()!!.clickCount += 1

        if (interstitialAd?.isAdLoaded == true && interstitialAd!!.isAdInvalidated == false) {
           // Show the ad
            interstitialAd?.show()
        } else if(appNextInterstitial?.isAdLoaded == true) {
            appNextInterstitial?.showAd()
            isAds = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        v = inflater.inflate(R.layout.fragment_saved_list, container, false)

        val mLayoutManager = GridLayoutManager(activity!!, 2)

        // Only when the app's ad manager exists but has not loaded yet does this add a listener to
        // refresh the ad rows later.
        if (ApplicationClass.getInstance()?.adManager != null && !ApplicationClass.getInstance()?.adManager!!.isLoaded) {

            ApplicationClass.getInstance()?.setOnAdLoadListerner(object : ApplicationClass.AdLoaded {
                override fun onAdLoaded() {
                    if(savedVideoAdapter != null){
                        savedVideoAdapter.setUpAdsToList()
                        // Only ad-row positions are redrawn, so video rows keep their state.
                        for (pos in 0 until arrVideos.size) {
                            if (arrVideos[pos].itemType == Const.Instance()!!.ITEM_ADS) {
                                savedVideoAdapter?.notifyItemChanged(pos)
                            }
                        }
                    }
                }
            })
        }

        // Must be set before getDownloadMediaList, which notifies this adapter. Each removal
        // reloads the whole list, rebuilding the ad rows.
        savedVideoAdapter = SavedVideoListAdapter(activity!!, arrVideos, object : DelegatesHelper.ItemRemoveListener{
            override fun onRemove() {
                getDownloadMediaList()

                if (isAds) {
                    showInterstitialAds()
                }
            }
        })
        v.findViewById<RecyclerView>(R.id.recyclerVideos).apply {
            layoutManager = mLayoutManager
            adapter = savedVideoAdapter
        }

        // Videos take one of the two columns and ad rows span both.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {


                return when(savedVideoAdapter.getItemViewType(position)) {
                    Const.Instance()!!.ITEM_VIDEO -> {
                        1
                    }
                    Const.Instance()!!.ITEM_ADS -> {
                        2
                    }
                    else -> -1
                }
            }
        }

        // The adapter and layout manager are attached first, so the loaded data has a view to
        // fill.
        getDownloadMediaList()
        loadInterstitialAds()
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both ad objects are released with the fragment, whichever were created.
        interstitialAd?.destroy()
        appNextInterstitial?.destroy()
    }

}
