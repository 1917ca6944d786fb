package soldazo.larakostpulsa.com

import android.os.Looper
import backend.BackendServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import soldazo.larakostpulsa.com.config.api.ApiService

/** The host's part of Android that Robolectric leaves to the tests and the start. */
object AndroidHost {
  /**
   * Retrofit posts its callbacks to the main looper only on Dalvik, which it reads from
   * java.vm.name once, when retrofit2.Platform is initialised in this sandbox.
   */
  fun useMainLooperForRetrofit() {
    val vmName = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try {
      Class.forName("retrofit2.Platform", true, AndroidHost::class.java.classLoader)
    } finally {
      System.setProperty("java.vm.name", vmName)
    }
  }

  /** Runs the main looper until done() holds, for five seconds at most. */
  fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }
}

/** Runs the backend stand-in for one test, with ApiService.BASE_URL pointed at it. */
class BackendRule : ExternalResource() {
  lateinit var server: BackendServer

  override fun before() {
    AndroidHost.useMainLooperForRetrofit()
    server = BackendServer()
    ApiService.BASE_URL = server.baseUrl
  }

  override fun after() = server.stop()
}
