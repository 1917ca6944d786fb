/*
 * Builds and shows a bottom-sheet confirmation dialog from the confirm_alert_fragment layout, and
 * wires its yes and no buttons to callbacks supplied by the caller.
 */
package soldazo.larakostpulsa.com.helper

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog

import soldazo.larakostpulsa.com.R

class AlertHelper {

    companion object {
        /**
         * The dialog is already showing when it is returned. The click listeners only invoke the
         * callbacks, so a callback must dismiss the dialog itself if it should close.
         */
        fun confirmShow(
            activity: Activity,
            title: String,
            message: String,
            buttonYesTitle: String,
            buttonNoTitle: String,
            positiveCallback: (myDialog: BottomSheetDialog) -> Unit,
            negativeCallback: (myDialog: BottomSheetDialog) -> Unit

        ): BottomSheetDialog {

            val inflater: LayoutInflater = activity.layoutInflater
            val dialogView: View = inflater.inflate(R.layout.confirm_alert_fragment, null)
            val dialog = BottomSheetDialog(activity)
            dialog.setContentView(dialogView)
            // Each listener captures the same dialog instance that the method returns, so
            // callbacks can dismiss it.
            dialogView.findViewById<Button>(R.id.btn_confirm_no).setOnClickListener { negativeCallback(dialog) }
            dialogView.findViewById<Button>(R.id.btn_confirm_yes).setOnClickListener { positiveCallback(dialog) }

            dialogView.findViewById<TextView>(R.id.subtitle_confirm_alert).text = message
            dialogView.findViewById<TextView>(R.id.title_confirm_alert).text = title
            dialogView.findViewById<Button>(R.id.btn_confirm_yes).text = buttonYesTitle
            dialogView.findViewById<Button>(R.id.btn_confirm_no).text = buttonNoTitle

            dialog.show()

            return dialog

        }
    }

}
