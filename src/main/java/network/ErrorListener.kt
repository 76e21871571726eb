/*
 * Single-method callback that receives a Throwable, so a lambda can implement it.
 */
package network

fun interface ErrorListener {
    fun onErrorResponse(throwable: Throwable)
}
