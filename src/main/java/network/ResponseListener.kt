package network

/**
 * Callback for a successful result; being a fun interface, it accepts a lambda.
 */
fun interface ResponseListener<ResponseType> {
    fun onResponse(response: ResponseType)
}
