/*
 * Shows a captcha in a web view once the view exists. The result goes to the parent fragment when
 * that parent implements CaptchaCallback. Any pending captcha is cancelled when the view is
 * destroyed.
 */
package com.welrovel.android.registration.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CaptchaBinding
import captcha.CaptchaCallback
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView

class RegistrationCaptchaFragment: BaseFragment<OfflineView, BasePresenter<BaseView>>() {

    private var captchaBinding: CaptchaBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_captcha, container, false)
    }

    override fun onDestroyView() {
        // Cancels before super, while the binding's web view is still available.
        captchaBinding?.webView?.cancelCaptcha()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bindings
        captchaBinding = CaptchaBinding.bind(view)

        captchaBinding?.webView?.loadCaptcha {
            // A safe cast, so a parent that does not implement CaptchaCallback silently drops the
            // result.
            val parent = parentFragment as? CaptchaCallback
            parent?.onCaptchaComplete(it)
        }
    }
}
