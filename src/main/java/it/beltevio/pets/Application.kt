/*
 * Application class that also supplies Coil's app-wide ImageLoader through ImageLoaderFactory, so
 * images are cached both in memory and on disk.
 */
package it.beltevio.pets

import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.util.DebugLogger
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(android.app.Application::class)
class Application : Hilt_Application(), ImageLoaderFactory {
    override fun newImageLoader(): ImageLoader {
        // The memory cache may use up to 20% of the memory Coil considers available. The disk
        // cache lives in cacheDir/image_cache and is capped at 5 * 1024 * 1024 = 5,242,880 bytes.
        return ImageLoader.Builder(this)
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizePercent(0.2)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizeBytes(5 * 1024 * 1024L) //5 MB cache
                    .build()
            }
            .logger(DebugLogger())
            .respectCacheHeaders(false)
            .build()
    }
}
