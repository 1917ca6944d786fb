/*
 * Receives Firebase Cloud Messaging callbacks: new registration tokens are handed to CacheUtils,
 * and incoming messages that carry a notification payload become a local notification.
 * onMessageReceived pulls out the title and body and passes them to sendNotification.
 * sendNotification builds a high-priority, big-text notification, and tapping it opens
 * MainActivity with the title and message as extras. On Android 8 and later it registers the
 * channel named in the string resources before posting.
 */
package soldazo.larakostpulsa.com.config.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import soldazo.larakostpulsa.com.R
import soldazo.larakostpulsa.com.main.MainActivity
import soldazo.larakostpulsa.com.utils.CacheUtils

class MyFirebaseInstanceIdService : FirebaseMessagingService() {

    /**
     * Called with each newly issued token, which is printed to stdout and saved through CacheUtils
     * with this service as the context.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        println("onNewToken $token")
        CacheUtils.setFirebaseToken(this, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // A message without a notification payload shows nothing; click_action is only logged.
        val notification = message.notification ?: return
        // A null title or body becomes an empty string, so sendNotification never gets null text.
        // The page is null when the data map has no click_action key.
        sendNotification(
            notification.title.orEmpty(),
            notification.body.orEmpty(),
            message.data["click_action"]
        )
    }

    private fun sendNotification(notifTitle: String, notifBody: String, page: String?) {
        println("sendNotification-PAGE $page")

        val builder = NotificationCompat.Builder(
            applicationContext,
            getString(
                R.string.default_notification_channel_id
            )
        )
        // Tapping the notification opens MainActivity, which receives the title and message
        // extras.
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // attach data if you need to
        intent.putExtra("title", notifTitle)
        intent.putExtra("message", notifBody)
        // This assignment replaces every flag set earlier, leaving SINGLE_TOP with CLEAR_TOP. A
        // running MainActivity has the activities above it cleared and receives the intent instead
        // of being recreated.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent, so a tap
        // delivers only the latest notification's extras.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        // show the notification in full when text length > screen size
        val bigStyle = NotificationCompat.BigTextStyle()
        bigStyle.bigText(notifBody)
        bigStyle.setBigContentTitle(notifTitle)
        // update builder for default notification settings
        builder.setContentIntent(pendingIntent)
        // small app icon
        builder.setSmallIcon(R.drawable.ic_stat_call_white)
        builder.setContentTitle(notifTitle)
        builder.setContentText(notifBody)
        // On Android 8 and later the channel's settings decide sound and importance. This sound
        // and the priority below take effect only on older versions.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
        builder.priority = Notification.PRIORITY_MAX
        builder.setAutoCancel(true)
        builder.setStyle(bigStyle)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android 8+ requires a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // declare notification channel
            builder.setChannelId(getString(R.string.default_notification_channel_id))
            // register the channel
            notificationManager.createNotificationChannel (
                NotificationChannel (
                    getString(R.string.default_notification_channel_id),
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        // fixed ID: each new notification replaces the previous one, without stack
        notificationManager.notify(0, builder.build())
    }

}
