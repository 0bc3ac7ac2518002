/*
 * Robolectric tests that drive classes from the Facebook ads SDK's internal package on the JVM and
 * check their results: device signals, the collector's report, JSON models, enum mappings, error
 * codes, ad sizes, theming, the native template view, the video controller and click actions. The
 * signal tests share static state in tm.a and tm.b, where the asserts expect readable values and
 * "unknown" or "error" markers. Each such test replaces both objects before reading, because
 * entries from an earlier test would otherwise remain. Two helpers feed the tests: a recording
 * dynamic proxy that stands in for an ad, and a config object whose p() flag switches collection
 * on and whose reporter captures each report.
 */
package com.sellelin.sdk

import android.content.Context
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.AdSize
import com.facebook.ads.DefaultMediaViewVideoRenderer
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.VideoAutoplayBehavior
import com.facebook.ads.internal.*
import com.facebook.ads.internal.protocol.AdErrorType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class FacebookPiecesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** An internal native ad, as the SDK hands it in, that records what is called on it. */
    private fun nativeAd(calls: MutableList<String>, autoplay: ia = ia.DEFAULT) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ht::class.java)) { _, method, args ->
            calls += method.name + (args?.toList() ?: "")
            // Only a call to J returns a value, the autoplay setting the caller chose. Every other
            // call returns null and is recorded as its name plus its argument list, or its bare
            // name when there are no arguments, so a call to A() is recorded as "A".
            if (method.name == "J") autoplay else null
        } as ht

    @Test
    fun deviceSignals() {
        // These objects are static and keep whatever earlier tests put in them, so they are
        // replaced before anything is read.
        tm.a = JSONObject()
        tm.b = JSONObject()
        // A sticky intent stays held after it is sent, so a later read of battery state sees these
        // extras. Level 30 on scale 60 gives the 50 percent expected below, and plugged 2 is
        // expected to pass through unchanged.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra("present", true).putExtra("level", 30).putExtra("scale", 60).putExtra("plugged", 2))
        tn(context).h()
        assertEquals(true, tm.a.get("battery_present"))
        assertEquals(50, tm.a.get("battery_percentage"))
        assertEquals(2, tm.a.get("battery_plugged"))
        tq(context).a()
        assertTrue(tm.a.has("keyguard_locked") && tm.a.has("device_secure"))
        tp(context, false).b()
        assertEquals(android.os.Build.VERSION.SDK_INT, tm.a.get("build_sdk_int"))
        // With false, the build values are still expected, but the serial must stay out of tm.a
        // and appear as "unknown" in tm.b.
        assertFalse(tm.a.has("build_serial"))
        assertEquals("unknown", tm.b.get("build_serial"))
        // a device without Bluetooth: its name is an error, not a crash
        org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        tp(context, true).b()
        // With Bluetooth unsupported, the name read with true must come out as "unknown" instead
        // of throwing.
        assertEquals("unknown", tm.b.get("bluetooth_name"))
        com.facebook.ads.internal.to(context).a()
        assertTrue(tm.a.has("qemu_properties"))
        // The emulator properties are expected as a value while the USB state is expected only as
        // an error.
        assertEquals("error", tm.b.get("usb_connected"))

        // a battery that can't be read: an error, not a value
        tm.a = JSONObject()
        // Without a scale extra there is no way to work out a percentage. tm.b is not reset here,
        // so its "error" entry must come from this read, which overwrites the key.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("present", true).putExtra("level", 30))
        tn(context).b()
        tn(context).h()
        assertFalse(tm.a.has("battery_percentage"))
        assertEquals("error", tm.b.get("battery_percentage"))
    }

    /**
     * Every flag except p(), q() and w() is false, and p() comes from the caller. The reporter
     * returned by f() appends each report's placement id, ad type and payload to the list and
     * drops its other four arguments.
     */
    private fun config(on: Boolean, reports: MutableList<List<String>>) = object : tc {
        override fun p() = on
        override fun q() = true
        override fun r() = false
        override fun s() = false
        override fun t() = false
        override fun u() = false
        override fun v() = false
        override fun w() = true
        override fun x() = false
        override fun y() = false
        override fun z() = false
        override fun A() = false
        override fun C() = false
        override fun G() = false
        override fun B() = false
        override fun D() = false
        override fun E() = false
        override fun F() = false
        override fun H() = false
        override fun f() = ub { placementId, _, _, _, adType, payload, _ -> reports += listOf(placementId, adType, payload) }
    }

    @Test
    fun collectorHandsEncryptedPayloadToReporter() {
        val endpoint = object : ua {
            override fun a() = "secret"
            override fun b() = "/signals"
        }
        val reports = mutableListOf<List<String>>()
        // With p() false, the collector must report nothing.
        tr(context, config(false, reports), endpoint).a("placement", "", "native")
        assertTrue(reports.isEmpty())

        tm.a = JSONObject()
        val collector = tr(context, config(true, reports), endpoint)
        collector.a("placement", "", "native")
        // One call must gather both battery and keyguard values into the collector's own object.
        assertTrue(collector.a.has("battery_present"))
        assertTrue(collector.a.has("keyguard_locked"))
        // single() fails on zero reports and on more than one, so this also checks that exactly
        // one was made.
        val (placementId, adType, payload) = reports.single()
        assertEquals("placement", placementId)
        // The ad type goes in as "native" and must come out as "NATIVE".
        assertEquals("NATIVE", adType)
        val wo = JSONObject(payload).getJSONObject("wo")
        assertEquals("/signals", wo.getString("endpoint_path"))
        assertEquals("secret", wo.getString("decryption_key"))
        // The key and endpoint path travel in readable form beside the data, but the data string
        // must not contain a plain signal name, so the signals are not sent as readable JSON.
        assertFalse(wo.getString("data").contains("battery_present"))
    }

    @Test
    fun jsonModels() {
        // The height is absent from the JSON, so 0 is expected for it.
        val image = hv.a(JSONObject("""{"url":"http://x/i.png","width":320}"""))!!
        assertEquals("http://x/i.png", image.a())
        assertEquals(320, image.b())
        assertEquals(0, image.c())
        assertNull(hv.a(null))
        val rating = hx.a(JSONObject("""{"value":4.5,"scale":5}"""))!!
        assertEquals(4.5, rating.a(), 0.0)
        assertEquals(5.0, rating.b(), 0.0)
        // A zero value gives null, not a zero rating.
        assertNull(hx.a(JSONObject("""{"value":0,"scale":5}""")))
        assertNull(hx.a(null))
    }

    @Test
    fun mappings() {
        assertEquals(hr.ALL, hr.a(NativeAdBase.MediaCacheFlag.ALL))
        assertEquals(NativeAdBase.MediaCacheFlag.NONE, hr.NONE.d)
        assertEquals(hz.HEIGHT_50, hz.a(4))
        // An id with no matching size gives null instead of a default.
        assertNull(hz.a(9))
        assertEquals(VideoAutoplayBehavior.OFF, ia.a(ia.OFF))
        assertEquals(VideoAutoplayBehavior.DEFAULT, ia.a(null))
    }

    @Test
    fun errors() {
        // An empty message falls back to the error type's default message, while a non-empty one
        // is kept. An unknown code such as 42 maps to UNKNOWN_ERROR.
        val noFill = ib(1001, "")
        assertEquals(AdErrorType.NO_FILL, noFill.a())
        assertEquals(AdErrorType.NO_FILL.defaultErrorMessage, noFill.b())
        assertEquals("try later", ib(1001, "try later").b())
        assertEquals(AdErrorType.UNKNOWN_ERROR, ib(42, null).a())
        val fromException = ib.a(ic(AdErrorType.NETWORK_ERROR, "offline", RuntimeException()))
        assertEquals(AdErrorType.NETWORK_ERROR, fromException.a())
        assertEquals("offline", fromException.b())
    }

    @Test
    fun sizes() {
        assertSame(AdSize.BANNER_HEIGHT_50, ig.a(if_.WEBVIEW_BANNER_50))
        assertSame(AdSize.RECTANGLE_HEIGHT_250, ig.a(if_.WEBVIEW_BANNER_250))
        assertSame(AdSize.BANNER_320_50, ig.a(if_.WEBVIEW_INTERSTITIAL_TABLET))
        assertEquals(if_.WEBVIEW_BANNER_90, ig.a(ie.BANNER_HEIGHT_90))
        assertEquals(if_.WEBVIEW_BANNER_LEGACY, ig.a(ie.BANNER_320_50))
        // At density 2 each size halves in dp. 720 by 1280 is 360 by 640, 1280 by 720 is the same
        // screen turned sideways, and 1600 by 2560 is 800 by 1280, which is expected to count as a
        // tablet.
        fun screen(width: Int, height: Int) = DisplayMetrics().apply { widthPixels = width; heightPixels = height; density = 2f }
        assertEquals(if_.WEBVIEW_INTERSTITIAL_VERTICAL, ig.a(screen(720, 1280)))
        assertEquals(if_.WEBVIEW_INTERSTITIAL_HORIZONTAL, ig.a(screen(1280, 720)))
        assertEquals(if_.WEBVIEW_INTERSTITIAL_TABLET, ig.a(screen(1600, 2560)))

        val banner = View(context)
        // This banner is expected to take the full 720-pixel screen width, and its 50 dp height
        // becomes 100 pixels at density 2.
        ig.a(screen(720, 1280), banner, ie.BANNER_HEIGHT_50)
        assertEquals(720, banner.layoutParams.width)
        assertEquals(100, banner.layoutParams.height)
        // a fixed width wider than the screen keeps its width
        ig.a(screen(400, 800), banner, ie.BANNER_320_50)
        // 320 dp times density 2 gives 640 pixels, wider than the 400-pixel screen.
        assertEquals(640, banner.layoutParams.width)
        assertEquals(RelativeLayout.TRUE, (banner.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.CENTER_HORIZONTAL])
    }

    @Test
    fun theme() {
        val theme = hy()
        // b sets the colour that a(title) applies, and d sets the button colour. That colour is
        // checked in the pressed state because the button is given a state-list background.
        theme.b(Color.RED)
        theme.d(Color.BLUE)
        val title = TextView(context)
        theme.a(title)
        assertEquals(Color.RED, title.currentTextColor)
        val button = Button(context)
        theme.d(button)
        assertTrue(button.background is StateListDrawable)
        assertEquals(Color.BLUE, button.textColors.getColorForState(intArrayOf(android.R.attr.state_pressed), 0))
    }

    @Test
    fun templateViewLaysOutForItsHeight() {
        val calls = mutableListOf<String>()
        val ad = nativeAd(calls)
        // With a media view at height 400, the first child holds three views and three views take
        // interaction.
        val tall = ho(context, ad, null, MediaView(context), View(context), hz.HEIGHT_400, hy())
        assertEquals(3, (tall.getChildAt(0) as android.view.ViewGroup).childCount)
        assertEquals(3, tall.viewsForInteraction.size)
        assertEquals(110, ho.a(hz.HEIGHT_400))
        assertEquals(120, ho.a(hz.HEIGHT_300))
        assertEquals(100, ho.a(hz.HEIGHT_100))
        assertEquals(0, ho.a(hz.RECT_DYNAMIC))

        val small = ho(context, ad, null, null, View(context), hz.HEIGHT_100, hy())
        val row = (small.getChildAt(0) as android.view.ViewGroup).getChildAt(0)
        // The row's height is 100 times lg.b, and toInt drops any fraction.
        assertEquals((100 * lg.b).toInt(), row.layoutParams.height)
        assertEquals(2, small.viewsForInteraction.size)
        small.a()
        // Building both views made no call on the ad, and a() makes exactly one: A with no
        // arguments.
        assertEquals(listOf("A"), calls)
    }

    @Test
    fun videoControllerAttachesToRenderer() {
        val renderer = DefaultMediaViewVideoRenderer(context)
        val player = mv(context)
        // the SDK puts its player inside the renderer
        ViewGroup::class.java.getDeclaredMethod("addViewInLayout", View::class.java, Int::class.java, ViewGroup.LayoutParams::class.java)
            .apply { isAccessible = true }.invoke(renderer, player, -1, ViewGroup.LayoutParams(100, 100))
        // Setting the renderer as an activity's content attaches it to a window, so its visibility
        // changes below take effect on an attached view.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(renderer)
        val lifecycle = ef()
        val volumes = mutableListOf<Float>()
        var callback: hs? = null
        // One object serves as both container types. a() hands out the lifecycle, a(Float) records
        // each volume, and a(hs) keeps the callback the controller registers.
        val container = object : di, ek {
            override fun a(): Any = lifecycle
            override fun a(volume: Float) { volumes += volume }
            override fun a(hs: hs) { callback = hs }
        }
        val controller = hq()
        controller.a(context, renderer, container, 1)
        // Attaching with 1 must set the volume once, to 1.0, and must register a callback; the
        // player then holds three child views.
        assertEquals(listOf(1.0f), volumes)
        assertNotNull(callback)
        assertEquals(3, player.childCount)

        // an ad that doesn't autoplay waits; one that does starts when shown
        hq.a(controller, nativeAd(mutableListOf()), null)
        assertEquals(sw.IDLE, player.state)
        hq.a(controller, nativeAd(mutableListOf(), ia.ON), null)
        assertEquals(sw.STARTED, player.state)

        // a tap pauses it, and a paused video stays paused when shown again
        lifecycle.c()
        // A single ACTION_UP at 0,0 on the video view is expected to count as a tap.
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(sw.PAUSED, player.state)
        // The renderer is hidden and shown again, and the lifecycle is told each time. Unlike the
        // ON autoplay above, the paused video must not restart.
        renderer.visibility = View.INVISIBLE
        lifecycle.a(renderer, View.INVISIBLE)
        renderer.visibility = View.VISIBLE
        lifecycle.a_()
        assertEquals(sw.PAUSED, player.state)
    }

    @Test
    fun clickHandling() {
        val logged = mutableListOf<String>()
        val model = object : hh {
            override fun c(clientToken: String, extras: Map<String, String>) { logged += "click" }
            override fun h(clientToken: String, extras: Map<String, String>) { logged += "open" }
            // Each method records the kind of log call; a leave also records its outcome from the
            // extras.
            override fun m(clientToken: String, extras: Map<String, String>) { logged += "left " + extras["outcome"] }
        }
        val heard = mutableListOf<Any>()
        val listener = object : n {
            override fun a(activationCommand: String) { heard += activationCommand }
            override fun a(outcome: b_2?) { heard += outcome!! }
            override fun a() { heard += "left" }
        }
        var performed = 0
        // Overriding e() counts how many times the action is performed.
        val action = object : i(context, model, "token", listener, true) {
            override fun e() { performed++ }
        }
        // a() must pass the activation command "token" to the listener and perform the action
        // once.
        action.a()
        assertEquals(listOf<Any>("token"), heard)
        assertEquals(1, performed)
        action.a(emptyMap(), b_2.OPENED)
        action.a(emptyMap(), b_2.CANNOT_TRACK)
        // OPENED reaches the listener as it is. CANNOT_TRACK reaches it and is followed by the
        // no-argument call, heard as "left". Each of the two outcomes logs one click.
        assertEquals(listOf<Any>("token", b_2.OPENED, b_2.CANNOT_TRACK, "left"), heard)
        assertEquals(listOf("click", "click"), logged)

        // a link: logged as opened; with no listener the leave is logged at once
        logged.clear()
        g(context, model, "https://example.org", null, true).a(emptyMap(), b_2.OPENED)
        // Even though OPENED was passed, the immediate leave is logged with the outcome
        // CANNOT_TRACK.
        assertEquals(listOf("open", "left CANNOT_TRACK"), logged)
        // without an activation command nothing is logged
        logged.clear()
        g(context, model, "", null, true).a(emptyMap(), b_2.OPENED)
        assertTrue(logged.isEmpty())
    }
}
