/*
 * Runs postcode lookup: typed text is debounced with a Timer, then searched in a coroutine on the
 * main scope, and results go to the attached view. Picking a container either drills into it with
 * another search or, for a full address, fetches that address and returns its fields as a map.
 * lookupTimer and searchJob each hold at most one pending search and one running request, and each
 * new query or selection cancels the previous ones.
 */
package app.brinerio

import com.welrovel.android.registration.brinerio.model.BrineRioContainer
import com.welrovel.android.registration.brinerio.model.BrineRioResult
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ui.listeners.BasePresenter
import network.requests.GenericRequest
import org.json.JSONObject
import bundling.SettingsStrings.NNSettingsFloat
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext

class BrineRioPresenter : BasePresenter<BrineRioView>(), CoroutineScope {
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // Delay before a typed query is searched, configured in seconds
    private val debounceMillis =
        (NNSettingsFloat("BrineRioDelay") * 1000).toLong()
    private var lookupTimer: Timer? = null
    private var searchJob: Job? = null

    /**
     * Cancelling the timer stops a late search from firing. After cancel() the scope is finished,
     * so any later launch starts no search.
     */
    override fun onDetach() {
        super.onDetach()
        lookupTimer?.cancel()
        lookupTimer = null
        cancel()
    }

    /**
     * Each keystroke cancels the pending timer, so only the last query typed within the delay is
     * searched. With BrineRioDelay at 0.5, the search starts 500 ms after typing stops.
     */
    fun onQueryChanged(query: String) {
        lookupTimer?.cancel()
        lookupTimer = null

        // An empty field stops any running search and replaces the results area with the typing
        // prompt, flagged as not an error.
        if (query.isEmpty()) {
            searchJob?.cancel()
            this.view?.hideLoader()
            this.view?.showError(
                NNSettingsString("BrineRioTypingText"),
                false
            )
            return
        }

        // A cancelled java.util.Timer cannot schedule again, so each query gets a new Timer.
        lookupTimer = Timer()

        this.lookupTimer?.schedule(
            object : TimerTask() {
                // Runs on the Timer's thread; the search is handed to the main scope.
                override fun run() {
                    launch { search(query) }
                }
            },
            debounceMillis
        )
    }

    /**
     * A new call cancels the previous job before launching its own, so only the latest search
     * keeps running.
     */
    fun search(query: String) {
        searchJob?.cancel()

        searchJob = launch {
            when (
                val response =
                    GenericRequest.init(BrineRioResult::class.java)
                        .apiKey("BrineRioInitialSearch")
                        .replacement("{POSTCODE}", query)
                        .sync()
            ) {
                is SyncResponse.Success -> {
                    val result = response.response

                    // A single container result is opened straight away
                    if (
                        result.items.size == 1 &&
                        result.items.first().isAddress.not()
                    ) {
                        onContainerSelected(
                            result.items.first()
                        )
                    } else {
                        handleLookupResult(result)
                    }
                }

                is SyncResponse.Failure -> {
                    this@BrineRioPresenter.view?.hideLoader()
                }

                else -> Unit
            }
        }
    }

    /**
     * A full address is fetched by id and passed to the view as a map of every JSON key to its
     * string value; a response with postcode and town keys gives two entries. Any other container
     * is searched by id, and any pending typed search is dropped first so it does not replace the
     * container's children.
     */
    fun onContainerSelected(container: BrineRioContainer) {
        if (container.isAddress) {
            GenericRequest.init(JSONObject::class.java)
                .apiKey("BrineRioFullAddress")
                .replacement("{ID}", container.id)
                .listener { response ->
                    view?.returnResult(
                        response.keys().asSequence().associateWith { key -> response.optString(key) }
                    )
                }
                .go()
        } else {
            lookupTimer?.cancel()
            lookupTimer = null
            searchJob?.cancel()
            searchJob = launch {
                when (
                    val response =
                        GenericRequest.init(BrineRioResult::class.java)
                            .apiKey("BrineRioContainerSearch")
                            .replacement("{ID}", container.id)
                            .sync()
                ) {
                    is SyncResponse.Success -> {
                        val result = response.response

                        if (result != null) {
                            handleLookupResult(result)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * An empty result shows the empty text as an error. Otherwise any message is cleared and the
     * items are listed, and the loader is hidden on both paths.
     */
    private fun handleLookupResult(result: BrineRioResult) {
        if (result.items.isEmpty()) {
            this.view?.showError(
                NNSettingsString("BrineRioEmptyText"),
                true
            )
            this.view?.hideLoader()
            return
        }

        this.view?.hideError()
        this.view?.displayResults(result.items)
        this.view?.hideLoader()
    }
}
