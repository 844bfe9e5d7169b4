package me.zalrador.chineseshop

import android.content.Intent
import android.support.v7.widget.RecyclerView
import me.zalrador.chineseshop.ui.main.MainActivity
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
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
 * Starts the main screen as Android would and waits until its sets are shown.
 */
fun startMainScreen(launch: Intent? = null): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    waitUntil { activity.findViewById<RecyclerView>(R.id.setList).adapter!!.itemCount > 0 }
    return activity
}

/**
 * The list's row at the position, made and bound by the list's adapter as the screen shows it.
 */
fun RecyclerView.boundRow(position: Int): RecyclerView.ViewHolder {
    val holder = adapter!!.createViewHolder(this, adapter!!.getItemViewType(position))
    adapter!!.bindViewHolder(holder, position)
    return holder
}

/**
 * The EPN API, answered on this machine by one MockWebServer at the app's address setting, which
 * the build points at a free port.
 */
object Epn {
    val server = MockWebServer().apply { start(HttpUrl.get(System.getProperty("epn.url")).port()) }
}
