package app.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlin.coroutines.coroutineContext

/**
 * Shares one run of [task] between callers: [performTask] starts the task when none is under way,
 * and callers that arrive while it runs wait for that same run and get its result, so e.g. several
 * requests failing at once refresh a token only once. A finished run is not kept: the next call
 * starts a new one.
 */
class CachedRequest<T>(private val task: suspend () -> T) {
    private var running: Deferred<T>? = null

    suspend fun performTask(): T {
        // The run gets its own job (the caller's dispatcher, not its job), so a caller that is
        // cancelled does not cancel the run the others wait for.
        val context = coroutineContext.minusKey(Job)
        val deferred = synchronized(this) {
            running?.takeIf { it.isActive }
                ?: CoroutineScope(context).async { task() }.also { running = it }
        }
        return deferred.await()
    }
}
