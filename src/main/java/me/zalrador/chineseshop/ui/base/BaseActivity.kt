/*
 * Ties the presenter's view to the time the activity is resumed: the activity attaches itself as
 * view type T in onResume and detaches in onPause.
 */
package me.zalrador.chineseshop.ui.base

import android.support.v7.app.AppCompatActivity

abstract class BaseActivity<T>: AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        getPresenter().attachView(this as T)
    }

    override fun onPause() {
        getPresenter().detachView()
        super.onPause()
    }

    protected abstract fun getPresenter(): Presenter<T>
}
