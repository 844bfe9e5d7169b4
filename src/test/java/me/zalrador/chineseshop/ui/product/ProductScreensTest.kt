/*
 * Walks from the main screen into the under300 set's product list and a product's details, with
 * Epn.server, the shared MockWebServer, standing in for the offers API. Each test queues one
 * response, taps the first set row, and builds ProductListActivity from the intent it started. The
 * tests check one batched request, the rounded prices, a list that loops, offers dropped when
 * missing, an error toast, purchase through a Custom Tab, and closing. answer() builds that reply
 * from a map of ids to rouble prices.
 */
package me.zalrador.chineseshop.ui.product

import android.content.Intent
import android.net.Uri
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import me.zalrador.chineseshop.Epn
import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.boundRow
import me.zalrador.chineseshop.startMainScreen
import me.zalrador.chineseshop.ui.product.details.ProductDetailsActivity
import me.zalrador.chineseshop.ui.product.list.ProductListActivity
import me.zalrador.chineseshop.waitUntil
import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class ProductScreensTest {

    /** The under300 set's item ids, in catalogue order. */
    private val under300 = listOf("32849490900", "32687233975", "32807179076", "32737839016",
            "32765887963", "32701506586", "32797920569", "32523085268", "32858456300",
            "32864134822", "32821710719")

    /** EPN's answer: an offer, priced in roubles, for each id given, and none for the rest. */
    private fun answer(prices: Map<String, String>) = JSONObject()
            .put("identified_as", "user")
            .put("error", "")
            .put("results", JSONArray(under300.map { id ->
                JSONObject().put("offer", prices[id]?.let {
                    // Each priced id gets an offer with product_id, picture, url and sale_prices
                    // keyed by currency code; ids without a price get a JSON null offer.
                    JSONObject().put("product_id", id).put("picture", "http://127.0.0.1:1/$id.jpg")
                            .put("url", "https://shop.test/item/$id").put("sale_prices", JSONObject().put("RUB", it))
                } ?: JSONObject.NULL)
            })).toString()

    private fun openUnder300(response: MockResponse): ProductListActivity {
        // The response is queued before anything starts, so the list screen's request finds it
        // waiting.
        Epn.server.enqueue(response)
        val main = startMainScreen()
        main.findViewById<RecyclerView>(R.id.setList).boundRow(0).itemView.performClick()

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ProductListActivity::class.java.name, intent.component!!.className)
        assertEquals("under300", intent.getStringExtra("productSetId"))
        // No palette has been applied to the bound row, so it passes the default panel and text
        // colours.
        assertEquals(main.getColor(R.color.panel_bg), intent.getIntExtra("screenColor", 0))
        assertEquals(main.getColor(R.color.primary_text), intent.getIntExtra("textColor", 0))
        return Robolectric.buildActivity(ProductListActivity::class.java, intent).setup().get()
    }

    /** Binds the list's items at the given positions, as the screen shows them. */
    private fun shownItems(activity: ProductListActivity, count: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.itemsList)
        return (0 until count).map { list.boundRow(it).itemView }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun openingASetShowsTheAnsweredOffersAndDropsTheMissingOnes() {
        // Epn.server is a single object kept for the whole test run, so the count is taken before
        // and compared after instead of assumed to be zero.
        val requestsBefore = Epn.server.requestCount
        val activity = openUnder300(MockResponse().setBody(answer(mapOf(
                "32807179076" to "99.5", "32849490900" to "189.40", "32864134822" to "75.2"))))
        // The progress bar is hidden once the load has finished, whether it succeeded or failed.
        waitUntil { activity.findViewById<ProgressBar>(R.id.progress).visibility == View.GONE }

        // All eleven ids go to the server in one batch request.
        assertEquals(requestsBefore + 1, Epn.server.requestCount)
        val request = JSONObject(Epn.server.takeRequest().body.readUtf8()).getJSONArray("requests")
        assertEquals(under300.size, request.length())
        // Each entry asks for offer_info with the ru language and RUB currency from UserPrefs.
        assertEquals("offer_info ru RUB " + under300[0], request.getJSONObject(0).let {
            "${it.getString("action")} ${it.getString("lang")} ${it.getString("currency")} ${it.getString("id")}"
        })

        assertEquals("Лучшее до 300 рублей", activity.findViewById<Toolbar>(R.id.toolbar).title)
        // The list loops: after the last of the three products the first comes again.
        val items = shownItems(activity, 4)
        // Titles come from the app's catalogue, since the answer has none. Prices are rounded:
        // 189.40 gives 189, 99.5 gives 100 and 75.2 gives 75. Order follows the catalogue (ids at
        // index 0, 2 and 9), and the fourth row repeats the first.
        assertEquals(listOf("Держатель для зубных щёток 189 ₽", "Тамагочи 100 ₽",
                "Наклейка для ноутбука \"Медитация\" 75 ₽", "Держатель для зубных щёток 189 ₽"),
                items.map { text(it, R.id.productTitle) + " " + text(it, R.id.productPrice) })
        assertTrue(text(items[1], R.id.productDescription).startsWith("Если ты родился в 90х"))
        // Ids that had no offer are logged under ProductRepo; ids that did have one are not.
        assertTrue(ShadowLog.getLogsForTag("ProductRepo").any {
            it.msg.contains("32687233975") && !it.msg.contains("32807179076")
        })

        // Buy: a product tap opens its URL in a Custom Tab.
        items[1].performClick()
        // Row 1 is 32807179076, so its url is opened; the session extra marks the intent as a
        // Custom Tabs one.
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(Uri.parse("https://shop.test/item/32807179076"), tab.data)
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))

        // The close icon finishes the screen.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedLoadShowsTheErrorInAToast() {
        // A 500 reply fails the load.
        val activity = openUnder300(MockResponse().setResponseCode(500))
        waitUntil { activity.findViewById<ProgressBar>(R.id.progress).visibility == View.GONE }
        // The toast shows the HTTP error's message: the code and the status text.
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detailsShowAProductOfALoadedSet() {
        // Only one offer is priced, which is enough to open its details.
        val list = openUnder300(MockResponse().setBody(answer(mapOf("32737839016" to "150.55"))))
        waitUntil { list.findViewById<ProgressBar>(R.id.progress).visibility == View.GONE }

        // The details screen is given just the product id and finds the product among the set's
        // loaded offers.
        ProductDetailsActivity.start(list, "32737839016")
        val intent = shadowOf(list).nextStartedActivity
        val details = Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get()
        // The title is filled only after the product has loaded.
        waitUntil { text(details.window.decorView, R.id.productTitle).isNotEmpty() }

        // 150.55 is rounded to 151.
        assertEquals("Универсальный калькулятор 151 ₽", text(details.window.decorView, R.id.productTitle) +
                " " + text(details.window.decorView, R.id.productPrice))
        assertTrue(text(details.window.decorView, R.id.productDescription).startsWith("Супер яркие"))
        // The purchase button opens the offer's url, just as a row tap does.
        details.findViewById<FloatingActionButton>(R.id.productPurchase).performClick()
        val buy = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, buy.action)
        assertEquals(Uri.parse("https://shop.test/item/32737839016"), buy.data)

        details.findViewById<View>(R.id.productBack).performClick()
        assertTrue(details.isFinishing)
    }
}
