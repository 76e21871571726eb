/*
 * Runs a plain suspending function as a coroutine whose context is empty. The first resume calls
 * the block with this object as its continuation. The next resume hands the block's result on, and
 * any later resume throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.jvm.functions.Function2

internal class CreateCoroutineContinuation(
    completion: Continuation<Any?>,
    private val block: Function2<Any?, Continuation<Any?>, Any?>,
    private val receiver: Any?,
) : RestrictedContinuationImpl(completion) {

    // 0: not started, 1: block invoked, 2: completed
    var label = 0

    /**
     * A direct return value finishes the coroutine at once. The suspension marker means the block
     * will resume this object later, which lands in state 1.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                // The label advances before the block runs, so a resume from inside the block sees
                // state 1.
                label = 1
                // A failed start result is rethrown here, so the block never runs.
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
