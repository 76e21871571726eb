/*
 * Ignores the key and error and always just runs fallback.
 */
package app.navigation2

class ScanErrorHandler(private val fallback: () -> Unit) : (String, Throwable?) -> Unit {
    override fun invoke(key: String, error: Throwable?) = fallback()
}
