/*
 * Shows a policy page for the user to accept. onCreate inflates the layout, sets the toolbar title
 * from settings, and requests the page as a string, which the web view renders as HTML. If the
 * request fails, the activity closes. A checkbox controls whether the accept button is enabled,
 * and the button's clicks go to a shared account listener.
 */
package com.cyrolor.framework.nnviews.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import bundling.SettingsStrings.NNSettingsLong
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl
import app.callbacks.AccountClickListener
import app.core.BaseApplication
import googlepolicy.GooglePolicyBinding
import network.requests.GenericRequest

class NNGooglePolicyActivity : AppCompatActivity() {

  lateinit var binding: GooglePolicyBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = GooglePolicyBinding.inflate(layoutInflater)
    val view = binding.root
    setContentView(view)

    setSupportActionBar(binding.toolbar)
    getSupportActionBar()?.setTitle(NNSettingsString("GooglePolicyTitle"))

    // The managed call gets a path under the app's files directory and a last-updated number, both
    // taken from settings.
    GenericRequest
      .init(String::class.java) //We are expecting a string back
      .url(NNSettingsUrl("GooglePolicyUrl"))
      .listener { html -> //Result handler
        //Load the html into the web view.
        binding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
      }
      .errorListener { finish() }
      .managed(
        BaseApplication.context.filesDir.absolutePath + "/html/" + NNSettingsString("GooglePolicyFileName"),
        NNSettingsLong("GooglePolicyLastUpdatedHtml"),
      )
      .go()

    //Checkbox setup
    val checkBox = binding.checkBox
    checkBox.text = NNSettingsString("GooglePolicyCheckboxText")
    // This listener fires only when the box changes, so the button's state before the first tick
    // comes from the layout.
    checkBox.setOnCheckedChangeListener { _, isChecked -> binding.button.isEnabled = isChecked }

    //Button setup
    val button = binding.button
    button.text = NNSettingsString("GooglePolicyButtonText")
    // Checks the box again: unticked, a click only says so; ticked, the screen closes with RESULT_OK.
    button.setOnClickListener(AccountClickListener(17, binding, this))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
