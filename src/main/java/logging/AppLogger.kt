package logging

import timber.log.Timber

/**
 * The app's log facade over Timber: nothing is logged until a tree is planted (TrackingManager
 * plants its AppCenterLogTree).
 */
object AppLogger {
    val instance: AppLogger get() = this
    val logger: AppLogger get() = this

    abstract class Tree : Timber.Tree()

    @JvmStatic
    fun plant(tree: Tree) = Timber.plant(tree)

    @JvmStatic
    fun d(tag: String?, message: String) {
        if (tag != null) Timber.tag(tag)
        Timber.d(message)
    }

    @JvmStatic
    fun i(message: String) = Timber.i(message)

    @JvmStatic
    fun e(t: Throwable?, message: String) = Timber.e(t, message)
}
