/*
 * A RecyclerView adapter that shows saved videos mixed with native ad rows, and each model's
 * itemType decides which layout a row gets and how it is bound. A video row loads its thumbnail
 * from the video file and opens DetailVideoActivity when tapped. It also has a delete button that
 * asks for confirmation, deletes the file, rescans it and removes the model from the shared list.
 * An ad row is filled from application-wide lists of either AppNext or Facebook ads, depending on
 * ApplicationClass.isAppNext. One adapter-level counter rotates through those ads as rows are
 * bound. At construction the adapter fills the Facebook ad list if the ad manager has already
 * loaded.
 */
package com.sellelin.adapter

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.appnext.nativeads.MediaView
import com.appnext.nativeads.NativeAd
import com.appnext.nativeads.NativeAdView
import com.bumptech.glide.Glide
import com.downloaderforigtvsym.sym.utils.Const
import com.facebook.ads.AdOptionsView
import com.sellelin.ApplicationClass
import com.sellelin.DetailVideoActivity
import com.sellelin.R
import com.sellelin.model.VideosModel
import com.sellelin.serviceHelper.DelegatesHelper

import java.io.File
import java.util.ArrayList

/**
 * The adapter works on the caller's list directly and removes deleted models from it. It never
 * calls a notify method itself, so after a removal the only signal is
 * itemRemoveListener.onRemove().
 */
class SavedVideoListAdapter(
    val context: Context,
    val arrVideos: ArrayList<VideosModel>,
    val itemRemoveListener: DelegatesHelper.ItemRemoveListener
) : androidx.recyclerview.widget.RecyclerView.Adapter<SavedVideoListAdapter.MyViewHolder>() {

    /**
     * Pre-fills the shared Facebook ad list only when an ad manager exists and reports isLoaded.
     * Otherwise the list is left as it was, and Facebook ad rows show the txtAds placeholder until
     * ads are available.
     */
    init {
        if (ApplicationClass.instance!!.adManager != null) {
            if (ApplicationClass.instance!!.adManager!!.isLoaded) {
                setUpAdsToList()
            }
        }
    }


    /**
     * The size counts video rows and ad rows together, because ads are stored as models in the
     * same list.
     */
    override fun getItemCount(): Int {
        return arrVideos.size;
    }

    /**
     * The value returned here comes back as viewType in onCreateViewHolder, which only inflates
     * layouts for ITEM_VIDEO and ITEM_ADS.
     */
    override fun getItemViewType(position: Int): Int {
        return arrVideos.get(position).itemType
    }

    /**
     * This is one rotation index shared by every ad row and by both ad providers. It starts at -1
     * so the first ad bind uses index 0. It moves forward on each bind, not on each position, so a
     * row bound again after scrolling can show a different ad. With three ads, successive binds
     * use 0, 1, 2, 0.
     */
    var count = -1
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = arrVideos.get(position)

        // Video rows carry a file path in videoPath, which is used for both the thumbnail and
        // deletion.
        if (model.itemType == Const.Instance()!!.ITEM_VIDEO) {
            Glide.with(context).load(File(model.videoPath)).into(holder.itemView.findViewById<ImageView>(R.id.imgThumb))

            // Listeners are set again on every bind, so a recycled holder always acts on the model
            // of its current position.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, DetailVideoActivity::class.java)
                intent.putExtra(Const.Instance()!!.EXTRA_VIDEO_MODE, model)
                context.startActivity(intent)
            }

            // The file is removed only after the user confirms in a dialog. Choosing "No" just
            // dismisses the dialog.
            holder.itemView.findViewById<ImageView>(R.id.imgDelete).setOnClickListener {
                val dialogBuilder = AlertDialog.Builder(context)
                dialogBuilder.setTitle("Delete")
                dialogBuilder.setMessage("Are you sure you want to delete this video?")
                dialogBuilder.setPositiveButton("YES", { dialog, i ->
                    val file = File(model.videoPath)
                    // The list and the listener are touched only when the file existed and
                    // File.delete() returned true. A missing file or a failed delete leaves
                    // everything as it was, with no message.
                    if (file.exists() && file.delete()) {

                        // Asks the media scanner to rescan the path so the media store drops the
                        // deleted file. The completion callback is deliberately empty.
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(file.absolutePath), null,
                            { _, _ -> }
                        )
                        // Removes the model by equality, not by position, so the position captured
                        // at bind time is not needed here.
                        arrVideos.remove(model)
                        itemRemoveListener.onRemove()
                    }
                })
                dialogBuilder.setNegativeButton("No", { dialog, i ->
                    dialog.dismiss()
                })

                val dialog = dialogBuilder.create()
                dialog.show()
            }
        } else if (model.itemType == Const.Instance()!!.ITEM_ADS) {
            // The provider flag is read at bind time, so each ad row is filled from whichever
            // provider is currently selected.
            if (ApplicationClass.instance!!.isAppNext) {
                // With no AppNext ads loaded, the row only shows the txtAds placeholder, and the
                // cards keep their previous visibility.
                if (ApplicationClass.instance!!.arrAppNextNativeAds != null && ApplicationClass.instance!!.arrAppNextNativeAds.size > 0) {
                    // INVISIBLE keeps the Facebook card's space in the layout, while the AppNext
                    // card is shown over it.
                    holder.itemView.findViewById<CardView>(R.id.cardFaceBookAd).visibility = View.INVISIBLE
                    holder.itemView.findViewById<CardView>(R.id.cardAppNext).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.txtAds).visibility = View.GONE
                    // Cycle through the loaded ads
                    count = count + 1
                    // Wraps the shared counter to this list's size. With three ads, count 3
                    // becomes 0. This also covers a count left high by the Facebook path with a
                    // different list size.
                    if (count > ApplicationClass.instance!!.arrAppNextNativeAds.size - 1) {
                        count = 0
                    }
                    var nativeAd: NativeAd = ApplicationClass.instance!!.arrAppNextNativeAds.get(count)
                    // Download and show the icon image
                    nativeAd.downloadAndDisplayImage(
                        holder.itemView.findViewById(R.id.appNextIcon),
                        nativeAd.iconURL
                    )
                    holder.itemView.findViewById<TextView>(R.id.appNextTitle).text = nativeAd.adTitle

                    // set a video and enable default video click behavior
                    nativeAd.setMediaView(holder.itemView.findViewById(R.id.appNextMediaVide))
                    holder.itemView.findViewById<MediaView>(R.id.appNextMediaVide).setMute(true)
                    holder.itemView.findViewById<MediaView>(R.id.appNextMediaVide).setClickEnabled(true)


                    holder.itemView.findViewById<TextView>(R.id.txtRating).text =
                        nativeAd.storeRating

                    holder.itemView.findViewById<TextView>(R.id.txtDescription).text =
                        nativeAd.adDescription

                    // Registers the whole NativeAdView as clickable and attaches it to the ad, so
                    // the SDK can handle clicks on the bound row.
                    nativeAd.registerClickableViews(holder.itemView.findViewById<NativeAdView>(R.id.nativeAdView))
                    nativeAd.setNativeAdView(holder.itemView.findViewById<NativeAdView>(R.id.nativeAdView))
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txtAds).visibility =
                        View.VISIBLE
                }
            } else {
                // Each missing precondition (no application instance, no ad manager, or ads not
                // loaded) falls through to showing the txtAds placeholder.
                if (ApplicationClass.instance != null) {
                    if (ApplicationClass.instance!!.adManager != null) {
                        if (ApplicationClass.instance!!.adManager!!.isLoaded) {
                            var nextNativeAd: com.facebook.ads.NativeAd? = null

                            holder.itemView.findViewById<CardView>(R.id.cardFaceBookAd).visibility =
                                View.VISIBLE
                            holder.itemView.findViewById<CardView>(R.id.cardAppNext).visibility =
                                View.GONE
                            // This path advances the same counter as the AppNext path, so both
                            // rotations share one sequence.
                            count = count + 1

                            if (count > ApplicationClass.instance!!.adItemList.size - 1) {
                                count = 0
                            }

                            // With an empty list, count wraps to 0 and the size check fails, so no
                            // ad is bound. In that case txtAds keeps whatever visibility the
                            // layout or the recycled holder already had.
                            if (ApplicationClass.instance!!.adItemList.size > count) {
                                nextNativeAd = ApplicationClass.instance!!.adItemList.get(count)
                            }

                            if (nextNativeAd != null) {

                                holder.itemView.findViewById<TextView>(R.id.native_ad_title).text =
                                    nextNativeAd!!.getAdvertiserName()
                                holder.itemView.findViewById<TextView>(R.id.native_ad_body).text =
                                    nextNativeAd!!.getAdBodyText()
                                holder.itemView.findViewById<TextView>(R.id.native_ad_social_context).text =
                                    nextNativeAd!!.getAdSocialContext()
                                holder.itemView.findViewById<TextView>(R.id.native_ad_sponsored_label).text =
                                    "Sponsored"
                                holder.itemView.findViewById<Button>(R.id.native_ad_call_to_action).text =
                                    (nextNativeAd.getAdCallToAction())
                                // INVISIBLE rather than GONE keeps the button's space, so the
                                // layout does not shift when an ad has no call to action.
                                holder.itemView.findViewById<Button>(R.id.native_ad_call_to_action).visibility =
                                    if (nextNativeAd.hasCallToAction()) {
                                        View.VISIBLE
                                    } else {
                                        View.INVISIBLE
                                    }

                                // Add the Add choices icon
                                var adchoicesView = AdOptionsView(
                                    context,
                                    nextNativeAd, holder.itemView.findViewById(R.id.nativeAdLayout)
                                )

                                // The container is cleared first so a recycled holder does not
                                // pile up one options view per bind.
                                holder.itemView.findViewById<LinearLayout>(R.id.ad_choices_container)
                                    .removeAllViews()
                                holder.itemView.findViewById<LinearLayout>(R.id.ad_choices_container)
                                    .addView(adchoicesView, 0)


                                // Register the icon, media and CTA button to listen for clicks.
                                val clickableViews = ArrayList<View>()
                                // These three views respond to clicks: the icon, the media and the
                                // call-to-action button.
                                clickableViews.add(holder.itemView.findViewById(R.id.native_ad_icon))
                                clickableViews.add(holder.itemView.findViewById(R.id.native_ad_media))
                                clickableViews.add(holder.itemView.findViewById(R.id.native_ad_call_to_action))

                                // The arguments are the ad layout, then the media view, then the
                                // icon view, then the list of clickable views.
                                nextNativeAd!!.registerViewForInteraction(
                                    holder.itemView.findViewById(R.id.nativeAdLayout),
                                    holder.itemView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media),
                                    holder.itemView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon),
                                    clickableViews
                                )

                                holder.itemView.findViewById<TextView>(R.id.txtAds).visibility =
                                    View.GONE
                            }
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.txtAds).visibility =
                                View.VISIBLE
                        }
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.txtAds).visibility =
                            View.VISIBLE
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txtAds).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Each viewType must be one of the two item constants; only those two are assigned a layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        lateinit var itemView: View

        if (viewType == Const.Instance()!!.ITEM_VIDEO) {
            itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.video_list_item_raw, parent, false)
        } else if (viewType == Const.Instance()!!.ITEM_ADS) {
            itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.native_ad_layout_list, parent, false)
        }

        return MyViewHolder(itemView!!)
    }


    /**
     * Fills the shared Facebook ad list only when it is empty, so repeated calls do not grow it.
     * It asks the manager for adsLimit ads and keeps only the ones that are not invalidated. With
     * four requests and one invalidated ad, the list ends with three ads.
     */
    fun setUpAdsToList() {
        if (ApplicationClass.instance!!.adManager != null) {
            if (ApplicationClass.instance!!.adManager!!.isLoaded)
                if (ApplicationClass.instance!!.adItemList.size <= 0) {
                    val adsLimit = 4
                    for (i in 0 until adsLimit) {
                        var ad = ApplicationClass.instance!!.adManager!!.nextNativeAd()
                        if (!ad.isAdInvalidated) {
                            ApplicationClass.instance!!.adItemList.add(ad)
                        }
                    }
                }
        }
    }


    /**
     * The holder keeps no view references, so every bind looks up its views by id on itemView.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}
