package network

/**
 * Stores [ScrapeConfig] using backup collection and the [Throwable] that triggered it.
 */
public data class BackupCollectionUsedEvent(val collection: ScrapeConfig, val error: Throwable)
