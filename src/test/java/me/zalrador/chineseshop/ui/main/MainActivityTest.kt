/*
 * Drives MainActivity under Robolectric with Russian resources. The first test checks that the set
 * rows come in catalogue order with a feedback footer last. The second checks how the feedback
 * button builds a support mail, with a zipped log served through the app's content provider. The
 * third checks that a cover palette colours a row and is handed on to the set screen it opens.
 * startMainScreen waits until the list has rows, and boundRow makes and binds each row straight
 * through the adapter.
 */
package me.zalrador.chineseshop.ui.main

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.support.v7.graphics.Palette
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import java.io.File
import java.util.zip.ZipInputStream
import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.app.Injector
import me.zalrador.chineseshop.boundRow
import me.zalrador.chineseshop.startMainScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class MainActivityTest {

    @Test
    fun showsTheSetsInCatalogueOrderThenTheFooter() {
        val list = startMainScreen().findViewById<RecyclerView>(R.id.setList)
        val rows = (0 until list.adapter!!.itemCount).map { list.boundRow(it).itemView }
        // The last row is the feedback footer and has no set title, so it is dropped here.
        val titles = rows.dropLast(1).map {
            it.findViewById<TextView>(R.id.productSetTitle).text.toString() + " / " +
                    it.findViewById<TextView>(R.id.productSetSize).text
        }
        // Eight sets come first, so the footer sits at position 8.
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

    @Test
    fun feedbackMailsTheSupportZipThroughGmailOrAChooser() {
        // The app reads its log from the file named by LOGCAT_FILE; 1500 lines are written so that
        // the 1000-line cap shows in the zip.
        File(System.getenv("LOGCAT_FILE")).writeText((1..1500).joinToString("") { "log line $it\n" })
        val activity = startMainScreen()
        // Position 8 is the footer, just after the eight sets.
        val feedback = activity.findViewById<RecyclerView>(R.id.setList).boundRow(8).itemView.findViewById<Button>(R.id.feedbackButton)

        // Without Gmail, a chooser offers the mail apps and hands the zip's read grant on.
        feedback.performClick()
        // No Gmail compose activity is registered yet, so the click starts a chooser instead of a
        // direct mail.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        // The read grant flag and the ClipData holding the same URI let whichever app is chosen
        // open the zip.
        assertTrue(chooser.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals(sent, chooser.clipData!!.getItemAt(0).uri)

        val gmail = ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail")
        // Registering the Gmail compose activity with an ACTION_SEND text/plain filter in the
        // shadow package manager makes the next click go straight to it.
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addActivityIfNotPresent(gmail)
        packages.addIntentFilterForActivity(gmail, IntentFilter(Intent.ACTION_SEND, "text/plain"))
        feedback.performClick()

        val mail = shadowOf(activity).nextStartedActivity
        val userId = Injector.userPrefs.userId
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(gmail, mail.component)
        assertEquals(Uri.parse("mailto:support@example.com"), mail.data)
        // The subject carries the user's id, so a support reply can be matched to that user.
        assertEquals("Помощь $userId", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        val zip = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The zip is served by the app's own content provider, so it is opened through the content
        // resolver as a mail app would do.
        assertEquals("me.zalrador.chineseshop.provider", zip.authority)
        val log = ZipInputStream(activity.contentResolver.openInputStream(zip)).use {
            // The zip's first entry is log.txt.
            assertEquals("log.txt", it.nextEntry!!.name)
            it.readBytes().toString(Charsets.UTF_8).lines()
        }
        // A header with the device, the user id, free space and the time zone comes before the log
        // lines.
        assertTrue(log[0].startsWith("Device: "))
        assertTrue(log.contains("User ID: $userId"))
        assertTrue(log.any { it.startsWith("Free Space: ") } && log.any { it.startsWith("Time zone: ") })
        // Only the last 1000 lines of the log are kept.
        val logLines = log.filter { it.startsWith("log line ") }
        assertEquals((501..1500).map { "log line $it" }, logLines)
    }

    @Test
    fun theCoverPaletteColoursTheRowAndTheOpenedSet() {
        val activity = startMainScreen()
        // Row 1 is the second set, whose id is "wow"; the cast reaches applyPalette.
        val row = activity.findViewById<RecyclerView>(R.id.setList).boundRow(1) as ProductSetAdapter.ProductSetViewHolder

        // A bitmap of one solid colour gives a palette with a single swatch, so the expected
        // colours are unambiguous.
        val cover = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        cover.eraseColor(Color.rgb(40, 90, 160))
        val palette = Palette.from(cover).generate()
        val swatch = palette.swatches.single()
        row.applyPalette(palette)
        // The swatch's rgb fills the panel, and its titleTextColor colours the title.
        assertEquals(swatch.rgb, (row.itemView.findViewById<View>(R.id.productSetPanel).background as ColorDrawable).color)
        assertEquals(swatch.titleTextColor, row.itemView.findViewById<TextView>(R.id.productSetTitle).currentTextColor)

        row.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("wow", intent.getStringExtra("productSetId"))
        // The opened set screen gets the same two colours as extras.
        assertEquals(swatch.rgb, intent.getIntExtra("screenColor", 0))
        assertEquals(swatch.titleTextColor, intent.getIntExtra("textColor", 0))
    }
}
