package payment

import android.app.Activity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.KeyboardUtils.hideKeyboard

/**
 * Keyboard action handler of text fields. Kind 1 (search fields): the search or done key, or
 * enter, closes the keyboard and hands the typed text to onAction.
 */
class EditorActionListener(
    private val kind: Int,
    private val activity: Activity?,
    private val onAction: ((String) -> Unit)?,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (kind != 1) return false
        val submitted = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
            (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        if (!submitted) return false
        activity?.hideKeyboard()
        onAction?.invoke(view.text.toString())
        return true
    }
}
