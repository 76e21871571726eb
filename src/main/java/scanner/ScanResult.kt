package scanner

/**
 * The outcome of a barcode scan screen started for a result: the scanned [Success.barcode], or
 * [Cancelled] when the user left without scanning (for example to type the number in).
 */
sealed class ScanResult {
    data class Success(val barcode: String) : ScanResult()

    object Cancelled : ScanResult()
}
