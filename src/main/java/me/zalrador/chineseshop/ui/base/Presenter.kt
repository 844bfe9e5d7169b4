/*
 * Holds a view of type T between attachView and detachView, and tracks Rx subscriptions in one
 * CompositeDisposable. On detach it clears the view and disposes every tracked subscription. The
 * subscribeUntilDetach overloads subscribe to a Single or Observable and register the result.
 */
package me.zalrador.chineseshop.ui.base

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class Presenter<T> {
    protected var view: T? = null
    private var compositeDisposable = CompositeDisposable()

    open fun attachView(viewParam: T) {
        view = viewParam
    }

    open fun detachView() {
        view = null
        disposeAll()
    }

    protected fun Disposable.disposeOnDetach(): Disposable {
        compositeDisposable.add(this)
        return this
    }

    /**
     * The error consumer does nothing, so a failure never reaches the caller.
     */
    protected fun <T> Single<T>.subscribeUntilDetach(onNext: (T) -> Unit) {
        subscribe(Consumer<T> {
            onNext(it)
        }, Consumer<Throwable> {
        }).disposeOnDetach()
    }

    protected fun <T> Single<T>.subscribeUntilDetach(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        subscribe(Consumer<T> {
            onNext(it)
        }, Consumer<Throwable> {
            onError(it)
        }).disposeOnDetach()
    }

    protected fun <T> Observable<T>.subscribeUntilDetach(onNext: (T) -> Unit) {
        subscribe(Consumer<T> {
            onNext(it)
        }, Consumer<Throwable> {
        }).disposeOnDetach()
    }

    protected fun <T> Observable<T>.subscribeUntilDetach(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        subscribe(Consumer<T> {
            onNext(it)
        }, Consumer<Throwable> {
            onError(it)
        }).disposeOnDetach()
    }

    protected fun disposeAll() {
        compositeDisposable.dispose()
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // needed for subscriptions made after the next attach.
        compositeDisposable = CompositeDisposable()
    }

    protected fun addSubscription(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }

    protected fun removeSubscription(subscription: Disposable) {
        // CompositeDisposable.remove also disposes the subscription as well as untracking it.
        compositeDisposable.remove(subscription)
    }
}
