/*
 * Shows the products of one product set in a scaled, looping carousel and routes its events
 * through a shared presenter. start puts the set id and two colors into the Intent. onCreate
 * passes the id to the presenter, asks it to load and colors the screen from the extras. The
 * presenter then drives the view through showProgress, hideProgress, showProductSet, showError and
 * openProduct, while item clicks go from ProductAdapter back to presenter.onProductClick.
 */
package me.zalrador.chineseshop.ui.product.list

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.analytics.AppAnalytics
import me.zalrador.chineseshop.analytics.types.ScreenType
import me.zalrador.chineseshop.app.Injector
import me.zalrador.chineseshop.core.open
import me.zalrador.chineseshop.ui.base.BaseActivity
import me.zalrador.chineseshop.ui.model.ProductSet
import ru.tinkoff.mortgage.sdk.delegates.IntExtra
import ru.tinkoff.mortgage.sdk.delegates.StringExtra

class ProductListActivity : BaseActivity<ProductListView>(), ProductListView {
    
    private val presenter: ProductListPresenter = Injector.productListPresenter
    private val listAdapter = ProductAdapter { presenter.onProductClick(it) }
    /**
     * The carousel is given this wrapper, but items are submitted to the inner listAdapter.
     */
    private val infiniteListAdapter = InfiniteScrollAdapter.wrap(listAdapter)

    override fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id must be on the presenter before onViewReload asks it to load. An Intent without
        // the extra leaves the presenter's current id unchanged.
        intent?.productSetId?.let { presenter.productSetId = it }
        // Passes the current item count, which is 0 for a new activity because listAdapter is
        // created along with it.
        presenter.onViewReload(listAdapter.itemCount)
        setContentView(R.layout.activity_product_set)
        // The toolbar icon, the title and the progress bar use a halfway mix of the text and
        // screen colors rather than the raw text color.
        initColors(intent.screenColor, blendColors(intent.textColor, intent.screenColor, 0.5f))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        initList()
    }

    private fun initList() {
        findViewById<DiscreteScrollView>(R.id.itemsList).adapter = infiniteListAdapter
        // Two extra items are kept laid out beyond the visible ones. The transformer shrinks items
        // to as little as 90% of their size, scaling around their center.
        findViewById<DiscreteScrollView>(R.id.itemsList).setOffscreenItems(2)
        findViewById<DiscreteScrollView>(R.id.itemsList)
                .setItemTransformer(ScaleTransformer.Builder()
                        .setMaxScale(1.00f)
                        .setMinScale(0.90f)
                        .setPivotX(Pivot.X.CENTER)
                        .setPivotY(Pivot.Y.CENTER)
                        .build())
    }


    private fun initColors(screenColor: Int, textColor: Int) {
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(screenColor)
        val drawable = ContextCompat.getDrawable(this,R.drawable.ic_close_black_24dp).apply {
            this!!.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(drawable)
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(textColor)
        // indeterminateTintList exists only from API 21, so older devices keep the default
        // progress color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<ProgressBar>(R.id.progress).indeterminateTintList = ColorStateList.valueOf(textColor)
        }
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.trackAppBrowse()
                .putScreen(ScreenType.productList())
                .track()

    }

    override fun showProductSet(data: ProductSet) {
        findViewById<Toolbar>(R.id.toolbar).title = data.title
        listAdapter.submitList(data.products)
        // The carousel is attached to the wrapper, so the wrapper is notified as well after the
        // inner list is replaced.
        infiniteListAdapter.notifyDataSetChanged()
    }

    override fun showError(error: Throwable) {
        Log.e("ProductList", "unexpected error", error)
        Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    override fun openProduct(url: String) {
        AppAnalytics.trackAppBrowse()
                .putScreen(ScreenType.browser())
                .track()
        Uri.parse(url).open(this)
    }

    /**
     * Weights color1 by ratio and color2 by the rest, channel by channel, truncating to Int and
     * dropping alpha, so the result is opaque. For example, white and black at 0.5 give 127.5 per
     * channel, which truncates to rgb(127, 127, 127).
     */
    private fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio

        val r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio
        val g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio
        val b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio
        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    companion object {
        /**
         * These extension properties are backed by Intent extras through the delegates. Because
         * they are private, only this activity writes and reads them.
         */
        private var Intent.productSetId: String? by StringExtra()
        private var Intent.screenColor: Int by IntExtra()
        private var Intent.textColor: Int by IntExtra()

        @JvmStatic
        fun start(context: Context, productSetId: String, screenColor: Int, textColor: Int) {
            val intent = Intent(context, ProductListActivity::class.java)
            intent.productSetId = productSetId
            intent.screenColor = screenColor
            intent.textColor = textColor
            context.startActivity(intent)
        }
    }
}
