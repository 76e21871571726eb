package com.welrovel.android.homescreen

import android.os.Bundle
import androidx.core.os.bundleOf
import bundling.SettingsStrings.NNSettingsUrl
import com.cyrolor.framework.nnhomescreens.HomescreenFragment

/**
 * The app's modular homescreen. Made with [newInstance] it shows the given definition (e.g. the
 * card benefits below the card). As the `home` tab destination it has no arguments and shows the
 * home definition, whose layout and data URLs come from the settings `HomescreenURL` and
 * `HomescreenBaseURL`, named like the other definitions' `<key>URL` and `<key>BaseURL`.
 */
class ICHomescreenFragment : HomescreenFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments?.containsKey(ARG_LAYOUT_URL) != true) {
            arguments = homescreenArgs(
                HOME_DEFINITION_KEY,
                NNSettingsUrl(HOME_DEFINITION_KEY + "URL"),
                NNSettingsUrl(HOME_DEFINITION_KEY + "BaseURL")
            )
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val HOME_DEFINITION_KEY = "Homescreen"
        private const val ARG_DEFINITION_KEY = "ARG_DEFINITION_KEY"
        private const val ARG_LAYOUT_URL = "ARG_LAYOUT_URL"
        private const val ARG_BASE_URL = "ARG_BASE_URL"

        private fun homescreenArgs(definitionKey: String, layoutUrl: String, baseUrl: String) = bundleOf(
            ARG_DEFINITION_KEY to definitionKey,
            ARG_LAYOUT_URL to layoutUrl,
            ARG_BASE_URL to baseUrl
        )

        /**
         * A homescreen of the definition [definitionKey], laid out from [layoutUrl]; module data
         * that is not a full URL fills the `{REPLACE}` placeholder of [baseUrl].
         */
        @JvmStatic
        fun newInstance(definitionKey: String, layoutUrl: String, baseUrl: String): ICHomescreenFragment =
            ICHomescreenFragment().apply { arguments = homescreenArgs(definitionKey, layoutUrl, baseUrl) }
    }
}
