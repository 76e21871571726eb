/*
 * Watches the PIN entry and hands its text to PinFragment.verifyPin once it reaches four
 * characters, waiting for layout first when needed.
 */
package com.welrovel.android.views

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.ViewCompat

class PinTextWatcher(private val view: PinEntryView, val fragment: PinFragment) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // Only a length of exactly four triggers verification, so a fifth character or a deletion
        // does not.
        if (editable != null && editable.length == 4) {
            view.invalidate()
            // While the view is not laid out or has a layout pending, verification is put off
            // until PinLayoutListener sees the next layout.
            if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
                view.addOnLayoutChangeListener(PinLayoutListener(editable, this))
            } else {
                fragment.verifyPin(editable.toString())
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
}
