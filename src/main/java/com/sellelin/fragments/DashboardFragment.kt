/*
 * Runs the app's dashboard screen. It inflates the layout and wires each card to in-app
 * navigation, an external app or the store page, and it manages an auto-download switch and a
 * bottom banner ad. The switch listener alone turns auto download on or off. It shows or dismisses
 * the main notification, stores the preference and adds or removes the shared clipboard listener,
 * so the row tap, the stop broadcast and onDestroy only change the switch's checked state. The
 * banner is requested from Facebook first and from Appnext only when that request errors.
 */
package com.sellelin.fragments

import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.appnext.ads.interstitial.Interstitial
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.downloaderforigtvsym.sym.utils.Const
import com.downloaderforigtvsym.sym.utils.Utils
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.sellelin.ApplicationClass
import com.sellelin.BaseActitivy
import com.sellelin.MainActivity
import com.sellelin.R
import com.sellelin.tiktokHandler.ClipboardListener
import com.sellelin.utils.MyPreference

class DashboardFragment : Fragment() {

    /**
     * Root view set in onCreateView; the receiver and onDestroy read it, so they rely on
     * onCreateView having run first.
     */
    lateinit var v: View
    /**
     * Held so onDestroy can release the banner.
     */
    var fAdView: AdView? = null
    /**
     * This and the next field are only destroyed in onDestroy, when non-null and an activity is
     * attached.
     */
    var interstitialAd: InterstitialAd? = null
    var appNextInterstitial: Interstitial? = null

    /**
     * Handles the stop-service broadcast. If the switch is still on, unchecking it fires its
     * listener, which also detaches the clipboard listener. The explicit dismiss and preference
     * write still happen when the switch is already off and no listener call follows.
     */
    val refrashServiceStatus = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Does nothing once the fragment is detached from its activity.
            if (activity != null) {
                val preference = MyPreference.Instance()!!
                ApplicationClass.instance!!.dismissMainNoti()
                preference.putBooleanPref(preference.PREF_AUTO_DOWNLOAD, false)
                v.findViewById<SwitchCompat>(R.id.switchAuto)!!.isChecked = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        v = inflater.inflate(R.layout.fragment_dashboard, container, false)!!

        // Waits for a layout pass, when measured heights are known, and then removes itself so the
        // radii are set once.
        v.findViewById<CardView>(R.id.cardAuto).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //Remove this line if you should need call after every layout change
                v.findViewById<CardView>(R.id.cardAuto).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // A radius of half the height gives each card round ends, e.g. a card 120 px tall
                // gets a radius of 60 px.
                v.findViewById<CardView>(R.id.cardAuto).radius = (v.findViewById<CardView>(R.id.cardAuto).measuredHeight / 2).toFloat()
                v.findViewById<CardView>(R.id.cardCopyAndDownload).radius = (v.findViewById<CardView>(R.id.cardCopyAndDownload).measuredHeight / 2).toFloat()
            }
        })


        // Tapping the row flips the switch only after MainActivity reports that permission is
        // allowed; the flip then goes through the switch listener below.
        v.findViewById<ConstraintLayout>(R.id.clAutoDownload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (activity as MainActivity).checkAndAskPermition(object : BaseActitivy.CheckPermissionDelegat {
                    override fun onAllow() {
                        v.findViewById<SwitchCompat>(R.id.switchAuto)!!.toggle()
                    }
                })

            }

        })
        val pref = MyPreference.Instance()!!
        val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipboardListener = ClipboardListener.Instance()!!
        // On: shows the notification, saves true and starts listening for clipboard changes. Off
        // undoes all three.
        v.findViewById<SwitchCompat>(R.id.switchAuto)!!.setOnCheckedChangeListener { button, isChecked ->
            if(isChecked == true){
                ApplicationClass.instance!!.showMainNoti()
                pref.putBooleanPref(pref.PREF_AUTO_DOWNLOAD, true)
                clipboard.addPrimaryClipChangedListener(clipboardListener)
            }
            else{
                ApplicationClass.instance!!.dismissMainNoti()
                pref.putBooleanPref(pref.PREF_AUTO_DOWNLOAD, false)
                clipboard.removePrimaryClipChangedListener(clipboardListener)
            }
        }
        // Set after the listener is attached, so if the switch starts checked the off branch runs
        // and resets the preference, notification and clipboard listener. The screen opens with
        // auto download off.
        v.findViewById<SwitchCompat>(R.id.switchAuto)!!.isChecked = false

        v.findViewById<CardView>(R.id.cardCopyAndDownload).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Navigation is skipped when the fragment has no activity; otherwise the title is
                // set and the copy-and-download screen replaces this one.
                if(activity != null){
                    (activity!! as MainActivity).changeTitle("Copy link & Download")
                    (activity !! as MainActivity).changeFragment(CopyAndDownloadFragment(), Const.Instance()!!.copyAndDownloadTag)
                }
            }

        })

        v.findViewById<CardView>(R.id.cardTiktok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Tries the first package's launch intent and, on any exception, the alternate
                // package; only if both fail is the error logged and a toast shown.
                try {
                    startActivity(activity?.packageManager?.getLaunchIntentForPackage("com.zhiliaoapp.musically"))
                }catch (e : Exception){
                    try {
                        startActivity(activity?.packageManager?.getLaunchIntentForPackage("com.zhiliaoapp.musically.go"))
                    }catch (e : Exception){
                        e.printStackTrace()
                        Utils.Instance()!!.showToast(activity!!, "Tiktok not installed")
                    }
                }
            }
        })

        v.findViewById<CardView>(R.id.cardSaved).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The saved list opens only after the permission check allows it; the title and
                // fragment change inside onAllow.
                if(activity != null){
                    (activity!! as MainActivity).checkAndAskPermition(object : BaseActitivy.CheckPermissionDelegat {
                        override fun onAllow() {
                            (activity!! as MainActivity).changeTitle("Downloaded")
                            (activity!! as MainActivity).changeFragment(SavedListFragment(), Const.Instance()!!.savedListFragmentTag)
                        }

                    })
                }

            }

        })

        v.findViewById<CardView>(R.id.cardRate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the store listing through the market scheme; if no app handles that
                // scheme, the ActivityNotFoundException leads to the same listing as a web page.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tiktokdownloader.crazy")))
                } catch (anfe: android.content.ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tiktokdownloader.crazy")))
                }
            }
        })

        loadFbBannerAd()

        activity.let {
            // Listens for the stop-service action on the local broadcast manager; onDestroy
            // unregisters this receiver.
            LocalBroadcastManager.getInstance(it!!).registerReceiver(refrashServiceStatus, IntentFilter(Const.Instance()!!.BRODCAST_STOP_SERVICE))
        }

        return v;
    }

    private fun loadInterstitialAds() {
    }


    private fun loadFbBannerAd() {
        // A 50 dp tall Facebook banner using the placement id from resources; the listener below
        // decides where it ends up.
        fAdView = AdView(activity!!, resources.getString(R.string.facebook_dashboard_banner), AdSize.BANNER_HEIGHT_50)
        fAdView!!.setAdListener(object : AbstractAdListener() {
            override fun onAdLoaded(ad: Ad?) {
                super.onAdLoaded(ad)
                if (activity != null) {
                    // Clears the container first so it holds only one banner; the activity check
                    // and safe calls skip this if the fragment is detached or its view is gone.
                    view?.findViewById<RelativeLayout>(R.id.layoutAdContainer)?.removeAllViews()
                    view?.findViewById<RelativeLayout>(R.id.layoutAdContainer)?.addView(fAdView)
                }
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                super.onError(ad, adError)
                if (activity != null) {
                    // Fall back to an Appnext banner when the Facebook banner fails
                    val bannerView = BannerView(activity!!)
                    // The fallback banner uses the Appnext placement id from resources and
                    // replaces the container's content only when it loads; no failure handler is
                    // set, so the container stays as it was if this also fails.
                    bannerView.setPlacementId(resources.getString(R.string.app_next_banner))
                    bannerView.setBannerSize(BannerSize.BANNER)
                    bannerView.setBannerListener(object : BannerListener() {
                        override fun onAdLoaded(placementId: String?, creativeType: AppnextAdCreativeType?) {
                            super.onAdLoaded(placementId, creativeType)
                            view?.findViewById<RelativeLayout>(R.id.layoutAdContainer)?.removeAllViews()
                            view?.findViewById<RelativeLayout>(R.id.layoutAdContainer)?.addView(bannerView)
                        }
                    })
                    bannerView.loadAd(BannerAdRequest())
                }
            }
        })
        fAdView!!.loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // auto download goes off with the screen that can stop it
        v.findViewById<SwitchCompat>(R.id.switchAuto)!!.isChecked = false
        fAdView?.destroy()
        // The receiver is unregistered and the interstitials destroyed only while an activity is
        // still attached.
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refrashServiceStatus)
            interstitialAd?.destroy()
            appNextInterstitial?.destroy()
        }
    }

    private fun showInterstitialAds() {
    }


}
