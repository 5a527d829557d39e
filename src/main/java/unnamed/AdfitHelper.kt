/*
 * Wraps a native ad loader so that a coroutine can ask for one ad at a time and get an AdResult
 * back. initialize must run before requestNext: it creates the loader once for the given activity.
 * release drops the loader, and any request made after that resumes with Failure. requestNext
 * suspends until the loader's callback fires, and a listener holding the continuation resumes it
 * with Success carrying the ad binder, or with Failure on an error code.
 */
package unnamed

import android.app.Activity
import com.kakao.adfit.ads.na.AdFitAdInfoIconPosition
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdLoader
import com.kakao.adfit.ads.na.AdFitNativeAdRequest
import com.kakao.adfit.ads.na.AdFitVideoAutoPlayPolicy
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class AdfitHelper(
    private val adUnitId: String,
) {
    /**
     * Shared by initialize, release and every request, and read on the main thread when a request
     * starts.
     */
    private var adLoader: AdFitNativeAdLoader? = null

    fun initialize(activity: Activity) {
        if (adLoader != null) {
            Logger.verbose { "(onCreate) AdfitHelper already initialized." }
            return
        }
        Logger.verbose { "(onCreate) Adfit UnitId: $adUnitId" }
        adLoader = AdFitNativeAdLoader.create(activity, adUnitId)
    }

    fun release() {
        Logger.verbose { "(onDestroy) Cleaning up AdfitHelper." }
        adLoader = null
    }

    suspend fun requestNext(): AdResult = withContext(Dispatchers.IO) {
        requestNextImpl()
    }

    /**
     * The load call is handed to a main-thread coroutine while this function stays suspended. The
     * continuation is resumed later by the listener or by the null-loader branch, not by this
     * block itself.
     */
    private suspend fun requestNextImpl(): AdResult = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            Logger.debug { "(requestNext) Ad loading coroutine cancelled." }
        }

        val adLoadListener = AdLoadListener(continuation)

        MainScope().launch {
            withContext(Dispatchers.Main) {
                val loader = adLoader
                if (loader != null) {
                    val adFitNativeAdRequest: AdFitNativeAdRequest = AdFitNativeAdRequest.Builder()
                        .setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_TOP)
                        .setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy.NONE)
                        .build()

                    loader.loadAd(adFitNativeAdRequest, adLoadListener)
                } else {
                    Logger.warn { "(requestNextImpl) AdLoader is null." }
                    // Resuming only while the continuation is active avoids resuming one that was
                    // already cancelled.
                    if (continuation.isActive) {
                        continuation.resume(AdResult.Failure)
                    }
                }
            }
        }
    }

    private class AdLoadListener(
        private val continuation: CancellableContinuation<AdResult>,
    ) : AdFitNativeAdLoader.AdLoadListener {
        /**
         * The error code is only logged, so callers see a plain Failure with no code.
         */
        override fun onAdLoadError(code: Int) {
            Logger.warn { "(onAdLoadError) Failed to load ad. code: $code" }
            if (continuation.isActive) {
                continuation.resume(AdResult.Failure)
            } else {
                Logger.warn { "(onAdLoadError) Continuation is not active after ad error." }
            }
        }

        override fun onAdLoaded(adFitNativeAdBinder: AdFitNativeAdBinder) {
            Logger.info { "(onAdLoaded) New ad loaded successfully." }
            if (continuation.isActive) {
                continuation.resume(AdResult.Success(adFitNativeAdBinder))
            } else {
                Logger.warn { "(onAdLoaded) Continuation is not active after ad load." }
            }
        }
    }
}
