package network

import app.core.BaseApplication
import java.io.File
import java.util.concurrent.TimeUnit

object DiskCache {
    /**
     * Checks whether a file exists at [location] that was last modified no earlier than [maxAge] seconds since the epoch.
     */
    fun ageCheck(location: String, maxAge: Long): Boolean {
        val cached = File(location)
        return if (cached.exists())
            // maxAge is an epoch time in seconds, not a duration; e.g. 1000 requires modification
            // at or after 1000000 ms.
            cached.lastModified() >= TimeUnit.SECONDS.toMillis(maxAge)
        else
            false
    }

    fun saveToDisk(location: String, content: String) {
        if (location.isEmpty()) return
        // Paths with a separator are used as given, creating parent directories; bare names go
        // under filesDir.
        val cacheFile = if (location.contains(File.separatorChar)) {
            val file = File(location)
            file.parentFile?.mkdirs()
            file
        } else File(BaseApplication.context.filesDir, location)

        // Overwrites any existing content; use closes the writer even if writing fails.
        cacheFile.writer().buffered().use {
            it.write(content)
        }
    }
}
