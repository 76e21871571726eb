package app.navigation2

import com.welrovel.android.base.model.Fault

/**
 * A failed backend call as the app's request builders report it: the [fault] the server sent in
 * its error body (null when it sent none, or the call never reached it) and the [originalError]
 * the request failed with.
 */
class FendeMexException(val fault: Fault?, val originalError: Throwable?) :
    Exception(fault?.message ?: originalError?.message, originalError)
