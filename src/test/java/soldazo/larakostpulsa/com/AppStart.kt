/*
 * Launches MainActivity through Robolectric's full lifecycle and prints the URL its WebView
 * loaded, a start check with no assertions.
 */
package soldazo.larakostpulsa.com

import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soldazo.larakostpulsa.com.main.MainActivity

/** Starts the app as its launcher would and prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
  @Test
  fun start() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // MainActivity sets the WebView itself as content view, so it is the content frame's first
    // child.
    val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
    println("MainActivity shows the web app at ${shadowOf(webView).lastLoadedUrl}")
  }
}
