package listeners

import android.view.View
import app.forms2.FormHelper
import com.cyrolor.framework.nnforms.form.model.FormRow

/**
 * Clicks on a form's postcode lookup row. [kind] picks what a click does:
 * - [MANUAL_ENTRY] (0): turns to typing the address by hand (button "POSTCODE_MANUAL_BUTTON");
 * - [LOOKUP] (1): looks up the addresses of the postcode entered for [row].
 */
class PostCodeLookUpClickListener(
    private val helper: FormHelper,
    private val row: FormRow,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            MANUAL_ENTRY -> helper.buttonCallback(MANUAL_BUTTON)
            LOOKUP -> helper.brineRioSelected(row)
        }
    }

    companion object {
        const val MANUAL_ENTRY = 0
        const val LOOKUP = 1
        const val MANUAL_BUTTON = "POSTCODE_MANUAL_BUTTON"
    }
}
