/*
 * Single-method callback that takes a typed response and is contravariant in ResponseType.
 */
package network

fun interface ResponseListener<in ResponseType> {
    fun onResponse(response: ResponseType)
}
