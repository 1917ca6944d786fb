/*
 * Drives MainActivity under Robolectric while BackendRule's local server runs. The activity, its
 * WebView and the object registered as the "Android" bridge are built fresh for each test. The
 * tests cover the first page load with console logging, the print call and the token call.
 */
package soldazo.larakostpulsa.com.main

import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import soldazo.larakostpulsa.com.AndroidHost
import soldazo.larakostpulsa.com.BackendRule
import soldazo.larakostpulsa.com.config.fcm.MyFirebaseInstanceIdService
import soldazo.larakostpulsa.com.helper.URLHelper
import soldazo.larakostpulsa.com.print.PrinterActivity
import soldazo.larakostpulsa.com.utils.CacheUtils
import soldazo.larakostpulsa.com.utils.CustomWebChromeClient

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @get:Rule
  val backend = BackendRule()
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
  /**
   * The registered interface object is the activity itself, so the cast to MainActivity holds.
   */
  private val bridge = shadowOf(webView).getJavascriptInterface("Android") as MainActivity

  @Test
  fun launchLoadsTheWebAppAndLogsItsConsole() {
    assertEquals(URLHelper.BASE_URL, shadowOf(webView).lastLoadedUrl)
    assertTrue(webView.settings.javaScriptEnabled)
    val chromeClient = webView.webChromeClient as CustomWebChromeClient
    assertTrue(chromeClient.onConsoleMessage(ConsoleMessage("boom", "app.js", 7, ConsoleMessage.MessageLevel.ERROR)))
    // The client is expected to log message, line number and source under its own tag and return
    // true to mark the message handled.
    assertEquals("boom @ 7: app.js", ShadowLog.getLogsForTag("CustomWebChromeClient").single().msg)
  }

  @Test
  fun printFromTheWebAppStoresTheTransactionAndOpensThePrinter() {
    bridge.print("pln", "1001")
    assertEquals("pln", CacheUtils.getProduct(activity))
    assertEquals("1001", CacheUtils.getId(activity))
    assertEquals(PrinterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
  }

  @Test
  fun newFirebaseTokenReachesTheBackendForTheSession() {
    // The service is expected to cache the new token, which the bridge call then reads and sends.
    Robolectric.buildService(MyFirebaseInstanceIdService::class.java).create().get().onNewToken("token-abc")
    bridge.updateFirebaseToken("session-1")
    // The answer comes back on the main looper, so the test idles it until the log line appears.
    AndroidHost.idleUntil { ShadowLog.getLogsForTag("updateFirebaseToken").isNotEmpty() }
    assertEquals("Firebase token updated", ShadowLog.getLogsForTag("updateFirebaseToken").single().msg)
    // The server's tokens map shows what actually arrived for the session.
    assertEquals("token-abc", backend.server.tokens["session-1"])
  }
}
