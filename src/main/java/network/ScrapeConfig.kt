package network

import com.cyrolor.framework.nnnetwork.network.model.ReplacementEncodingConfiguration

/**
 * One backend endpoint as the settings describe it (built by SettingsValues.apiCollection from the
 * settings named [name] + "URL", "ParserURL", "Payload", ...). A request builder takes its url,
 * parser url, body, method, cache time and headers from it; scrape requests cut the page between
 * [scrapeStartTag] and [scrapeEndTag]. [backupCollection] is the endpoint to fall back to.
 */
data class ScrapeConfig(
    val name: String,
    val url: String,
    val parserUrl: String,
    val postString: String,
    val scrapeStartTag: String,
    val scrapeEndTag: String,
    val frontEndScrapeCheck: String,
    val method: HttpMethod,
    val cacheTime: Long,
    val headers: Map<String, String>,
    val backupCollection: ScrapeConfig?,
    val shouldUseBackupCollection: Boolean,
    val disableFailedCallTracking: Boolean,
    val replacementEncoding: ReplacementEncodingConfiguration?
) {
    /** The replacement encoding rules of this endpoint; none configured means no encoding. */
    val encodingConfiguration: ReplacementEncodingConfiguration
        get() = replacementEncoding ?: ReplacementEncodingConfiguration()
}
