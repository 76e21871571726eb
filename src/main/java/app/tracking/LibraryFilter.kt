package app.tracking

/** Matches trackers whose library is not in the enabled list. */
class LibraryFilter(private val libraries: List<String>) : (AnalyticsTracker) -> Boolean {
    /**
     * True means remove. An empty list therefore removes every tracker.
     */
    override fun invoke(it: AnalyticsTracker): Boolean =
        !libraries.contains(it.identifer.identifier)

}
