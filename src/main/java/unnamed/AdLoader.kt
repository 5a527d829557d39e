package unnamed

import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

// ----------------------------
// AdLoader
// ----------------------------
class AdLoader(
    helper: AdfitHelper,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) {
    // Wrap single helper into list
    private val helpers: List<AdfitHelper> = listOf(helper)
    /**
     * Round-robin counter read by selectAd; every selectAd call that reaches a helper increments
     * it exactly once, whether the load succeeds or fails.
     */
    private val helperIndex = AtomicInteger(0)

    /**
     * Stored in milliseconds, while setCacheTtlMillis takes seconds, so the default of 30,000
     * equals 30 seconds.
     */
    private var cacheTtlMillis: Long = 30_000
    /**
     * The ad handed to callers; loadAd keeps returning it until AdCacheOps reports it expired.
     */
    private var cachedAd: CachedAd? = null
    /**
     * A background-loaded ad that waits here until loadAd promotes it into cachedAd.
     */
    private var preloadedAd: CachedAd? = null
    private val lock = Mutex()
    /**
     * Claimed inside the lock by compareAndSet and cleared in the finally block after selectAd, so
     * at most one preload request runs at a time.
     */
    private val preloading = AtomicBoolean(false)
    private var preloadJob: Job? = null

    /**
     * Callers are served in order: a valid cached ad first, then a promoted preloaded ad, then a
     * synchronous selectAd. The whole lookup holds the lock, so concurrent callers are serialized
     * and share one cached ad.
     */
    suspend fun loadAd(): AdResult = withContext(Dispatchers.IO) {
        lock.withLock {
            cachedAd?.let {
                if (!AdCacheOps.isExpired(it, cacheTtlMillis)) {
                    Logger.debug { "(ad) Returning VALID cached ad." }
                    return@withContext AdCacheOps.toResult(it)
                } else {
                    Logger.debug { "(ad) Cached ad EXPIRED." }
                    // Ad objects are destroyed on the Main dispatcher here and in destroy and
                    // preloadAd.
                    withContext(Dispatchers.Main) { AdCacheOps.destroy(it) }
                    cachedAd = null
                }
            }

            preloadedAd?.let {
                Logger.debug { "(ad) Promoting preloaded ad to cache." }
                cachedAd = AdCacheOps.promote(it)
                preloadedAd = null
                // This runs while the lock is held, but preloadAd only launches a coroutine, and
                // that coroutine waits for the lock until this call returns.
                preloadAd()
                return@withContext AdCacheOps.toResult(cachedAd!!)
            }

            Logger.debug { "(ad) Cache and Preload empty. Loading ad synchronously." }
            val finalState = selectAd()

            when (finalState) {
                is AdResult.Success -> {
                    Logger.debug { "(ad) Synchronous load successful (adfit). Caching ad." }
                    // The binder from a successful load is stored, but the value returned to the
                    // caller is finalState itself.
                    cachedAd = CachedAd.AdBinderEntry(finalState.value as AdFitNativeAdBinder)
                    preloadAd()
                }
                AdResult.Failure -> {
                    Logger.warn { "(ad) Synchronous load failed." }
                    // A preload starts even after a failure, so a later call may find a ready ad.
                    preloadAd()
                }
            }

            return@withContext finalState
        }
    }

    /**
     * Requests an ad from the next helper in rotation, falling back to the following one on failure.
     */
    private suspend fun selectAd(): AdResult {
        if (helpers.isEmpty()) {
            val message = "(ad) No ad helpers configured, cannot request ad."
            Logger.error { message }
            return AdResult.Failure
        }

        // Round-robin over the helpers
        val attempt = helperIndex.get()
        // For example, with attempt 5 and two helpers, primaryIndex is 1 and the fallback index is
        // 0.
        val primaryIndex = attempt % helpers.size
        val primary = helpers[primaryIndex]
        val primaryName = primary::class.simpleName ?: "PrimaryHelper"
        Logger.debug { "(ad) Attempting primary load (#$attempt): $primaryName" }

        val result = primary.requestNext()
        if (result !is AdResult.Failure) {
            Logger.info { "(ad) Primary load SUCCESSFUL (#$attempt): $primaryName" }
            helperIndex.incrementAndGet()
            return result
        }

        Logger.error { "(ad) Primary load FAILED (#$attempt): $primaryName. Attempting fallback." }

        // Fallback to the next helper
        if (helpers.size < 2) {
            // helpers is built from a single helper, so a failed primary load ends here.
            val message = "(ad) Only one helper, fallback not possible."
            Logger.error { message }
            helperIndex.incrementAndGet()
            return AdResult.Failure
        }

        val fallbackIndex = (primaryIndex + 1) % helpers.size
        val fallback = helpers[fallbackIndex]
        val fallbackName = fallback::class.simpleName ?: "SecondaryHelper"
        Logger.debug { "(ad) Attempting secondary load: $fallbackName" }

        val fallbackResult = fallback.requestNext()
        helperIndex.incrementAndGet()

        return if (fallbackResult !is AdResult.Failure) {
            Logger.info { "(ad) Secondary load SUCCESSFUL: $fallbackName" }
            fallbackResult
        } else {
            Logger.warn { "(ad) Secondary load FAILED: $fallbackName. Both failed." }
            AdResult.Failure
        }
    }

    /**
     * For example, 45 becomes 45,000 ms.
     */
    fun setCacheTtlMillis(ttlMillis: Int) {
        cacheTtlMillis = ttlMillis * 1000L
    }

    fun destroy() {
        val message = "(ad) Destroying..."
        Logger.verbose { message }

        // Cancelling the scope first stops preload coroutines launched on it. The cleanup below
        // uses a fresh scope, so that cancellation does not affect it.
        scope.cancel()

        CoroutineScope(Dispatchers.Main.immediate).launch {
            // Cleanup waits for the lock, so it runs only after any loadAd or preload step holding
            // the lock releases it.
            lock.withLock {
                try {
                    cachedAd?.let { AdCacheOps.destroy(it) }
                    preloadedAd?.let { AdCacheOps.destroy(it) }
                    cachedAd = null
                    preloadedAd = null
                } catch (e: Exception) {
                    val message = "(ad) Error destroying ad."
                    Logger.error(e) { message }
                }
            }
        }

        // launch does not wait for the cleanup, so this message can be logged before the ads are
        // destroyed.
        val message2 = "(ad) destroyed."
        Logger.verbose { message2 }
    }

    private fun preloadAd() {
        // This is a quick check made without the lock; both conditions are checked again inside
        // the launched coroutine.
        if (preloadedAd != null || preloading.get()) {
            val message = "(ad) Preload skipped: Already preloaded or preloading in progress."
            Logger.verbose { message }
            return
        }

        preloadJob = scope.launch {
            lock.withLock {
                if (preloadedAd != null) {
                    val message = "(ad) Preload skipped inside lock: Ad preloaded while waiting."
                    Logger.verbose { message }
                    return@launch
                }
                // Only the coroutine whose compareAndSet succeeds goes on to load, so duplicate
                // triggers end here.
                if (!preloading.compareAndSet(false, true)) {
                    val message =
                        "(ad) Preload skipped inside lock: Preload started by another trigger."
                    Logger.verbose { message }
                    return@launch
                }
            }

            val message4 = "(ad) Starting ad preload..."
            Logger.debug { message4 }

            // selectAd runs outside the lock, so loadAd callers are not blocked while the preload
            // request is in flight; any exception becomes a Failure.
            val finalState = try {
                selectAd()
            } catch (ex: Exception) {
                val message = "(ad) Preload failed with exception"
                Logger.warn(ex) { message }
                AdResult.Failure
            } finally {
                // The flag stays set for 50 ms after selectAd returns, so preload triggers during
                // that window are skipped.
                delay(50)
                preloading.set(false)
            }

            lock.withLock {
                when (finalState) {
                    is AdResult.Success -> {
                        Logger.debug { "(ad) Preload SUCCESSFUL. (adfit)" }
                        // Any ad already sitting in preloadedAd is destroyed before it is
                        // replaced, so it is not simply dropped.
                        withContext(Dispatchers.Main) {
                            preloadedAd?.let { AdCacheOps.destroy(it) }
                        }
                        preloadedAd = CachedAd.AdBinderEntry(finalState.value as AdFitNativeAdBinder)
                    }
                    AdResult.Failure -> {
                        Logger.error { "(ad) Preload FAILED." }
                    }
                }
            }
        }
    }
}
