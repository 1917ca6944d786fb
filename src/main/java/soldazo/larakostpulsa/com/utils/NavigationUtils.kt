/*
 * Static helpers that start activities without a transition animation, read extras from the
 * current activity's launch intent and show bottom sheets. The starting and sheet helpers
 * dereference the activity with !!, so a null activity throws. The two extra readers return null
 * when the activity, intent or extras are null, or when the key is missing.
 */
package soldazo.larakostpulsa.com.utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable

class NavigationUtils {

  companion object {
    fun <T> move (activity: FragmentActivity?, to: Class<T>) {
      val intent = Intent(activity, to)
      activity!!.overridePendingTransition(0, 0)
      intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
      activity.startActivity(intent)
    }

    fun move (activity: FragmentActivity?, intent: Intent) {
      activity!!.overridePendingTransition(0, 0)
      // Assigning flags replaces any flags the caller already set on this intent, leaving only
      // NO_ANIMATION.
      intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
      activity.startActivity(intent)
    }

    fun <T> moveClear (activity: FragmentActivity?, to: Class<T>) {
      // The current activity is finished first; NEW_TASK with CLEAR_TASK then empties the task, so
      // the target becomes its only activity and Back cannot return.
      activity!!.finish()
      val intent = Intent(activity, to)
      intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      activity.startActivity(intent)
    }

    fun <T> moveResult (activity: FragmentActivity?, to: Class<T>, requestCode: Int) {
      val intent = Intent(activity, to)
      activity!!.overridePendingTransition(0, 0)
      intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
      // The result is delivered to this activity's onActivityResult with the same requestCode.
      activity.startActivityForResult(intent, requestCode)
    }

    fun getSerializable (activity: FragmentActivity?, key: String): Serializable? {
      return activity?.intent?.extras?.getSerializable(key)
    }

    fun getString (activity: FragmentActivity?, key: String): String? {
      return activity?.intent?.extras?.getString(key)
    }

    fun sheetShow (
      activity: FragmentActivity?,
      fragment: BottomSheetDialogFragment,
      tag: String
    ): BottomSheetDialogFragment {
      fragment.show(activity!!.supportFragmentManager, tag)
      // Returns the same fragment so the caller can keep it and dismiss it later.
      return fragment
    }
  }

}
