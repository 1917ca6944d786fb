/*
 * Runs PrinterActivity against the local backend after writing to CacheUtils the product and id it
 * reads, as MainActivity's print call would. The tests check filling the three receipt fields and
 * refreshing them, leaving them empty for an unknown transaction, scanning for a printer when none
 * is paired, and printing the fields as edited.
 */
package soldazo.larakostpulsa.com.print

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.mazenrashed.printooth.Printooth
import com.mazenrashed.printooth.ui.ScanningActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import soldazo.larakostpulsa.com.AndroidHost
import soldazo.larakostpulsa.com.BackendRule
import soldazo.larakostpulsa.com.R
import soldazo.larakostpulsa.com.utils.CacheUtils

@RunWith(RobolectricTestRunner::class)
class PrinterActivityTest {
  @get:Rule
  val backend = BackendRule()
  private val app = RuntimeEnvironment.getApplication()

  /**
   * The cache must hold the transaction before the activity is built, because it fetches on start
   * while showing the refresh spinner; waiting for the spinner to stop waits for the answer.
   */
  private fun open(product: String, id: String): PrinterActivity {
    CacheUtils.setProduct(app, product)
    CacheUtils.setId(app, id)
    val activity = Robolectric.buildActivity(PrinterActivity::class.java).setup().get()
    AndroidHost.idleUntil { !refreshLayout(activity).isRefreshing }
    return activity
  }

  private fun refreshLayout(activity: Activity) = activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)

  private fun text(activity: Activity, id: Int) = activity.findViewById<EditText>(id).text.toString()

  @Test
  fun knownTransactionFillsTheReceiptAndAPullAsksAgain() {
    val activity = open("pln", "1001")
    assertFalse(refreshLayout(activity).isRefreshing)
    assertEquals("\n** LARAKOST PULSA **\n17-12-2026 10:15\n\nPEMBAYARAN PLN PASCABAYAR\n\n", text(activity, R.id.print_header))
    assertEquals("ID TRX       : 1001\nNO. PELANGGAN: 532110987654\nNAMA         : BUDI SANTOSO\n" +
      "PERIODE      : DES 2026\nTARIF DAYA   : R1/1300VA\nSTAND METER  : 01234-01456\n" +
      "JML. TAGIHAN : Rp 215.000\nBIAYA ADMIN  : Rp 2.500\nTOTAL        : Rp 217.500\n", text(activity, R.id.print_data))
    assertEquals("\n-- Serial Number --\n0PLN2612171015A1\n\nTerima kasih atas kepercayaan Anda\n\n\n\n", text(activity, R.id.print_footer))

    // Changing the cache first shows that a refresh reads product and id again instead of reusing
    // the first ones.
    CacheUtils.setProduct(app, "pulsa")
    CacheUtils.setId(app, "1002")
    // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener, and calling
    // it directly does what a finished pull does.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(refreshLayout(activity)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    AndroidHost.idleUntil { !refreshLayout(activity).isRefreshing }
    assertEquals("\n** LARAKOST PULSA **\n17-12-2026 11:02\n\nPENGISIAN PULSA\n\n", text(activity, R.id.print_header))
  }

  @Test
  fun unknownTransactionLeavesTheReceiptEmpty() {
    val activity = open("pln", "9999")
    assertFalse(refreshLayout(activity).isRefreshing)
    // The three fields joined give an empty string only if none was filled.
    assertEquals("", text(activity, R.id.print_header) + text(activity, R.id.print_data) + text(activity, R.id.print_footer))
  }

  @Test
  fun withoutAPrinterPrintScansAndATappedDeviceIsPaired() {
    val activity = open("pln", "1001")
    val print = activity.findViewById<MaterialButton>(R.id.print)
    print.performClick()
    val scan = shadowOf(activity).nextStartedActivityForResult
    // Without a printer, the print button and the scan menu item are both expected to start the
    // scan screen for a result with request code 115.
    assertEquals(115, scan.requestCode)
    assertEquals(ScanningActivity::class.java.name, scan.intent.component?.className)
    activity.onOptionsItemSelected(RoboMenuItem(R.id.scan))
    assertEquals(115, shadowOf(activity).nextStartedActivityForResult.requestCode)

    // The shadow adapter gets exactly one bonded device, so the scan screen lists one row, and
    // clicking row 0 pairs it.
    val adapter = BluetoothAdapter.getDefaultAdapter()
    val device = adapter.getRemoteDevice("00:11:22:33:44:55")
    shadowOf(device).setName("RPP02N")
    shadowOf(adapter).setBondedDevices(setOf(device))
    val scanning = Robolectric.buildActivity(ScanningActivity::class.java, scan.intent).setup().get()
    val devices = scanning.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
    devices.performItemClick(null, 0, 0)
    assertEquals(Activity.RESULT_OK, shadowOf(scanning).resultCode)
    assertTrue(scanning.isFinishing)
    assertEquals("00:11:22:33:44:55", Printooth.getPairedPrinter()?.address)

    // The button is disabled by hand first, so only the scan result handler can turn it back on.
    print.isEnabled = false
    shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, null)
    assertTrue(print.isEnabled)
  }

  @Test
  fun withAPrinterPrintSendsTheReceiptAsEdited() {
    // The printer is paired before the activity opens, so the print button prints instead of
    // scanning.
    Printooth.init(app)
    Printooth.setPrinter("RPP02N", "00:11:22:33:44:55")
    val activity = open("pulsa", "1002")
    // Appended footer text must reach the printer, which shows that printing reads the fields as
    // edited and not the server's answer.
    activity.findViewById<EditText>(R.id.print_footer).append("Simpan struk ini\n")
    activity.findViewById<MaterialButton>(R.id.print).performClick()
    // Printing runs on the main looper after print() returns, and three lines under "Printooth"
    // mean that header, data and footer have each been sent.
    AndroidHost.idleUntil { ShadowLog.getLogsForTag("Printooth").size == 3 }
    assertNull(shadowOf(activity).nextStartedActivity)
    assertEquals(
      listOf(R.id.print_header, R.id.print_data, R.id.print_footer).map { text(activity, it) },
      ShadowLog.getLogsForTag("Printooth").map { it.msg })
    // The activity is expected to log under the callback names, connecting before sent.
    assertEquals(listOf("connectingWithPrinter", "OrderSentSuccessfully"),
      ShadowLog.getLogs().map { it.tag }.filter { it == "connectingWithPrinter" || it == "OrderSentSuccessfully" })
  }
}
