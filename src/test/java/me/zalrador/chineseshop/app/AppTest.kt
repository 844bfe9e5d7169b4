/*
 * Checks that Robolectric's application is App.instance and that an error handed to
 * RxJavaPlugins.onError reaches two places: the log under "UnknownError" and the crash reporter's
 * log tag. Each gets exactly one entry that carries the very same throwable.
 */
package me.zalrador.chineseshop.app

import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun rxErrorsWithNoHandlerReachTheLogAndTheCrashReporter() {
        assertSame(RuntimeEnvironment.getApplication(), App.instance)
        val error = IllegalStateException("lost")
        // This is the hook through which RxJava reports errors that no subscriber took, so App's
        // handler decides where it goes.
        RxJavaPlugins.onError(error)
        assertSame(error, ShadowLog.getLogsForTag("UnknownError").single().throwable)
        assertSame(error, ShadowLog.getLogsForTag("Crashlytics").single().throwable)
    }
}
