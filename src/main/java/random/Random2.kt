package random

import java.io.Serializable
import platform.PlatformRandomProvider

abstract class Random2 {
    /**
     * Returns a random Int number.
     */
    abstract fun nextInt(): Int

    /**
     * Returns a random Int number bounded by [until].
     *
     * @param until the upper bound for random number.
     * @return the random Int number.
     */
    abstract fun nextInt(until: Int): Int

    /**
     * Delegates to the platform default, so Random2.nextInt() works without creating an instance.
     */
    companion object Default : Random2(), Serializable {
        /**
         * The default Random implementation.
         */
        @JvmField
        val defaultRandom: Random2 = PlatformRandomProvider.defaultPlatformRandom()

        override fun nextInt(): Int = defaultRandom.nextInt()
        override fun nextInt(until: Int): Int = defaultRandom.nextInt(until)

        object DefaultSerialized : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = Default
        }

        /**
         * Serialises as DefaultSerialized, whose readResolve returns Default, so deserialisation
         * never creates a second companion.
         */
        private fun writeReplace(): Any = DefaultSerialized
    }
}
