/*
 * Shows the list of product sets on the main screen and sends taps back through the presenter,
 * which answers through the MainView methods. The adapter holds references to presenter methods,
 * so a tap on a set or on the feedback entry reaches the presenter. The presenter then calls
 * openProductList or openFeedbackMail on this activity. The presenter comes from Injector and is
 * handed to BaseActivity through getPresenter. Loaded sets arrive through showProductSets and are
 * submitted to the adapter.
 */
package me.zalrador.chineseshop.ui.main

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.analytics.AppAnalytics
import me.zalrador.chineseshop.analytics.types.ScreenType
import me.zalrador.chineseshop.app.AppRaterUtil
import me.zalrador.chineseshop.app.Injector
import me.zalrador.chineseshop.core.SendLogIntentFactory
import me.zalrador.chineseshop.data.RawProductSet
import me.zalrador.chineseshop.ui.base.BaseActivity
import me.zalrador.chineseshop.ui.product.list.ProductListActivity

class MainActivity : BaseActivity<MainView>(), MainView {

    private val presenter: MainPresenter = Injector.mainPresenter
    /**
     * This is declared after presenter so that the bound method references capture a presenter
     * that is already initialised; swapping the two fields would break that.
     */
    private val listAdapter: ProductSetAdapter =
        ProductSetAdapter(presenter::onProductSetClick, presenter::onFeedbackClick)

    override fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val listView = findViewById<RecyclerView>(R.id.setList)
        listView.adapter = listAdapter

        AppRaterUtil.onAppLaunch(this)
    }

    override fun onResume() {
        super.onResume()
        // The tracking runs on every resume, so coming back from the product list logs the main
        // screen again.
        AppAnalytics.trackAppBrowse()
                .putScreen(ScreenType.main())
                .track()

    }

    override fun showProductSets(data: List<RawProductSet>) {
        listAdapter.submitList(data)
    }

    override fun openProductList(productSetId: String, screenColor: Int, textColor: Int) {
        ProductListActivity.start(this, productSetId, screenColor, textColor)
    }

    override fun openFeedbackMail() {
        // Without Gmail there is no Gmail intent, and the chooser offers the other mail apps.
        val factory = SendLogIntentFactory.getInstance(this)
        val intent = factory.createGMailIntent() ?: factory.createSendToIntent()
        startActivity(intent)

    }
}
