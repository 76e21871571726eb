/*
 * Same two-step state machine as the restricted variant, but built on ContinuationImpl with the
 * caller's non-empty context. This lets the wrapper be intercepted, so its resumption can be
 * dispatched by that context's interceptor. State 0 invokes the block, state 1 passes its result
 * through, and a third resume throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.functions.Function2

internal class InterceptedCreateCoroutineContinuation(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: Function2<Any?, Continuation<Any?>, Any?>,
    private val receiver: Any?,
) : ContinuationImpl(completion, context) {

    // 0: not started, 1: block invoked, 2: completed
    var label = 0

    /**
     * Returns either the block's value, which completes the coroutine, or the suspension marker,
     * which waits for a resume into state 1.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1
                // An exception delivered with the starting resume propagates before the block is
                // called.
                result.getOrThrow()
                return block.invoke(receiver, this)
            }
            1 -> {
                label = 2
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
