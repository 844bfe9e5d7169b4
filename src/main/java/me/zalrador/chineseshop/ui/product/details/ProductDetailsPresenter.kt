/*
 * Loads one product on the io scheduler and delivers it on the main thread to the attached view.
 * Errors are ignored.
 */
package me.zalrador.chineseshop.ui.product.details

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.zalrador.chineseshop.data.ProductRepository
import me.zalrador.chineseshop.ui.base.Presenter

class ProductDetailsPresenter(private val repository: ProductRepository) : Presenter<ProductDetailsView>() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var productId: String

    override fun attachView(viewParam: ProductDetailsView) {
        super.attachView(viewParam)
        val single = repository.getProduct(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The subscription is disposed on detach, and view? skips a view that is already gone.
        single.subscribe({ view?.showProduct(it) }, {}).disposeOnDetach()
    }
}
