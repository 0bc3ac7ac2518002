/*
 * Plays one local video passed in through the intent, with a share button and a banner ad.
 * onCreate reads the VideosModel extra and advances a shared click counter in Const, which decides
 * when a full-screen ad is preloaded or shown. It then sets up the Jzvd player, loads a thumbnail
 * with Glide and starts playback. The player's show and hide callbacks animate the share card
 * along with the player controls. The banner tries a Facebook ad first and falls back to an
 * Appnext banner if that fails, and whichever loads replaces the contents of the ad container.
 */
package com.sellelin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.bumptech.glide.Glide
import com.downloaderforigtvsym.sym.utils.Const
import com.downloaderforigtvsym.sym.utils.Utils
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.sellelin.model.VideosModel
import kotlinx.android.synthetic.main.activity_detail_video.*
import java.io.File

class DetailVideoActivity : BaseActitivy() {

    /**
     * The starting intent must carry the model under Const's EXTRA_VIDEO_MODE key, because any
     * read of this lateinit field before it is assigned throws.
     */
    lateinit var videoModel: VideosModel
    var fAdView: com.facebook.ads.AdView? = null //Facebook Ads ....
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_video)

        val extra = intent.extras
        if (extra != null) {
            videoModel = extra[Const.Instance()!!.EXTRA_VIDEO_MODE] as VideosModel
        }

        // On opens with a count of 0, 1 or 2, nothing loads and the count grows by one. At a count
        // of 3, a full-screen ad is loaded unless one is already loaded, and the count becomes 4.
        // From 4 on, showFullScreenAds runs on each open and the count no longer changes here.
        if(Const.Instance()!!.clickCount >= 4){
            Utils.Instance()!!.showFullScreenAds()
        }else{
            if(Const.Instance()!!.clickCount >= 3){
                    if(!Utils.Instance()!!.isLoadAds()) {
                        Utils.Instance()!!.LoadFullScreenAds(this)
                    }

            }
            Const.Instance()!!.clickCount += 1
        }

        // The same path is both the player's source and, wrapped in a File, Glide's thumbnail
        // source, so it is expected to be a local file path.
        viewPlayer.setUp(videoModel.videoPath, "", 0)

        Glide.with(this).load(File(videoModel.videoPath)).into(viewPlayer.thumbImageView)
        viewPlayer.startVideo()

        viewPlayer.setChangeViewLister(object : JzvdStd.ChangeViewOption{
            override fun onHideItems() {
                hideOptions()
            }

            override fun onShowItems() {
                showOptions()
            }
        })

        loadFacebookAd()

        cardShare.setOnClickListener {

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "video/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(videoModel.videoPath)))
            startActivity(Intent.createChooser(shareIntent, "Share with"))
        }
    }

    override fun onBackPressed() {
        // When this activity is the only one in its task, Back opens MainActivity instead of
        // leaving the app.
        if (isTaskRoot()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the Jzvd player's current playback when the activity leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Facebook banner. The Appnext fallback view is held only in a local variable
        // and is not released here.
        fAdView?.destroy()
    }

    private fun loadFacebookAd(){
        loadFbBannerAd()
    }

    /**
     * Main facebook banner view ...
     * first try to load main add if failed then try to load Next gen ad ...
     */
    private fun loadFbBannerAd(){
        // The placement ID comes from string resources, and the banner is fixed at the 50dp-high
        // size.
        fAdView = com.facebook.ads.AdView(this, resources.getString(R.string.facebook_banner_video_details), com.facebook.ads.AdSize.BANNER_HEIGHT_50)
        fAdView!!.setAdListener(object : AbstractAdListener() {
            override fun onAdLoaded(p0: Ad?) {
                super.onAdLoaded(p0)
                /**
                 * show facebook add ..
                 */
                layoutAdContainer.removeAllViews()
                layoutAdContainer.addView(fAdView)

            }

            override fun onError(p0: Ad?, p1: AdError?) {
                super.onError(p0, p1)
                /**
                 * if facebook add failed... try gen apps
                 */
                val bannerView =  BannerView(this@DetailVideoActivity);
                bannerView.setPlacementId(resources.getString(R.string.app_next_banner));
                bannerView.setBannerSize(BannerSize.BANNER);
                bannerView.setBannerListener(object :BannerListener(){
                    override fun onAdLoaded(p0: String?, p1: AppnextAdCreativeType?) {
                        super.onAdLoaded(p0, p1)
                        /**
                         * show next gen add ...
                         */
                        layoutAdContainer.removeAllViews();
                        layoutAdContainer.addView(bannerView)
                    }
                })
                val request = BannerAdRequest()
                bannerView.loadAd(request);
            }
        })
        fAdView!!.loadAd()
    }

    private fun hideOptions(){
      // The card shrinks to zero over 100 ms and only then becomes GONE, so it stays visible while
      // it animates out.
      cardShare.animate().scaleX(0f).scaleY(0f).setDuration(100).withEndAction {
          cardShare.visibility  = View.GONE
      }.start()
    }

    private fun showOptions(){
        // The card is made visible before scaling back to 1, otherwise the grow animation would
        // not be seen.
        cardShare.visibility = View.VISIBLE
        cardShare.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
    }
}
