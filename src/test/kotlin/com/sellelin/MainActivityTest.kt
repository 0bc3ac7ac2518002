package com.sellelin

import android.widget.TextView
import com.sellelin.fragments.DashboardFragment
import com.sellelin.serviceHelper.ServiceHelper
import com.sellelin.tiktokHandler.KillNotificationsService
import com.sellelin.utils.MyPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsDashboard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(activity.application is ApplicationClass)
        assertNotNull(MyPreference.Instance()!!.sharedPref)
        assertNotNull(ServiceHelper.Instance()!!.queue)
        assertNotNull(ApplicationClass.instance!!.adManager)
        assertEquals(KillNotificationsService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame) is DashboardFragment)
        val texts = shownTexts(activity.window.decorView)
        println("TicVid shows: " + texts)
        assertEquals("Tiktok Downloader", activity.findViewById<TextView>(R.id.txtTitle)!!.text.toString())
        assertTrue(texts.containsAll(listOf("Auto download", "Copy link & Download", "Open TikTok", "Downloaded videos", "Rate us")))
    }
}
