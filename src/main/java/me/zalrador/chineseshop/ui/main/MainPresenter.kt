/*
 * Loads the product sets from the repository as soon as a view attaches, and turns clicks into
 * navigation calls on the view. The repository query runs on the io scheduler, and results are
 * delivered on the Android main thread.
 */
package me.zalrador.chineseshop.ui.main

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.zalrador.chineseshop.data.ProductRepository
import me.zalrador.chineseshop.data.RawProductSet
import me.zalrador.chineseshop.ui.base.Presenter

class MainPresenter(private val repository: ProductRepository) : Presenter<MainView>() {

    override fun attachView(viewParam: MainView) {
        super.attachView(viewParam)

        val disposable = repository.getProductSets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The view is nullable, so a result that arrives after the view has gone away
                    // is dropped.
                    view?.showProductSets(it)
                }, {

                })
        disposable.disposeOnDetach()
    }

    fun onProductSetClick(productSet: RawProductSet, screenColor: Int, textColor: Int) {
        // Only the set's id is passed on, and the colours are forwarded unchanged.
        view?.openProductList(productSet.id, screenColor, textColor)
    }

    fun onFeedbackClick() {
        view?.openFeedbackMail()

    }
}
