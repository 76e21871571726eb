/*
 * A one-argument callback that hides the fragment's loader whatever flag it receives.
 */
package app.brisatec

import com.welrovel.android.seldenex.addcard.AddSeldeNexFragment

class HideLoaderAction(private val fragment: AddSeldeNexFragment) : (Boolean) -> Unit {
    override operator fun invoke(loading: Boolean) {
        fragment.hideLoader()
    }
}
