package unnamed

import com.kakao.adfit.ads.na.AdFitNativeAdBinder

/** A loaded ad kept by AdLoader, with the time (epoch ms) from which its cache life is counted. */
sealed interface CachedAd {
    val cachedAt: Long

    data class AdBinderEntry(
        val binder: AdFitNativeAdBinder,
        override val cachedAt: Long = TimeUtil.now(),
    ) : CachedAd
}
