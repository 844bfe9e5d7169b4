/*
 * Checks the analytics path under Robolectric by reading what the integrations write to the shadow
 * log. One test lets a real MainActivity resume and pumps every looper until both integrations
 * have logged the browse event. The other builds an AnalyticsManager on the main looper, tracks
 * one event, and compares where the user id line and the event line fall in the log.
 */
package me.zalrador.chineseshop.analytics

import android.os.Handler
import android.os.Looper
import me.zalrador.chineseshop.analytics.core.AnalyticsManager
import me.zalrador.chineseshop.analytics.utils.ImmutableMap
import me.zalrador.chineseshop.prefs.UserPrefs
import me.zalrador.chineseshop.ui.main.MainActivity
import me.zalrador.chineseshop.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private fun logged(tag: String, message: String) = ShadowLog.getLogsForTag(tag).any { it.msg == message }

    @Test
    fun aResumedScreenTracksAppBrowseOnEveryIntegration() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil {
            // waitUntil idles all loopers, the analytics HandlerThread's among them, so the event
            // queued by the resumed screen gets through to both integrations; the texts are the
            // exact lines each one logs for it.
            logged("Answers", "App Browse {Action=Browse, Screen=Main}") &&
                    logged("com.amplitude.api.AmplitudeClient", "Logged event to Amplitude: App Browse")
        }
    }

    @Test
    fun integrationsGetTheUserIdFirstAndAnswersGetsValuesCutTo100Characters() {
        // The first read stores a fresh id in SharedPreferences, so a second UserPrefs instance
        // has to read back the same value.
        val userId = UserPrefs().userId
        assertEquals(userId, UserPrefs().userId)

        // With a main-looper Handler, the manager's integrations are called on the test's own
        // looper, so no separate analytics thread is started.
        val manager = AnalyticsManager(RuntimeEnvironment.getApplication(), Handler(Looper.getMainLooper()), UserPrefs())
        manager.track("Search", ImmutableMap.of<String, Any>("Query", "x".repeat(150)))
        val logs = ShadowLog.getLogs().map { it.msg }
        val userProperties = logs.indexOf("User ID = $userId")
        // The query is 150 characters long, but the logged event holds only the first 100.
        val event = logs.indexOf("Search {Query=${"x".repeat(100)}}")
        // indexOf gives -1 for a missing line, so this range check fails when either line is
        // absent, and also when the user id line comes after the event.
        assertTrue("$userProperties < $event", userProperties in 0 until event)
    }
}
