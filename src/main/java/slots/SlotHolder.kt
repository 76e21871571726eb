/*
 * Base holder whose getSlots always returns null and whose nCollectors is always 0.
 */
package slots

abstract class SlotHolder<S : SlotValue<*>?> {
    fun getSlots(): Array<S>? {
        return null
    }

    val nCollectors: Int
        get() = 0
}
