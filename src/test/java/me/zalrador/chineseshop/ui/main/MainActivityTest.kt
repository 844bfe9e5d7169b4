package me.zalrador.chineseshop.ui.main

import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class MainActivityTest {

    @Test
    fun showsTheSetsInCatalogueOrderThenTheFooter() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.setList)
        val adapter = list.adapter!!
        waitUntil { adapter.itemCount > 0 }

        val rows = (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView
        }
        val titles = rows.dropLast(1).map {
            it.findViewById<TextView>(R.id.productSetTitle).text.toString() + " / " +
                    it.findViewById<TextView>(R.id.productSetSize).text
        }
        assertEquals(listOf(
                "Лучшее до 300 рублей / 11 идей",
                "Самые странные вещи с Али / 11 идей",
                "Как я жил без этого раньше / 9 идей",
                "В дальний путь / 12 идей",
                "Автотовары / 15 идей",
                "Кухонные штучки / 15 идей",
                "Интерьер / 9 идей",
                "Подарки для девушки / 11 идей"), titles)
        assertEquals("Написать нам", rows.last().findViewById<Button>(R.id.feedbackButton).text)
    }
}
