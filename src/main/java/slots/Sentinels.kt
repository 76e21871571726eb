/*
 * Holds angle-bracketed marker values; only nullSentinel is visible outside the object.
 */
package slots

import util.AngleBracketed

object Sentinels {
    val nullSentinel = AngleBracketed("NULL")

    private val NOT_INITIALIZED = AngleBracketed("UNINITIALIZED")

    private val DONE = AngleBracketed("DONE")
}
