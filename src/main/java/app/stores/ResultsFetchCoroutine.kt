/*
 * Runs a store search for the fragment's searchTerm, capped by a settings count, and passes the
 * list to dataReceived.
 */
package app.stores

import bundling.SettingsStrings.NNSettingsInt
import com.welrovel.android.stores.StoresResultFragment

suspend fun StoresResultFragment.fetchResults() {
    val count = NNSettingsInt("NumberOfSearchResultsToDisplay")
    val results = StoresManager.searchStores(searchTerm, count)
    dataReceived(results)
}
