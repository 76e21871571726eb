/*
 * Gives Java callers a static getter for the standard library's coroutine suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.intrinsics.CoroutineSingletons

object CoroutineSuspended {
    @JvmStatic
    val COROUTINE_SUSPENDED: Any
        get() = CoroutineSingletons.COROUTINE_SUSPENDED
}
