/*
 * Feeds PushService RemoteMessages built from Bundles and inspects the shadow NotificationManager.
 * A message that carries notification keys must post one notification whose tap opens
 * MainActivity. A message with only data keys must post nothing.
 */
package me.zalrador.chineseshop.push

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import me.zalrador.chineseshop.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    /**
     * The shadow of the app's NotificationManager records every notification posted.
     */
    private val notifications = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun receive(vararg entries: Pair<String, String>) {
        val bundle = Bundle()
        entries.forEach { bundle.putString(it.first, it.second) }
        // setupService creates the service as Android would, before the message is handed to it.
        Robolectric.setupService(PushService::class.java).onMessageReceived(RemoteMessage(bundle))
    }

    @Test
    fun aNotificationIsShownThatOpensTheMainScreen() {
        // The gcm.n.* keys carry the message's notification part; the title and body must reach
        // the notification unchanged.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Новая подборка", "gcm.n.body" to "Подарки для девушки")
        val notification = notifications.allNotifications.single()
        assertEquals("Новая подборка", shadowOf(notification).contentTitle)
        assertEquals("Подарки для девушки", shadowOf(notification).contentText)
        // The PendingIntent's shadow exposes the Intent it wraps, so the target activity can be
        // checked.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun aDataOnlyMessageShowsNothing() {
        // The only key is a data key, with no gcm.n.* entry.
        receive("set" to "wow")
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
