/*
 * Loads receipt data for the cached product and id from the server, formats it into three editable
 * text boxes (header, body, footer) and prints their current contents on a paired Bluetooth
 * printer through Printooth. onCreate initializes Printooth and wires the print button to
 * printAction and swipe-to-refresh to getPrintData. getPrintData calls RequestApi.print and passes
 * a successful response to craftPrint, which fills the boxes. printAction reads the boxes again at
 * print time, so anything the user typed into them is printed. Without a paired printer the
 * Printooth scanning screen opens with request code 115, and onActivityResult enables the print
 * button when it returns RESULT_OK.
 */
package soldazo.larakostpulsa.com.print

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mazenrashed.printooth.Printooth
import com.mazenrashed.printooth.data.printable.Printable
import com.mazenrashed.printooth.data.printable.TextPrintable
import com.mazenrashed.printooth.data.printer.DefaultPrinter
import com.mazenrashed.printooth.ui.ScanningActivity
import com.mazenrashed.printooth.utilities.PrintingCallback
import soldazo.larakostpulsa.com.R
import soldazo.larakostpulsa.com.config.api.request.RequestApi
import soldazo.larakostpulsa.com.config.api.response.ResponseJson
import soldazo.larakostpulsa.com.utils.CacheUtils
import java.lang.reflect.Type

class PrinterActivity : AppCompatActivity() {
  /**
   * Each field is set by craftPrint together with the matching EditText.
   */
  private var printHeader = ""
  private var printData = ""
  private var printFooter = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.printer_activity)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)

    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)

    // Must run before printAction calls hasPairedPrinter or printer().
    Printooth.init(this)

    findViewById<MaterialButton>(R.id.print).setOnClickListener {
      printAction()
    }

    // First load when the screen opens; pulling to refresh repeats the same request.
    getPrintData()

    findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
      getPrintData()
    }
  }

  private fun printAction() {
    // With no paired printer nothing is printed, and the user is sent to pick one instead.
    if (Printooth.hasPairedPrinter()) {
      println("PRINT : ${Printooth.getPairedPrinter()?.address}")

      // The order of the adds below is the print order: header, data, footer. Header and footer
      // are centered, and the data is left-aligned so its padded key column lines up.
      val printables = ArrayList<Printable>()

      val headerPrintable = TextPrintable.Builder()
        .setText(findViewById<EditText>(R.id.print_header).text.toString())
        .setAlignment(DefaultPrinter.ALIGNMENT_CENTER)
        .build()

      val dataPrintable = TextPrintable.Builder()
        .setText(findViewById<EditText>(R.id.print_data).text.toString())
        .setAlignment(DefaultPrinter.ALIGNMENT_LEFT)
        .build()

      val footerPrintable = TextPrintable.Builder()
        .setText(findViewById<EditText>(R.id.print_footer).text.toString())
        .setAlignment(DefaultPrinter.ALIGNMENT_CENTER)
        .build()

      printables.add(headerPrintable)
      printables.add(dataPrintable)
      printables.add(footerPrintable)

      Printooth.printer().print(printables)

      // Each callback only writes to the log, so the screen shows no result of the print.
      Printooth.printer().setPrintingCallback(object : PrintingCallback{
        override fun connectingWithPrinter() {
          Log.e("connectingWithPrinter", "")
        }

        override fun printingOrderSentSuccessfully() {
          Log.e("OrderSentSuccessfully", "")
        }

        override fun connectionFailed(error: String) {
          Log.e("connectionFailed", error)
        }

        override fun onError(error: String) {
          Log.e("onError", error)
        }

        override fun onMessage(message: String) {
          Log.e("onMessage", message)
        }
      })
    } else {
      toSearchPrint()
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 115 matches the request code in toSearchPrint; a cancelled scan leaves the button as it was.
    if (requestCode == 115 && resultCode == Activity.RESULT_OK) {
      findViewById<MaterialButton>(R.id.print).isEnabled = true
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Inflate the menu; this adds items to the action bar if it is present.
    menuInflater.inflate(R.menu.print_menu, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Handle item selection
    return when (item.itemId) {
      // Lets the user choose another printer even when one is already paired.
      R.id.scan -> {
        toSearchPrint()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  private fun toSearchPrint() {
    startActivityForResult(
      Intent(this,
        ScanningActivity::class.java),
      115)
  }

  private fun getPrintData() {
    val product = CacheUtils.getProduct(this)
    val id = CacheUtils.getId(this)

    Log.e("product", product)
    Log.e("id", id)

    // Both the success and failure callbacks below turn the spinner off, so it stops whichever way
    // the request ends.
    findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(true)

    RequestApi.print(
      product, id,
      { response : ResponseJson ->
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
        craftPrint(response)
      },
      { _ : String ->
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
      })
  }

  private fun craftPrint(data: ResponseJson) {

    val nama = data.detail.name.toString()
    val datetime = data.detail.datetime.toString()
    val hptujuan = data.detail.title.toString()
    val serialNumber = data.detail.sn.toString()
    val footer = data.detail.footer.toString()
    // paybill holds a JSON object string whose entries become the body lines.
    val paybill = data.detail.data

    val headerText = "\n** $nama **\n" +
        "$datetime\n\n" +
        "$hptujuan\n\n"

    findViewById<EditText>(R.id.print_header).setText(headerText)
    printHeader = headerText

    val gson = Gson()
    // The TypeToken keeps the generic Map type at runtime so that Gson builds a String-to-String
    // map.
    val type: Type = object : TypeToken<Map<String?, String?>?>() {}.type
    val map: Map<String, String> = gson.fromJson(paybill, type)

    var dataText = ""
    // Each entry becomes one line, "key<padding>: value", in the order the map returns it.
    for ((key, value) in map.entries) {
      println("KEY : $key")
      println("VALUE : $value")
      println("NO. PENGISIAN    :")
      // The loop adds spaceLength - 1 spaces, so the key and padding fill 13 columns before the
      // colon. For example, a 4-character key gets 14 - 4 = 10, giving 9 spaces. Keys of 13 or
      // more characters get no padding.
      val spaceLength = (14 - key.length)
      var space = ""
      for (j in 1 until spaceLength) {
        space += " "
      }
      dataText += "$key$space: $value\n"
    }
    findViewById<EditText>(R.id.print_data).setText(dataText)
    printData = dataText

    // The trailing newlines are part of the printed footer text.
    val footerText = "\n-- Serial Number --\n" +
        "$serialNumber\n\n" +
        "$footer\n\n\n\n"

    findViewById<EditText>(R.id.print_footer).setText(footerText)
    printFooter = footerText
  }
}
