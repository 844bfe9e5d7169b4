/*
 * Application subclass that starts Crashlytics through Fabric, exposes itself and its application
 * context as static companion properties, and sends unhandled RxJava errors to the log and
 * Crashlytics.
 */
package me.zalrador.chineseshop.app

import android.app.Application
import android.content.Context
import android.util.Log

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric
import io.reactivex.plugins.RxJavaPlugins

class App : Application() {
    companion object {
        @JvmStatic
        lateinit var instance: Application
            private set
        @JvmStatic
        lateinit var appContext: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        // Both properties are lateinit, so reading them before onCreate runs throws
        // UninitializedPropertyAccessException.
        instance = this
        appContext = applicationContext

        // Errors that reach RxJava without a subscriber handler are logged and reported
        RxJavaPlugins.setErrorHandler {
            Log.d("UnknownError", "unhandled error", it)
            Crashlytics.logException(it)
        }
    }
}
