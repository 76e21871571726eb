package app.dialogs

import android.content.DialogInterface
import com.cyrolor.framework.nnsettings.qa.EnvironmentsActivity

/**
 * Cancel of the QA switch dialog: nothing changes, and the spinner goes back to its placeholder
 * item. [kind] is the dialog's number, as its OK listener has it (1: environment switch).
 */
class EnvironmentCancelListener(private val activity: EnvironmentsActivity, kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.environmentSpinner.setSelection(EnvironmentsActivity.defaultPosition)
        dialog.dismiss()
    }
}
