/*
 * Checks pieces of the Appnext SDK used by the app on their own. AppSettings reads keys from named
 * JSON sections, and VideoPlayerView reports playback to its listener. SchedulerManager turns
 * ConfigDataObject operations into JobScheduler jobs keyed by the operation name's hash, with
 * AlarmScheduler as the alarm-based scheduler. BaseScheduler.parseTime turns a four-digit time
 * into the next time that time occurs. Job and alarm state are read back from Robolectric's
 * shadows of the system services.
 */
package com.sellelin.sdk

import android.app.job.JobScheduler
import android.content.Context
import com.appnext.base.data.model.ConfigDataObject
import com.appnext.base.services.manager.SchedulerManager
import com.appnext.base.services.scheduler.AlarmScheduler
import com.appnext.base.services.scheduler.BaseScheduler
import com.appnext.base.services.scheduler.JobBasedScheduler
import com.appnext.base.utils.Prefs
import com.appnext.core.settings.AppSettings
import com.appnext.video.VideoPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppnextPiecesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun appSettingsSections() {
        // The "settings" section is read through getSetting, and every other section through
        // getValue with the section's name.
        val settings = AppSettings("""{"settings":{"a":"1"},"new":{"b":"2"},"existing":{"c":"3"}}""")
        assertEquals("1", settings.getSetting("a"))
        assertEquals("2", settings.getValue("new", "b"))
        assertEquals("3", settings.getValue("existing", "c"))
        // A missing key in a known section, and a section name that was not parsed, both give
        // null.
        assertNull(settings.getValue("new", "c"))
        assertNull(settings.getValue("other", "b"))
        // a section missing: what was parsed before it stays
        val partial = AppSettings("""{"settings":{"a":"1"},"new":{"b":"2"}}""")
        assertEquals("2", partial.getValue("new", "b"))
        assertNull(partial.getValue("existing", "c"))
        // content that is not JSON: no setting, not a crash
        assertNull(AppSettings("not json").getSetting("a"))
    }

    @Test
    fun videoPlayerTellsPlayAndPause() {
        val events = mutableListOf<String>()
        // Built on the test's application context, with no layout and no media source set.
        val player = VideoPlayerView(context)
        player.setListener(object : VideoPlayerView.PlaybackListener {
            override fun onPlay() { events += "play" }
            override fun onPause() { events += "pause" }
        })
        player.start()
        player.pause()
        // The listener is called once for each call, in order, so the list holds exactly these two
        // events.
        assertEquals(listOf("play", "pause"), events)
    }

    private fun jobs() = (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs

    @Test
    fun schedulerManagerSchedulesAndRemoves() {
        // Clears the singleton so that getInstance builds a fresh manager on this test's context,
        // with no scheduler left over from another test.
        SchedulerManager.instance = null
        val manager = SchedulerManager.getInstance(context)
        // Robolectric runs at an API level where the job-based scheduler is chosen.
        assertTrue(manager.scheduler is JobBasedScheduler)
        // Arguments as used here: name, key, status "on", amount "2", unit "hour" and type
        // "interval". The job below repeats every 2 × HOUR_MILLIS.
        val hourly = ConfigDataObject("hourly", "hourly_key", "on", "2", "hour", "interval")
        manager.schedule(hourly, false)
        val job = jobs().single()
        // The job id is the name's hashCode, so scheduling the same name again targets the same
        // job.
        assertEquals("hourly".hashCode(), job.id)
        assertEquals(2 * BaseScheduler.HOUR_MILLIS, job.intervalMillis)
        assertEquals("hourly_key", job.extras.getString("key"))
        manager.removeTask(hourly)
        assertEquals(0, jobs().size)

        val once = ConfigDataObject("once", "once_key", "on", null, null, "once")
        val other = ConfigDataObject("other", "other_key", "on", "2", "hour", "interval")
        manager.schedule(once, false)
        manager.schedule(hourly, false)
        manager.schedule(other, false)
        assertEquals(3, jobs().size)
        // only the listed operations go
        manager.removeAll(listOf(once, hourly))
        assertEquals("other".hashCode(), jobs().single().id)
    }

    @Test
    fun schedulingRules() {
        SchedulerManager.instance = null
        val manager = SchedulerManager.getInstance(context)
        // off, and unreadable intervals or times, schedule nothing
        manager.schedule(ConfigDataObject("off", "off", "off", "2", "hour", "interval"), false)
        manager.schedule(ConfigDataObject("bad", "bad", "on", "x", "hour", "interval"), false)
        // "25" has two digits, and parseTime needs four, as the last test shows, so the daily time
        // cannot be read.
        manager.schedule(ConfigDataObject("badtime", "badtime", "on", "25", "time", null), false)
        assertEquals(0, jobs().size)

        // an interval already run waits for its next turn
        Prefs.getInstance().putLong("later_lastupdate", System.currentTimeMillis() - BaseScheduler.HOUR_MILLIS)
        manager.schedule(ConfigDataObject("later", "later", "on", "2", "hour", "interval"), false)
        val later = jobs().single()
        assertEquals("true", later.extras.getString("schedule"))
        // Of the 2-hour interval, one hour is left, so the first run is delayed by at most an
        // hour. The 50-minute lower bound allows for time spent in the test, and the extras mark
        // the job as a delayed start.
        assertTrue(later.minLatencyMillis in 50 * BaseScheduler.MINUTE_MILLIS..BaseScheduler.HOUR_MILLIS)

        // a daily time: waits until then, within a day and half an hour either side
        manager.schedule(ConfigDataObject("daily", "daily", "on", "0230", "time", null), false)
        val daily = jobs().single { it.id == "daily".hashCode() }
        // The delay to the next 02:30 is under a day. The extra 30 minutes is the margin this test
        // allows.
        assertTrue(daily.minLatencyMillis <= BaseScheduler.ONE_DAY_MILLIS + 30 * BaseScheduler.MINUTE_MILLIS)
    }

    @Test
    fun alarmSchedulerBelowApi21() {
        val alarms = org.robolectric.Shadows.shadowOf(context.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager)
        val scheduler = AlarmScheduler(context)
        val hourly = ConfigDataObject("hourly", "hourly_key", "on", "2", "hour", "interval")
        // Alarms replace jobs here. A 2-hour interval gives a repeating alarm of 2 × HOUR_MILLIS.
        scheduler.schedule(hourly, true, null)
        assertEquals(2 * BaseScheduler.HOUR_MILLIS, alarms.scheduledAlarms.single().interval)
        scheduler.removeTask(hourly)
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun parseTime() {
        // "0230" is read as hours then minutes, 02:30, and gives the next such moment in
        // milliseconds.
        val at = Calendar.getInstance().apply { timeInMillis = BaseScheduler.parseTime("0230") }
        assertEquals(2, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
        assertTrue(at.timeInMillis > System.currentTimeMillis())
        // The result is always in the future, but no more than one day ahead.
        assertTrue(at.timeInMillis <= System.currentTimeMillis() + BaseScheduler.ONE_DAY_MILLIS)
        // "230" has three digits and "ab30" has letters, so both give -1 instead of throwing.
        assertEquals(-1, BaseScheduler.parseTime("230"))
        assertEquals(-1, BaseScheduler.parseTime("ab30"))
    }
}
