package unnamed

/** What AdLoader does with a kept ad: check its age, hand it out, start its life anew, release it. */
object AdCacheOps {
    fun isExpired(ad: CachedAd, ttlMillis: Long): Boolean = TimeUtil.now() - ad.cachedAt >= ttlMillis

    fun toResult(ad: CachedAd): AdResult = when (ad) {
        is CachedAd.AdBinderEntry -> AdResult.Success(ad.binder)
    }

    /** A preloaded ad moved to the cache counts its life from now. */
    fun promote(ad: CachedAd): CachedAd = when (ad) {
        is CachedAd.AdBinderEntry -> ad.copy(cachedAt = TimeUtil.now())
    }

    fun destroy(ad: CachedAd) {
        when (ad) {
            is CachedAd.AdBinderEntry -> ad.binder.unbind()
        }
    }
}
