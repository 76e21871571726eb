/*
 * Gives RandomBase a separate java.util.Random for each thread, created the first time that thread
 * reads it.
 */
package random

import java.util.Random

internal class ThreadLocalRandomWrapper : RandomBase() {
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val impl: Random
        get() = implStorage.get()
}
