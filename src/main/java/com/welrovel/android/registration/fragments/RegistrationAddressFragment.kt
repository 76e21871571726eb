/*
 * Address registration page that starts in non-manual mode by setting the {MANUAL} filter to
 * "false". While not manual, the first proceed switches to manual entry instead of advancing.
 */
package com.welrovel.android.registration.fragments

import android.os.Bundle
import registration.RegisterPageDefinition

class RegistrationAddressFragment : RegistrationFormFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentFilterManager.addFilter("{MANUAL}", "false")
    }

    override fun proceed() {
        // Only manual mode hands the page on to the normal proceed flow.
        if (isManual) {
            super.proceed()
        } else {
            switchToManualAddressEntry()
        }
    }

    companion object {
        fun newInstance(definition: RegisterPageDefinition): RegistrationFormFragment {
            return RegistrationAddressFragment().apply {
                this.pageDefinition = definition
            }
        }
    }
}
