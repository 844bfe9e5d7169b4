/*
 * Shows one product's details. start() stores the id in an intent extra, and onCreate passes it to
 * the presenter taken from Injector. The presenter's attachView reads that id, loads the product,
 * and calls showProduct to fill in the text, the image and the purchase button. The id must be set
 * on the presenter before attachView runs.
 */
package me.zalrador.chineseshop.ui.product.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.analytics.AppAnalytics
import me.zalrador.chineseshop.analytics.types.ScreenType
import me.zalrador.chineseshop.app.Injector
import me.zalrador.chineseshop.ui.base.BaseActivity
import me.zalrador.chineseshop.ui.model.Product

import ru.tinkoff.mortgage.sdk.delegates.StringExtra

class ProductDetailsActivity : BaseActivity<ProductDetailsView>(), ProductDetailsView {

    private val presenter: ProductDetailsPresenter = Injector.productDetailsPresenter

    override fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        // The !! throws if the activity was launched without the extra, so the screen must be
        // opened through start().
        presenter.productId = intent.productId!!
        // The back image closes the screen, just as up navigation does in onSupportNavigateUp.
        findViewById<ImageView>(R.id.productBack).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // A browse event is tracked on every resume, so coming back to the screen counts again.
        AppAnalytics.trackAppBrowse()
                .putScreen(ScreenType.productDetails())
                .track()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun showProduct(product: Product) {
        findViewById<TextView>(R.id.productTitle).text = product.title
        findViewById<TextView>(R.id.productDescription).text = product.description
        findViewById<TextView>(R.id.productPrice).text = product.price
        // centerInsideTransform scales the whole photo to fit the view without cropping it.
        Glide.with(findViewById<ImageView>(R.id.productPhoto))
                .load(product.imageUrl)
                .apply(RequestOptions.centerInsideTransform())
                .into(findViewById<ImageView>(R.id.productPhoto))
        // The listener is replaced each time showProduct runs, so the button opens the most
        // recently shown product's url.
        findViewById<FloatingActionButton>(R.id.productPurchase).setOnClickListener { openUrl(product.url) }
    }

    private fun openUrl(url: String) {
        // ACTION_VIEW lets the system choose an app, such as a browser, to handle the url.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        // Product id passed to the screen as an intent extra
        private var Intent.productId: String? by StringExtra()

        /**
         * JvmStatic lets Java callers write ProductDetailsActivity.start(context, id).
         */
        @JvmStatic
        fun start(context: Context, productId: String) {
            val intent = Intent(context, ProductDetailsActivity::class.java)
            intent.productId = productId
            context.startActivity(intent)
        }
    }
}
