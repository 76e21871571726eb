/*
 * Result of a synchronous call: either the response value or the thrown exception.
 */
package com.cyrolor.framework.nnnetwork.network.model

sealed class SyncResponse<ResponseType> {
    class Success<ResponseType>(val response: ResponseType): SyncResponse<ResponseType>()
    class Failure<ResponseType>(val exception: Throwable): SyncResponse<ResponseType>()
}
