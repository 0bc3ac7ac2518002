/*
 * Checks the saved videos list and the player screen it opens. openSavedList writes small files
 * with ordered modification times and lays the list out large enough that every row is bound. The
 * tests check newest-first order, ad rows spread across the grid, deleting after a confirmation
 * dialog, and playback, sharing and back from the detail screen. The last test drives the counter
 * that decides when DetailVideoActivity loads or shows a full screen ad.
 */
package com.sellelin

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.downloaderforigtvsym.sym.utils.Const
import com.downloaderforigtvsym.sym.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SavedVideosTest {

    /** Saves [count] videos, the first the oldest, and opens the saved list. */
    private fun openSavedList(activity: MainActivity, count: Int): RecyclerView {
        // Each file is 10 bytes, and the file for i gets a time 1,000 ms × i after a fixed base.
        // That makes video1 the oldest and video count the newest.
        for (i in 1..count) savedVideo("video$i").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
            .setLastModified(1_600_000_000_000L + i * 1000L)
        activity.findViewById<View>(R.id.cardSaved)!!.performClick()
        idle()
        assertEquals("Downloaded", activity.findViewById<TextView>(R.id.txtTitle)!!.text.toString())
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerVideos)!!
        waitFor { recycler.adapter!!.itemCount > 0 }
        // Measuring and laying the list out 100,000 pixels tall binds every row. Without it,
        // findViewHolderForAdapterPosition would return null for rows off screen.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 100_000)
        return recycler
    }

    /**
     * arrVideos holds the ad rows as well, so positions here are adapter positions and not video
     * numbers.
     */
    private fun RecyclerView.videoAt(position: Int) =
        (adapter as com.sellelin.adapter.SavedVideoListAdapter).arrVideos[position]

    @Test
    fun savedListNewestFirstWithAdRows() {
        val recycler = openSavedList(startApp(), 13)
        val adapter = recycler.adapter!!
        val layoutManager = recycler.layoutManager as GridLayoutManager
        assertEquals(2, layoutManager.spanCount)
        assertEquals(15, adapter.itemCount)
        val ads = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == Const.Instance()!!.ITEM_ADS }
        // For 13 videos there are 15 items. Positions 0–5 are videos, 6 is an ad, 7–12 are videos,
        // 13 is an ad and 14 is the last video.
        assertEquals(listOf(6, 13), ads)
        // An ad row takes both columns, while a video takes one.
        assertEquals(2, layoutManager.spanSizeLookup.getSpanSize(6))
        assertEquals(1, layoutManager.spanSizeLookup.getSpanSize(0))
        assertEquals(savedVideo("video13").path, recycler.videoAt(0).videoPath)
        // The oldest file lands at the last position, 14, after the second ad row.
        assertEquals(savedVideo("video1").path, recycler.videoAt(14).videoPath)
        // no ad network answers: the ad row shows its placeholder
        val adRow = recycler.findViewHolderForAdapterPosition(6)!!.itemView
        assertEquals(View.VISIBLE, adRow.findViewById<View>(R.id.txtAds).visibility)
    }

    @Test
    fun deleteAsksFirst() {
        val recycler = openSavedList(startApp(), 2)
        val newest = recycler.videoAt(0).videoPath!!
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(File(newest).exists())
        assertEquals(2, recycler.adapter!!.itemCount)

        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The row count drops only after the file is deleted, which can finish after the click
        // returns, so the test waits for it.
        waitFor { recycler.adapter!!.itemCount == 1 }
        assertFalse(File(newest).exists())
        assertEquals(savedVideo("video1").path, recycler.videoAt(0).videoPath)
    }

    @Test
    fun playShareAndBack() {
        val main = startApp()
        val recycler = openSavedList(main, 1)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(main).nextStartedActivity
        // The activity is built from the intent the list started, so the path it plays is the one
        // the row passed.
        val controller = Robolectric.buildActivity(DetailVideoActivity::class.java, started).setup()
        val detail = controller.get()

        val player = detail.findViewById<JzvdStd>(R.id.viewPlayer)!!
        val videoView = player.videoView
        assertEquals(savedVideo("video1").path, shadowOf(videoView).videoPath)
        assertTrue(videoView.isPlaying)

        // the controls hide and show the share button
        val cardShare = detail.findViewById<View>(R.id.cardShare)!!
        player.performClick()
        // The player applies shown or hidden controls in posted callbacks, so the looper is moved
        // on 1 second before visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, cardShare.visibility)
        player.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, cardShare.visibility)

        cardShare.performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The stream sent to the chooser is a file URI built from the saved path.
        assertEquals(Uri.fromFile(File(savedVideo("video1").path)), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // Pausing the activity must stop playback.
        controller.pause()
        assertFalse(videoView.isPlaying)
        detail.onBackPressed()
        // Back explicitly starts MainActivity and finishes the detail screen.
        assertEquals(MainActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun fullScreenAdCounter() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailVideoActivity::class.java)
            .putExtra(Const.Instance()!!.EXTRA_VIDEO_MODE, com.sellelin.model.VideosModel(Const.Instance()!!.ITEM_VIDEO).apply { videoPath = "/sdcard/a.mp4" })
        // at 4 the ad is shown and the count starts again
        Const.Instance()!!.setClickCount(4)
        Robolectric.buildActivity(DetailVideoActivity::class.java, intent).setup()
        assertEquals(0, Const.Instance()!!.clickCount)
        assertFalse(Utils.Instance()!!.isLoadAds())
        // at 3 the ad is loaded
        Const.Instance()!!.setClickCount(3)
        Robolectric.buildActivity(DetailVideoActivity::class.java, intent).setup()
        assertEquals(4, Const.Instance()!!.clickCount)
        assertTrue(Utils.Instance()!!.isLoadAds())
        Robolectric.buildActivity(DetailVideoActivity::class.java, intent).setup()
        assertEquals(0, Const.Instance()!!.clickCount)
        assertFalse(Utils.Instance()!!.isLoadAds())
    }
}
