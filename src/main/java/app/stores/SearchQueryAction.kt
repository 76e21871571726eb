/*
 * Opens the store search results screen for a submitted query; empty queries are ignored, and
 * nothing starts when the fragment has no context.
 */
package app.stores

import com.welrovel.android.base.BaseActivity
import com.welrovel.android.stores.StoresFragment
import com.welrovel.android.stores.StoresResultFragment

class SearchQueryAction(private val fragment: StoresFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.isNotEmpty()) {
            val context = fragment.context
            val intent = if (context != null) {
                StoresResultFragment.createSearchIntent(context as BaseActivity, value)
            } else {
                null
            }
            intent?.let { fragment.startActivity(it) }
        }
    }
}
