/*
 * Sends each WebView JavaScript console message to the debug log as "message @ line: source" and
 * returns true to mark it handled.
 */
package soldazo.larakostpulsa.com.utils

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class CustomWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
        val msg = String.format("%s @ %d: %s", cm.message(), cm.lineNumber(), cm.sourceId())
        Log.d(TAG, msg)
        return true
    }

    companion object {
        private const val TAG = "CustomWebChromeClient"
    }

}
