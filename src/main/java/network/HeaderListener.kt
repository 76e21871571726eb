package network

/**
 * Receives the headers of a finished response; a fun interface, so a lambda can be passed.
 */
fun interface HeaderListener {
    fun onHeadersReceived(headers: RequestHeaders)
}
