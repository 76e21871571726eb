/*
 * Edit text that passes the back key to its owner while the keyboard is showing, before the input
 * method sees it.
 */
package com.welrovel.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class BackPressedEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    var onBackPressed: (() -> Unit)? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed?.invoke()
            // Returning true consumes the key, so the input method does not react to back; other
            // keys go on to normal handling.
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
