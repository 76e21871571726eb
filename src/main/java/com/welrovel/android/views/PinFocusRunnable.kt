/*
 * Moves focus off and back onto the PIN entry view, then opens the soft keyboard for it.
 */
package com.welrovel.android.views

import lib.ui.android.kit.views.showKeyboard

class PinFocusRunnable(private val view: PinEntryView) : Runnable {

    override fun run() {
        view.clearFocus()
        view.requestFocus()
        view.showKeyboard()
    }
}
