/*
 * Forwards each edit of the search field to the fragment's presenter as a plain string.
 */
package app.brinerio

import android.text.Editable
import android.text.TextWatcher
import com.welrovel.android.registration.brinerio.RegistrationBrineRioFragment

class SearchTextWatcher(
    private val fragment: RegistrationBrineRioFragment
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * A null Editable is sent as an empty string, which the presenter treats as a cleared field.
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.presenter.onQueryChanged(s?.toString() ?: "")
    }
}
