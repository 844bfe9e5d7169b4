/*
 * Loads a product set by id off the main thread and hands progress, the result or the error to the
 * attached view on the main thread. Product clicks go to the view as URLs, and every view call is
 * skipped while no view is attached.
 */
package me.zalrador.chineseshop.ui.product.list

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.zalrador.chineseshop.data.ProductRepository
import me.zalrador.chineseshop.ui.base.Presenter
import me.zalrador.chineseshop.ui.model.Product

class ProductListPresenter(private val repository: ProductRepository) : Presenter<ProductListView>() {

    /**
     * Must be assigned before onViewReload runs, since reading an unset lateinit property throws.
     */
    lateinit var productSetId: String

    fun onProductClick(product: Product) {
        view?.openProduct(product.url)
    }

    fun onViewReload(displayedItemsCount: Int) {
        // Loads only when the list is empty: a count of 3 returns at once, while 0 starts a fetch.
        if (displayedItemsCount > 0) return
        view?.showProgress()
        val disposable = repository.getProductSet(productSetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.hideProgress()
                    view?.showProductSet(it)
                }, {
                    view?.hideProgress()
                    view?.showError(it)
                })
        disposable.disposeOnDetach()
    }
}
