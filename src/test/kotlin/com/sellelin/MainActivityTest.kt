/*
 * Checks the main screen's start-up and its navigation in the app's real start order. The tests
 * cover the dashboard and the state the application builds, the options menu, the rate link's web
 * fallback, launching the other app, the two-step back-to-exit, and the storage permission flow
 * with its rationale and settings dialogs. Robolectric shadows stand in for the package manager,
 * permissions and started activities, so each test reads the intents the activity would have sent.
 */
package com.sellelin

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.downloaderforigtvsym.sym.utils.Const
import com.sellelin.fragments.DashboardFragment
import com.sellelin.serviceHelper.ServiceHelper
import com.sellelin.tiktokHandler.KillNotificationsService
import com.sellelin.utils.MyPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsDashboard() {
        // Touching the lazy folder starts the local backend before the activity is built. This
        // test builds the activity itself rather than through startApp.
        Backend.folder
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(activity.application is ApplicationClass)
        assertNotNull(MyPreference.Instance()!!.sharedPref)
        assertNotNull(ServiceHelper.Instance()!!.queue)
        assertNotNull(ApplicationClass.instance!!.adManager)
        // The first service the activity started must be KillNotificationsService, the one that
        // clears notifications when the task is removed.
        assertEquals(KillNotificationsService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame) is DashboardFragment)
        val texts = shownTexts(activity.window.decorView)
        // Printed only for diagnosis. The assertions use the same list.
        println("TicVid shows: " + texts)
        assertEquals("Tiktok Downloader", activity.findViewById<TextView>(R.id.txtTitle)!!.text.toString())
        assertTrue(texts.containsAll(listOf("Auto download", "Copy link & Download", "Open TikTok", "Downloaded videos", "Rate us")))
    }

    @Test
    fun menu() {
        val activity = startApp()
        val menu = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.menu
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_Policy))
        val policy = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacyPolicy::class.java.name, policy.component!!.className)
        val page = Robolectric.buildActivity(PrivacyPolicy::class.java, policy).setup().get()
        val webView = page.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(ServiceHelper.Instance()!!.priUrl, shadowOf(webView).lastLoadedUrl)
        // The policy page's address points at a local server, so the WebView test does not reach
        // the internet.
        assertTrue(ServiceHelper.Instance()!!.priUrl.startsWith("http://localhost:"))

        activity.onOptionsItemSelected(menu.findItem(R.id.menu_Rate))
        // The rate item opens the store's market URI for the app's package.
        assertEquals("market://details?id=com.tiktokdownloader.crazy", shadowOf(activity).nextStartedActivity.dataString)

        activity.onOptionsItemSelected(menu.findItem(R.id.menu_Share))
        // Share is sent through a chooser, so the text sits in the intent wrapped under
        // EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(Const.Instance()!!.BIT_LY_LINK))
    }

    @Test
    fun rateFallsBackToTheWebWithoutAStore() {
        val activity = startApp()
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // https store page is registered below, so the market URI fails and the app has to fall
        // back to the web address.
        shadowOf(activity.application).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tiktokdownloader.crazy"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        activity.findViewById<View>(R.id.cardRate)!!.performClick()
        assertEquals(web.dataString, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun tiktokCard() {
        val activity = startApp()
        activity.findViewById<View>(R.id.cardTiktok)!!.performClick()
        // No activity for the package is registered yet, so the card shows this toast instead of
        // starting anything.
        assertEquals("Tiktok not installed", ShadowToast.getTextOfLatestToast())

        val tiktok = ComponentName("com.zhiliaoapp.musically.go", "Main")
        shadowOf(activity.packageManager).addActivityIfNotPresent(tiktok)
        shadowOf(activity.packageManager).addIntentFilterForActivity(tiktok,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        activity.findViewById<View>(R.id.cardTiktok)!!.performClick()
        assertEquals("com.zhiliaoapp.musically.go", shadowOf(activity).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun backPopsThenAsksBeforeExit() {
        val activity = startApp()
        activity.findViewById<View>(R.id.cardCopyAndDownload)!!.performClick()
        idle()
        // The first back pops the copy screen off the stack and leaves the activity running on the
        // dashboard.
        activity.onBackPressed()
        idle()
        assertEquals("Tiktok Downloader", activity.findViewById<TextView>(R.id.txtTitle)!!.text.toString())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame) is DashboardFragment)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // 4 seconds on the looper's clock is longer than the exit window, so the next back only
        // shows the toast again and does not finish. The back right after that one does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storagePermission() {
        // Permission is not granted here, so the first click on the saved card requests it.
        val activity = startApp(permission = false)
        val write = Manifest.permission.WRITE_EXTERNAL_STORAGE
        activity.findViewById<View>(R.id.cardSaved)!!.performClick()
        assertEquals(listOf(write), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // denied, with a rationale: asks again on Yes
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(write, true)
        // 101 is the request code the activity checks in its result handler. Another code would
        // not reach this path.
        activity.onRequestPermissionsResult(101, arrayOf(write), intArrayOf(PackageManager.PERMISSION_DENIED))
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Storage permission is required for show and download status Please allow storage permission",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val asked = shadowOf(activity).lastRequestedPermission
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // A new request object shows that the Yes button asked again. It is compared by identity,
        // not by content.
        assertNotSame(asked, shadowOf(activity).lastRequestedPermission)

        // denied for good: the settings, then a new check on return
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(write, false)
        activity.onRequestPermissionsResult(101, arrayOf(write), intArrayOf(PackageManager.PERMISSION_DENIED))
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Storage permission is mandatory, Please goto setting and enable storage permission",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        shadowOf(activity.application).grantPermissions(write)
        // The permission is granted before the settings screen returns, so the activity's check on
        // the result passes and it opens the saved list.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null)
        idle()
        assertEquals("Downloaded", activity.findViewById<TextView>(R.id.txtTitle)!!.text.toString())
    }
}
