/*
 * One-shot layout listener that runs PIN verification once a pending layout of the PIN entry view
 * completes.
 */
package com.welrovel.android.views

import android.text.Editable
import android.view.View

class PinLayoutListener(private val editable: Editable, private val watcher: PinTextWatcher) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first so later layout passes do not verify again. The editable is read at this
        // point, so its current text is what gets checked.
        view.removeOnLayoutChangeListener(this)
        watcher.fragment.verifyPin(editable.toString())
    }
}
