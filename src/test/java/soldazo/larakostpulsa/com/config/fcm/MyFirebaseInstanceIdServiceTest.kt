/*
 * Feeds Firebase messages straight into MyFirebaseInstanceIdService.onMessageReceived and checks
 * the result through Robolectric's NotificationManager shadow. A message with a notification part
 * should post a single notification on the app's high-importance channel that opens MainActivity
 * with the title and body as extras. A data-only message should post nothing.
 */
package soldazo.larakostpulsa.com.config.fcm

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soldazo.larakostpulsa.com.R
import soldazo.larakostpulsa.com.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class MyFirebaseInstanceIdServiceTest {

  /**
   * The gcm.n.* keys form the message's notification part, which the data-only test leaves out.
   */
  private fun message(title: String, body: String) = RemoteMessage(Bundle().apply {
    putString("gcm.n.title", title)
    putString("gcm.n.body", body)
    putString("gcm.n.e", "1")
    putString("click_action", "orders")
  })

  @Test
  fun messageShowsOneNotificationThatOpensMainActivity() {
    val service = Robolectric.buildService(MyFirebaseInstanceIdService::class.java).create().get()
    service.onMessageReceived(message("Saldo masuk", "Rp 50.000"))
    service.onMessageReceived(message("Pesanan lunas", "Pulsa 50.000 sudah dikirim"))

    val manager = service.getSystemService(NotificationManager::class.java)
    // Two messages must leave exactly one notification, posted under id 0, so the second replaces
    // the first.
    val notification = shadowOf(manager).allNotifications.single()
    assertEquals(notification, shadowOf(manager).getNotification(0))
    val channelId = service.getString(R.string.default_notification_channel_id)
    assertEquals(channelId, notification.channelId)
    // The service itself is expected to have created this channel with the configured name.
    val channel = manager.getNotificationChannel(channelId)
    assertEquals(service.getString(R.string.default_notification_channel_name), channel.name)
    assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
    assertEquals("Pesanan lunas", shadowOf(notification).contentTitle)
    assertEquals("Pulsa 50.000 sudah dikirim", shadowOf(notification).contentText)
    // The body is expected both as content text and in the big-text style.
    assertEquals("Pulsa 50.000 sudah dikirim", shadowOf(notification).bigText)
    assertEquals(R.drawable.ic_stat_call_white, notification.smallIcon.resId)
    assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)

    // savedIntent is the intent the PendingIntent was built from, so its target and extras can be
    // checked.
    val intent = shadowOf(notification.contentIntent).savedIntent
    assertEquals(MainActivity::class.java.name, intent.component?.className)
    assertEquals("Pesanan lunas", intent.getStringExtra("title"))
    assertEquals("Pulsa 50.000 sudah dikirim", intent.getStringExtra("message"))
  }

  @Test
  fun dataOnlyMessageShowsNoNotification() {
    val service = Robolectric.buildService(MyFirebaseInstanceIdService::class.java).create().get()
    service.onMessageReceived(RemoteMessage(Bundle().apply { putString("click_action", "orders") }))
    assertTrue(shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
  }
}
