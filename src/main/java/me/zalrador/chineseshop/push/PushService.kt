/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification, and ignores messages without one. Tapping the notification opens MainActivity. The
 * notification plays the default notification sound and dismisses itself when tapped.
 */
package me.zalrador.chineseshop.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.ui.main.MainActivity

class PushService: FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        message.notification?.let {
            val intent = Intent(this, MainActivity::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, updating it
            // in place rather than adding a new one for each message.
            val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_shopping_cart_black_24dp)
                    .setContentTitle(it.title)
                    .setContentText(it.body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // With the fixed id 0, each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build())
        }
    }
}
