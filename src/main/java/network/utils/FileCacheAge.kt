package network.utils

import java.io.File

/**
 * True when this cached file can no longer be used: it does not exist, or it was last written
 * more than [durationMillis] milliseconds ago.
 */
fun File.cacheExpired(durationMillis: Long): Boolean =
    !exists() || System.currentTimeMillis() - lastModified() > durationMillis
