/*
 * Checks that RequestApi reports three kinds of failed answer through onFailed and never through
 * onSuccess: a reply with status false, an empty 204 reply, and a 404 from a wrong base path.
 * BackendRule starts the local server and points ApiService.BASE_URL at it before each test.
 */
package soldazo.larakostpulsa.com.config.api.request

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import soldazo.larakostpulsa.com.AndroidHost
import soldazo.larakostpulsa.com.BackendRule
import soldazo.larakostpulsa.com.config.api.ApiService
import soldazo.larakostpulsa.com.config.api.response.ResponseJson

@RunWith(RobolectricTestRunner::class)
class RequestApiTest {
  @get:Rule
  val backend = BackendRule()

  /**
   * Callbacks arrive on the main looper, so the helper idles it until onFailed has given a
   * message, or gives up after five seconds and returns null.
   */
  private fun failure(request: ((ResponseJson) -> Unit, (String) -> Unit) -> Unit): String? {
    var error: String? = null
    request({ fail("onSuccess for a failed answer") }, { error = it })
    AndroidHost.idleUntil { error != null }
    return error
  }

  @Test
  fun statusFalseGivesTheServersMessage() {
    assertEquals("session_id and firebase_token are required",
      failure { onSuccess, onFailed -> RequestApi.updateFirebaseToken("", "token-abc", onSuccess, onFailed) })
    assertEquals("Transaction pln/9999 not found",
      failure { onSuccess, onFailed -> RequestApi.print("pln", "9999", onSuccess, onFailed) })
  }

  @Test
  fun emptyAnswerFails() {
    val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    // Length -1 sends the 204 with no body, so there is no JSON to parse.
    empty.createContext("/") { it.sendResponseHeaders(204, -1); it.close() }
    empty.start()
    ApiService.BASE_URL = "http://127.0.0.1:${empty.address.port}/"
    assertNotNull(failure { onSuccess, onFailed -> RequestApi.print("pln", "1001", onSuccess, onFailed) })
    assertNotNull(failure { onSuccess, onFailed -> RequestApi.updateFirebaseToken("session-1", "token-abc", onSuccess, onFailed) })
    empty.stop(0)
  }

  @Test
  fun answerThatIsNot2xxFails() {
    // The extra path segment matches none of the server's contexts, so the JDK server answers 404.
    ApiService.BASE_URL = backend.server.baseUrl + "missing/"
    assertNotNull(failure { onSuccess, onFailed -> RequestApi.print("pln", "1001", onSuccess, onFailed) })
    assertNotNull(failure { onSuccess, onFailed -> RequestApi.updateFirebaseToken("session-1", "token-abc", onSuccess, onFailed) })
  }
}
