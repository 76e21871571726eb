package util

/**
 * Reads an [Int] value of the system property [name].
 *
 * @param name the name of the property
 */
fun systemProp(name: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    CommonProps.systemProp(name, defaultValue, minValue, maxValue)

/**
 * Reads a [Long] value of the system property [name].
 *
 * @param name the name of the property
 */
fun systemProp(name: String, defaultValue: Long, minValue: Long, maxValue: Long): Long =
    CommonProps.systemProp(name, defaultValue, minValue, maxValue)

/**
 * The currently available number of processors.
 */
val AVAILABLE_PROCESSORS: Int
    get() = PlatformProps.AVAILABLE_PROCESSORS

/**
 * Reads the system property [name].
 */
fun systemProp(name: String): String? = PlatformProps.systemProp(name)

/**
 * Reads a [Boolean] value of the system property [name].
 */
fun systemProp(name: String, defaultValue: Boolean): Boolean =
    CommonProps.systemProp(name, defaultValue)
