package telemetry

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object FileUtils {
    /**
     * Extracts the zip file at [zipPath] into the directory [targetDir], creating it and any
     * sub-directories. An entry whose file already exists is written again only when [overwrite]
     * is set. Entries that would land outside [targetDir] are refused.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipPath: String, targetDir: String, overwrite: Boolean) {
        val target = File(targetDir).canonicalFile
        if (!target.isDirectory && !target.mkdirs()) throw IOException("Cannot create $target")

        ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(target, entry.name).canonicalFile
                if (!file.path.startsWith(target.path + File.separator)) {
                    throw IOException("Zip entry outside the target directory: ${entry.name}")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else if (overwrite || !file.exists()) {
                    file.parentFile?.mkdirs()
                    file.outputStream().buffered().use { zip.copyTo(it) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
