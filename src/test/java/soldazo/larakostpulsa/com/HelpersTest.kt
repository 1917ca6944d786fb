/*
 * Exercises helper objects against a real MainActivity under Robolectric: AlertHelper's confirm
 * sheet, NavigationUtils' ways of starting activities, reading extras and showing sheets, and
 * TextUtils' Base64 decoding. Each test builds a resumed activity, so dialogs and fragments have a
 * live window.
 */
package soldazo.larakostpulsa.com

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import soldazo.larakostpulsa.com.helper.AlertHelper
import soldazo.larakostpulsa.com.main.MainActivity
import soldazo.larakostpulsa.com.print.PrinterActivity
import soldazo.larakostpulsa.com.utils.NavigationUtils
import soldazo.larakostpulsa.com.utils.TextUtils

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
  /**
   * The default Intent has no extras, which the null cases of the extras test rely on.
   */
  private fun activity(intent: Intent = Intent()) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

  @Test
  fun confirmSheetCallsEachButtonsCallbackAndStaysOpenUntilDismissed() {
    val answers = mutableListOf<Pair<String, BottomSheetDialog>>()
    // The yes callback only records, while the no callback also dismisses, so the test shows that
    // closing is left to the caller.
    val dialog = AlertHelper.confirmShow(activity(), "Hapus?", "Data akan hilang", "Ya", "Tidak",
      { answers.add("yes" to it) }, { answers.add("no" to it); it.dismiss() })
    assertTrue(dialog.isShowing)
    assertEquals(listOf("Hapus?", "Data akan hilang", "Ya", "Tidak"),
      listOf(R.id.title_confirm_alert, R.id.subtitle_confirm_alert, R.id.btn_confirm_yes, R.id.btn_confirm_no)
        .map { dialog.findViewById<TextView>(it)!!.text.toString() })

    dialog.findViewById<Button>(R.id.btn_confirm_yes)!!.performClick()
    assertTrue(dialog.isShowing)
    dialog.findViewById<Button>(R.id.btn_confirm_no)!!.performClick()
    assertFalse(dialog.isShowing)
    // Each callback receives the same dialog that confirmShow returned, in click order.
    assertEquals(listOf("yes" to dialog, "no" to dialog), answers)
  }

  @Test
  fun navigationStartsTheTargetInEachForm() {
    val activity = activity()
    NavigationUtils.move(activity, PrinterActivity::class.java)
    NavigationUtils.move(activity, Intent(activity, PrinterActivity::class.java).putExtra("id", "1001"))
    // nextStartedActivity hands back the most recently started intent first, so the intent with
    // the extra comes before the plain one.
    for (extra in listOf("1001", null)) {
      val started = shadowOf(activity).nextStartedActivity
      assertEquals(PrinterActivity::class.java.name, started.component?.className)
      assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, started.flags)
      assertEquals(extra, started.getStringExtra("id"))
    }

    NavigationUtils.moveResult(activity, PrinterActivity::class.java, 7)
    assertEquals(7, shadowOf(activity).nextStartedActivityForResult.requestCode)

    NavigationUtils.moveClear(activity, PrinterActivity::class.java)
    // moveClear is expected to finish the caller and start the target as the root of a new task.
    assertTrue(activity.isFinishing)
    assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
      shadowOf(activity).nextStartedActivity.flags)
  }

  @Test
  fun navigationReadsExtrasAndShowsSheets() {
    // amount is put as an Int, so getSerializable returns a boxed Integer equal to 50000.
    val activity = activity(Intent().putExtra("title", "Struk").putExtra("amount", 50000))
    assertEquals("Struk", NavigationUtils.getString(activity, "title"))
    assertEquals(50000, NavigationUtils.getSerializable(activity, "amount"))
    assertNull(NavigationUtils.getString(activity(), "title"))
    assertNull(NavigationUtils.getSerializable(activity(), "amount"))

    val sheet = BottomSheetDialogFragment()
    assertSame(sheet, NavigationUtils.sheetShow(activity, sheet, "sheet"))
    // The sheet's fragment only shows up after the main looper runs the pending transaction.
    ShadowLooper.idleMainLooper()
    assertSame(sheet, activity.supportFragmentManager.findFragmentByTag("sheet"))
    assertTrue(sheet.dialog!!.isShowing)
  }

  @Test
  fun base64DecodeGivesUtf8TextAndRejectsMalformedInput() {
    // The expected text ends in a non-ASCII check mark, so the decoder has to read the bytes as
    // UTF-8.
    assertEquals("Selamat datang ✓", TextUtils.base64Decode("U2VsYW1hdCBkYXRhbmcg4pyT"))
    // Nine characters is a length no Base64 encoding produces, and the helper is expected to let
    // IllegalArgumentException through.
    assertThrows(IllegalArgumentException::class.java) { TextUtils.base64Decode("U2VsYW1hd") }
  }
}
