/*
 * Shows the web app in a WebView that fills the activity and lets the page's JavaScript call this
 * activity. A print call from the page saves the product and id through CacheUtils and then opens
 * PrinterActivity, which reads them back. A token call sends the session id and the cached
 * Firebase token through RequestApi and only logs the answer.
 */
package soldazo.larakostpulsa.com.main

import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import soldazo.larakostpulsa.com.config.api.request.RequestApi
import soldazo.larakostpulsa.com.config.api.response.ResponseJson
import soldazo.larakostpulsa.com.helper.URLHelper
import soldazo.larakostpulsa.com.print.PrinterActivity
import soldazo.larakostpulsa.com.utils.CacheUtils
import soldazo.larakostpulsa.com.utils.CustomWebChromeClient
import soldazo.larakostpulsa.com.utils.NavigationUtils

class MainActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val webView = WebView(this)
    setContentView(webView)

    // Set before loadUrl so the first page already runs its scripts.
    webView.settings.javaScriptEnabled = true
    webView.webChromeClient = CustomWebChromeClient()
    // Links open inside the WebView instead of a browser.
    webView.webViewClient = WebViewClient()
    // The web app calls the @JavascriptInterface methods below as Android.print(...) and so on.
    webView.addJavascriptInterface(this, "Android")
    webView.loadUrl(URLHelper.BASE_URL)
  }

  @JavascriptInterface
  fun print(product: String, id: String) {
    // Both values are written before navigating, so the printer screen finds them when it starts.
    CacheUtils.setProduct(this, product)
    CacheUtils.setId(this, id)
    NavigationUtils.move(this, PrinterActivity::class.java)
  }

  @JavascriptInterface
  fun updateFirebaseToken(sessionId: String) {
    RequestApi.updateFirebaseToken(
      sessionId, CacheUtils.getFirebaseToken(this),
      { response: ResponseJson -> Log.e("updateFirebaseToken", response.message) },
      { error: String -> Log.e("updateFirebaseToken", error) })
  }
}
