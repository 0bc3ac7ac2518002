/*
 * Checks what the app shows when no ad network delivers an ad. It covers the banner container on
 * the main screen and the ad card on the copy and download screen, first with real failures and
 * then with the Appnext fallback forced on an empty list.
 */
package com.sellelin

import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.downloaderforigtvsym.sym.utils.Const
import com.sellelin.fragments.CopyAndDownloadFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * Opens the copy and download screen from the dashboard card and returns that fragment's root
     * view. It relies on the fragment having been added under copyAndDownloadTag.
     */
    private fun copyScreenAd(activity: MainActivity): View {
        activity.findViewById<View>(R.id.cardCopyAndDownload)!!.performClick()
        idle()
        return (activity.supportFragmentManager.findFragmentByTag(Const.Instance()!!.copyAndDownloadTag) as CopyAndDownloadFragment).v
    }

    @Test
    fun noAdNetworkAnswersSoThePlaceholderShows() {
        val activity = startApp()
        // Facebook's banner fails (its dex can't load here), then Appnext's answers "no ad"
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            Thread.sleep(200)
        }
        // Printed only to show which path the ad code took. The assertions below do not depend on
        // these values.
        println("isAppNext=" + ApplicationClass.instance!!.isAppNext + " loaded=" + ApplicationClass.instance!!.adManager!!.isLoaded)
        assertEquals(0, activity.findViewById<RelativeLayout>(R.id.layoutAdContainer)!!.childCount)
        val ad = copyScreenAd(activity)
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.txtAds).visibility)
        // With neither card shown, the placeholder text is the only ad content on the screen.
        assertEquals(View.GONE, ad.findViewById<View>(R.id.cardAppNext).visibility)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.cardFaceBookAd).visibility)
    }

    @Test
    fun appnextNativeFallbackWithoutAdsShowsThePlaceholder() {
        val activity = startApp()
        // Sets the flag by hand while arrAppNextNativeAds is still empty. This covers the screen
        // choosing the Appnext path with nothing to put in it.
        ApplicationClass.instance!!.isAppNext = true
        val ad = copyScreenAd(activity)
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.txtAds).visibility)
        assertEquals(0, ApplicationClass.instance!!.arrAppNextNativeAds.size)
    }
}
