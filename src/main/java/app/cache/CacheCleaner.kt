package app.cache

import app.norvator.tv.norvator.model.cache.CacheType
import java.io.File

/** Clears the app's cached data: all of it, or one part (a folder of the cache named after it). */
class CacheCleaner(private val cacheDir: File) {
    fun clearAll() {
        cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun clear(type: CacheType) {
        File(cacheDir, type.name).deleteRecursively()
    }
}
