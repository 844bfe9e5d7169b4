package me.zalrador.chineseshop

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The host's part of the start command: Robolectric starts the app as Android would (App, then the
 * launcher activity), and once the sets are shown this prints what the main screen shows. The
 * default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class AppLauncher {

    private fun texts(view: View): List<String> = when (view) {
        is Button -> listOf("[${view.text}]")
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = startMainScreen(launch)
        val list = activity.findViewById<RecyclerView>(R.id.setList)

        println("== ${activity.title} ==")
        for (position in 0 until list.adapter!!.itemCount) {
            println(texts(list.boundRow(position).itemView).joinToString("\n    ", postfix = "\n"))
        }
    }
}
