package com.sellelin

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The backend stand-in (stubs/backend), started once for the whole run on the port the app is built for. */
object Backend {
    val folder: File by lazy {
        File(System.getProperty("backend.folder") ?: start())
    }

    private fun start(): String {
        val dir = Files.createTempDirectory("backend").toFile()
        val process = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/backend/BackendServer.java",
            dir.path, System.getProperty("backend.port", "8089")).redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        println(process.inputStream.bufferedReader().readLine())
        System.setProperty("backend.folder", dir.path)
        return dir.path
    }

    /** Puts a video of [size] bytes on the video host and answers its TikTok link. */
    fun video(id: String, size: Int = 100_000): String {
        File(folder, "$id.mp4").writeBytes(ByteArray(size) { it.toByte() })
        return "https://www.tiktok.com/@someone/video/$id?lang=en"
    }
}

/** Runs the main looper until [condition] holds: network answers and downloads arrive on other threads. */
fun waitFor(condition: () -> Boolean) {
    val end = System.nanoTime() + 20_000_000_000L
    while (!condition()) {
        check(System.nanoTime() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The texts that a screen shows, in order. */
fun shownTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
