/*
 * Drives downloads end to end against a local backend through the copy and download screen and the
 * auto download queue. Backend.video puts a file of a chosen size on the backend and returns the
 * link for it. waitFor steps the main looper until the download threads' results arrive. The
 * checks cover the dialog, the progress text, toasts, the saved file and its size, the temporary
 * file, duplicates, cancelling, screen recreation, and the notifications and preference that
 * control auto download.
 */
package com.sellelin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.downloaderforigtvsym.sym.utils.Const
import com.sellelin.fragments.CopyAndDownloadFragment
import com.sellelin.utils.MyPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    /**
     * Puts plain text on the primary clip. The auto download tests depend on this as the event
     * that starts a download.
     */
    private fun copy(context: Context, text: String) =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", text))

    private fun openCopyScreen(activity: MainActivity): CopyAndDownloadFragment {
        activity.findViewById<View>(R.id.cardCopyAndDownload)!!.performClick()
        idle()
        // Checks that the title changed, which shows that the click replaced the dashboard before
        // the fragment is looked up.
        assertEquals("Copy link & Download", activity.findViewById<TextView>(R.id.txtTitle)!!.text.toString())
        return activity.supportFragmentManager.findFragmentByTag(Const.Instance()!!.copyAndDownloadTag) as CopyAndDownloadFragment
    }

    @Test
    fun pasteAndDownload() {
        val activity = startApp()
        val fragment = openCopyScreen(activity)
        val link = Backend.video("7000000000000000001", 400_000)
        copy(activity, link)
        fragment.v.findViewById<View>(R.id.cardPast).performClick()
        val edtLink = fragment.v.findViewById<EditText>(R.id.edtLink)
        assertEquals(link, edtLink.text.toString())

        fragment.v.findViewById<View>(R.id.cardDownload).performClick()
        assertTrue(fragment.downlaodDialog.isShowing)
        // A set, because waitFor reads the progress text on every looper step. Repeated values
        // collapse, and the set keeps at least one percentage seen while the 400,000-byte file was
        // arriving.
        val shown = mutableSetOf<String>()
        waitFor {
            shown += fragment.downlaodDialog.findViewById<TextView>(R.id.txtValue).text.toString()
            ShadowToast.getTextOfLatestToast() == "Download complete"
        }
        // The message of the assertion is the set itself, so a failure shows which texts the
        // dialog did show.
        assertTrue(shown.toString(), shown.any { it.matches(Regex("Downloading\\.\\.\\.\\(\\d+%\\)")) })
        assertFalse(fragment.downlaodDialog.isShowing)
        assertEquals("", edtLink.text.toString())
        // 400,000 matches the size given to Backend.video, so any truncated or padded file fails
        // here.
        assertEquals(400_000L, savedVideo("7000000000000000001").length())
        // The download is written under .temp next to the saved file first. Once it completes,
        // that temporary copy must be gone.
        assertFalse(File(savedVideo("7000000000000000001").parentFile, ".temp/7000000000000000001.mp4").exists())

        edtLink.setText(link)
        fragment.v.findViewById<View>(R.id.cardDownload).performClick()
        // The same id again ends with this toast and no progress dialog, because the file from the
        // first download is still in the save folder.
        waitFor { ShadowToast.getTextOfLatestToast() == "Video already downloaded" }
        assertFalse(fragment.downlaodDialog.isShowing)

        // the screen is turned before the video is found: the answer and the progress reach a screen that is gone
        edtLink.setText(Backend.video("7000000000000000003", 400_000))
        fragment.v.findViewById<View>(R.id.cardDownload).performClick()
        // recreate comes right after the click, so the lookup's answer and the progress reach
        // callbacks of the old screen. The file must still appear.
        activity.recreate()
        waitFor { savedVideo("7000000000000000003").exists() }
    }

    @Test
    fun badLinksAndCancel() {
        val activity = startApp()
        val fragment = openCopyScreen(activity)
        val edtLink = fragment.v.findViewById<EditText>(R.id.edtLink)
        // The backend holds no file for this id, so the lookup fails. The link field is cleared
        // just as it is after a success.
        edtLink.setText("https://www.tiktok.com/@someone/video/7000000000000000404")
        fragment.v.findViewById<View>(R.id.cardDownload).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Video not found" }
        assertFalse(fragment.downlaodDialog.isShowing)
        assertEquals("", edtLink.text.toString())

        // cancel while the download runs: nothing is saved, the temp file goes
        edtLink.setText(Backend.video("7000000000000000002", 20_000_000))
        // Clears any progress text left from earlier, so the wait below only passes on progress
        // from this download.
        fragment.downlaodDialog.findViewById<TextView>(R.id.txtValue).text = ""
        fragment.v.findViewById<View>(R.id.cardDownload).performClick()
        val txtValue = fragment.downlaodDialog.findViewById<TextView>(R.id.txtValue)
        waitFor { txtValue.text.startsWith("Downloading") }
        fragment.downlaodDialog.findViewById<View>(R.id.txtCancel).performClick()
        assertFalse(fragment.downlaodDialog.isShowing)
        // A cancel is reported with the same toast as a failure, and the dialog closes at once,
        // not when the thread stops.
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast())
        val temp = File(savedVideo("7000000000000000002").parentFile, ".temp/7000000000000000002.mp4")
        waitFor { !temp.exists() }
        // Waits once more after the temporary file is gone, so a late write from the download
        // thread would make it reappear before the final checks.
        Thread.sleep(300)
        idle()
        assertFalse(temp.exists())
        assertFalse(savedVideo("7000000000000000002").exists())
    }

    @Test
    fun autoDownloadQueue() {
        val activity = startApp()
        val switchAuto = activity.findViewById<SwitchCompat>(R.id.switchAuto)!!
        // One click on the row turns the switch on, saves PREF_AUTO_DOWNLOAD as true and posts
        // exactly one notification.
        activity.findViewById<View>(R.id.clAutoDownload)!!.performClick()
        assertTrue(switchAuto.isChecked)
        val pref = MyPreference.Instance()!!
        assertTrue(pref.getBooleanvalue(pref.PREF_AUTO_DOWNLOAD, false)!!)
        val notifications = org.robolectric.Shadows.shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)
        assertEquals(1, notifications.allNotifications.size)

        copy(activity, Backend.video("7000000000000000011", 300_000))
        // Two copies in a row with no wait between them, so the second link joins the queue while
        // the first is still being handled.
        copy(activity, Backend.video("7000000000000000012", 300_000))
        waitFor { ShadowToast.getTextOfLatestToast() == "Download Complate" }
        val first = savedVideo("7000000000000000011")
        val second = savedVideo("7000000000000000012")
        assertTrue(first.exists() && second.exists())
        // the first copied link is downloaded first
        assertTrue(first.lastModified() <= second.lastModified())

        // the notification's stop action turns it all off
        notifications.allNotifications.single { it.actions != null }.actions[0].actionIntent.send()
        idle()
        assertFalse(switchAuto.isChecked)
        assertFalse(pref.getBooleanvalue(pref.PREF_AUTO_DOWNLOAD, false)!!)
        copy(activity, Backend.video("7000000000000000013", 1000))
        Thread.sleep(300)
        // 300 ms of real time, then 1 second on the main looper, give a clipboard download the
        // chance to start. The file must still be missing.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(savedVideo("7000000000000000013").exists())
        assertEquals(0, notifications.allNotifications.size)

        // on, then the screen is made anew: it starts off, and auto download is off
        activity.findViewById<View>(R.id.clAutoDownload)!!.performClick()
        activity.recreate()
        idle()
        // After recreate, the screen starts with auto download off and the preference off, even
        // though it was on just before.
        assertFalse(pref.getBooleanvalue(pref.PREF_AUTO_DOWNLOAD, false)!!)
        copy(activity, Backend.video("7000000000000000014", 1000))
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun removingTheTaskDismissesTheNotifications() {
        val activity = startApp()
        activity.findViewById<View>(R.id.clAutoDownload)!!.performClick()
        // The link is copied while auto download is on, and the assertion that follows expects a
        // second notification besides the main one.
        copy(activity, "https://www.tiktok.com/@someone/video/7000000000000000021")
        val notifications = org.robolectric.Shadows.shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)
        assertEquals(2, notifications.allNotifications.size)
        org.robolectric.Robolectric.buildService(com.sellelin.tiktokHandler.KillNotificationsService::class.java).create().get()
            .onTaskRemoved(android.content.Intent())
        idle()
        assertEquals(0, notifications.allNotifications.size)
        // Clearing the notifications does not stop the queue. The download started by the copy
        // still ends with its toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "Download Complate" }
    }
}
