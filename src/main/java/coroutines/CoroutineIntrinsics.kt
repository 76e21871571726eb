/*
 * Turns a suspending lambda with a receiver into an unstarted coroutine continuation, and exposes
 * interception for continuations. Compiled lambdas create their own instance. Any other function
 * is wrapped in one of two state-machine classes chosen by the completion's context. The coroutine
 * starts when the returned continuation is resumed with Unit.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates an instance of a coroutine without starting it.
 */
@Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    // The completion passes through the debug probe hook before use.
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled lambda already is a continuation, so create() gives a fresh instance bound to the
    // receiver and completion.
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // The restricted wrapper needs an empty context. Any other context takes the
        // ContinuationImpl-based wrapper, which can be intercepted.
        if (context === EmptyCoroutineContext)
            CreateCoroutineContinuation(
                probeCompletion as Continuation<Any?>,
                this as Function2<Any?, Continuation<Any?>, Any?>,
                receiver
            )
        else
            InterceptedCreateCoroutineContinuation(
                probeCompletion as Continuation<Any?>,
                context,
                this as Function2<Any?, Continuation<Any?>, Any?>,
                receiver
            )
    }
}

/**
 * Returns the intercepted continuation when this is a [ContinuationImpl]; otherwise returns `this` as is.
 */
@Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>
