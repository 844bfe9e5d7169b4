package me.zalrador.chineseshop

import android.os.Looper
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the app's loopers, the main one and the analytics thread's, until the condition holds;
 * fails after ten seconds.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/**
 * The EPN API, answered on this machine by one MockWebServer at the app's address setting, which
 * the build points at a free port.
 */
object Epn {
    val server = MockWebServer().apply { start(HttpUrl.get(System.getProperty("epn.url")).port()) }
}
