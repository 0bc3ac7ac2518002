package com.sellelin

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The backend stand-in (stubs/backend), started once for the whole run on the port the app is built for. */
object Backend {
    /**
     * The system property carries the folder across, so if this object is loaded again, the server
     * that is already running is reused.
     */
    val folder: File by lazy {
        File(System.getProperty("backend.folder") ?: start())
    }

    private fun start(): String {
        val dir = Files.createTempDirectory("backend").toFile()
        // Runs the single-file Java source directly. The port defaults to 8089.
        val process = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/backend/BackendServer.java",
            dir.path, System.getProperty("backend.port", "8089")).redirectErrorStream(true).start()
        // Stops the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Blocks until the server prints its first line, so it is ready before any request.
        println(process.inputStream.bufferedReader().readLine())
        System.setProperty("backend.folder", dir.path)
        return dir.path
    }

    /** Puts a video of [size] bytes on the video host and answers its TikTok link. */
    fun video(id: String, size: Int = 100_000): String {
        // Bytes count up and wrap every 256, so the content is not all zeros and has exactly size
        // bytes.
        File(folder, "$id.mp4").writeBytes(ByteArray(size) { it.toByte() })
        return "https://www.tiktok.com/@someone/video/$id?lang=en"
    }
}

/** Runs the main looper's tasks one by one until [condition] holds: answers and downloads come from other threads. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 20 s.
    val end = System.nanoTime() + 20_000_000_000L
    val looper = shadowOf(Looper.getMainLooper())
    while (!condition()) {
        check(System.nanoTime() < end) { "timed out" }
        // When the looper is idle, a short sleep lets background threads post their work.
        if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
    }
}

/** The app as Android starts it: ApplicationClass, then MainActivity, with storage permission granted or not. */
fun startApp(permission: Boolean = true): MainActivity {
    if (permission) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

fun savedVideo(id: String) = File(Environment.getExternalStorageDirectory(), "TicVid/$id.mp4")

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The texts that a screen shows, in order. */
fun shownTexts(view: View): List<String> = when {
    // An invisible view hides its whole subtree.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
