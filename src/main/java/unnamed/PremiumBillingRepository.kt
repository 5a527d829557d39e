/*
 * Exposes a premium-entitlement flow built from the billing client's connection state plus a
 * refresh signal, and caches the last fetched premium flag in SharedPreferences. Each billing
 * state or refresh becomes a FetchResult. Connected and error states read the cached flag, loading
 * passes through, and disconnected runs a parallel purchase and product fetch with exponential
 * backoff that rewrites the cache. PremiumStateFlow and PremiumStateMapper then turn each
 * FetchResult into an EntitlementState for each collector.
 */
package unnamed

import android.app.Activity
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart

class PremiumBillingRepository(
    private val billingClient: BillingManager,
    private val prefs: SharedPreferences,
) : FlowSource {
    /**
     * Refresh signal. A buffer of one with DROP_OLDEST means tryEmit never suspends or fails, and
     * refreshes that arrive faster than they are consumed collapse into one.
     */
    private val premiumEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    
    /**
     * combine re-runs the lambda on every new billing state and every refresh. The onStart
     * emission gives the refresh side a first value, because combine emits nothing until both
     * inputs have produced one. The lambda suspends, so a disconnected state runs the whole retry
     * loop before this flow emits.
     */
    val combinedFlow: Flow<FetchResult> = combine(
        billingClient.stateFlow,
        premiumEvents.onStart { emit(Unit) },
    ) { state, _ ->
        when (state) {
            is BillingState.BillingConnected -> {
                // Reads the flag last written by fetchWithRetry, or false if no fetch has stored
                // it yet.
                val hasPremium = prefs.getBoolean(PREFS_HAS_PREMIUM, false)
                Logger.debug { disconnectedCacheMessage(hasPremium) }
                if (hasPremium) {
                    // Placeholder purchase, there only so the purchases list is non-empty and
                    // PremiumStateMapper reports premium. No products are returned alongside it.
                    val cachedPurchase = PurchaseInfo.OneTimePurchase(
                        "cached_premium",
                        "cached_order",
                    )
                    FetchResult.FetchSuccess(emptyList(), listOf(cachedPurchase))
                } else {
                    FetchResult.FetchSuccess(emptyList(), emptyList())
                }
            }
            is BillingState.BillingLoading -> FetchResult.FetchLoading
            is BillingState.BillingError -> {
                // Same cache fallback as the connected branch. The error reaches subscribers as a
                // FetchFailure only when the cached flag is false.
                val hasPremium = prefs.getBoolean(PREFS_HAS_PREMIUM, false)
                Logger.debug { errorCacheMessage(hasPremium) }
                if (hasPremium) {
                    val cachedPurchase = PurchaseInfo.OneTimePurchase(
                        "cached_premium",
                        "cached_order",
                    )
                    FetchResult.FetchSuccess(emptyList(), listOf(cachedPurchase))
                } else {
                    FetchResult.FetchFailure(
                        message = state.message,
                        responseCode = null,
                        stackTrace = state.detail,
                    )
                }
            }
            is BillingState.BillingDisconnected -> fetchWithRetry()
        }
    }

    /**
     * The wrapper maps lazily, inside each collection of combinedFlow.
     */
    private val premiumState: Flow<EntitlementState> = PremiumStateFlow(combinedFlow)

    override fun flow(): Flow<EntitlementState> = premiumState

    /**
     * Logs the cached flag and pushes a refresh, so combine re-runs the branch for the current
     * billing state.
     */
    override fun close() {
        val hasPremium = prefs.getBoolean(PREFS_HAS_PREMIUM, false)
        Logger.debug { updateStateMessage(hasPremium) }
        premiumEvents.tryEmit(Unit)
    }

    fun launchPurchaseFlow(activity: Activity, request: PurchaseRequest) {
        // The two request variants differ only in extras. The first passes null.
        when (request) {
            is PurchaseRequest.PurchaseRequestNoActivity -> {
                billingClient.launchPurchaseFlow(activity, request.params, null)
            }
            is PurchaseRequest.PurchaseRequestWithExtras -> {
                billingClient.launchPurchaseFlow(activity, request.params, request.extras)
            }
        }
    }

    /**
     * Up to MAX_RETRY_ATTEMPTS (4) tries. After failed attempts 1, 2 and 3 it waits about 1000,
     * 2000 and 4000 ms, each shifted by up to 20%. After the fourth failure there is no wait.
     */
    private suspend fun fetchWithRetry(): FetchResult {
        var baseDelayMs = 1000L
        var lastException: Exception? = null

        for (attempt in 1..MAX_RETRY_ATTEMPTS) {
            try {
                Logger.debug { attemptProgressMessage(attempt) }
                // coroutineScope makes a failure in either async cancel the other and rethrow
                // here, so the catch below counts the attempt as failed.
                return coroutineScope {
                    val purchasesDeferred = async(Dispatchers.IO) { billingClient.fetchAllPurchases() }
                    val productsDeferred = async(Dispatchers.IO) { billingClient.fetchAllProducts() }
                    
                    val purchases = purchasesDeferred.await()
                    val products = productsDeferred.await()
                    
                    Logger.debug { attemptSuccessMessage(attempt, products, purchases) }
                    // Any purchase at all counts as premium. The flag stored here is what the
                    // cached branches of combinedFlow read.
                    val hasPremium = purchases.isNotEmpty()
                    prefs.edit { 
                        putBoolean(PREFS_HAS_PREMIUM, hasPremium)
                    }
                    Logger.debug { cachedPremiumMessage(hasPremium) }
                    FetchResult.FetchSuccess(products, purchases)
                }
            } catch (exception: Exception) {
                lastException = exception
                // A cancellation is caught by the same handler. It gets an extra log line and is
                // then handled like any other failed attempt.
                if (exception is CancellationException) {
                    Logger.warn { attemptCancelledMessage(attempt) }
                }
                Logger.warn(exception) { attemptFailedMessage(attempt) }
                // On the last attempt, break skips the delay and falls through to build the
                // failure result.
                if (attempt == MAX_RETRY_ATTEMPTS) {
                    Logger.error(exception) {
                        permanentFailureMessage(attempt)
                    }
                    break
                }

                // Exponential backoff with a random jitter of up to +/-20% of the base delay
                val jitterRange = VARIANCE_FACTOR * baseDelayMs
                // The random draw is scaled from [0,1) to a factor in [-1,1). A draw of 0.75 gives
                // 0.5, so with base 1000 the range is 200, the jitter is 100 and the delay is 1100
                // ms.
                val jitter = (jitterRange * (JitterRandom.instance.nextDouble() * 2.0 - 1.0)).toLong()
                // Keeps the delay non-negative before the MAX_DELAY_MS cap is applied.
                val delayWithJitter = (baseDelayMs + jitter).coerceAtLeast(0L)
                val finalDelay = minOf(delayWithJitter, MAX_DELAY_MS)

                Logger.debug { retryDelayMessage(finalDelay, baseDelayMs, jitter) }

                delay(finalDelay)

                // Doubles the base, for example 1000 to 2000 to 4000, and never lets it exceed
                // 16000 ms.
                val nextDelay = (baseDelayMs * BACKOFF_MULTIPLIER).toLong()
                baseDelayMs = minOf(nextDelay, MAX_DELAY_MS)
            }
        }

        // Only a BillingException supplies a response code and detail. For any other exception,
        // responseCode stays null and its message is used as stackTrace.
        val exception = lastException as? BillingException
        return FetchResult.FetchFailure(
            message = lastException?.message ?: "Unknown error after $MAX_RETRY_ATTEMPTS attempts",
            responseCode = exception?.code,
            stackTrace = exception?.detail ?: lastException?.message,
        )
    }

    /**
     * Each collect builds its own mapper around that collector, so concurrent collectors share no
     * mapping state.
     */
    private class PremiumStateFlow(
        private val upstream: Flow<FetchResult>,
    ) : Flow<EntitlementState> {
        override suspend fun collect(collector: FlowCollector<EntitlementState>) {
            val mapper = PremiumStateMapper(collector)
            upstream.collect(mapper)
        }
    }

    private class PremiumStateMapper(
        private val collector: FlowCollector<EntitlementState>,
    ) : FlowCollector<FetchResult> {
        override suspend fun emit(value: FetchResult) {
            // Success is premium only when purchases is non-empty. Failure is reported as not
            // premium, and any other result, such as loading, as unknown.
            val state = when (value) {
                is FetchResult.FetchSuccess -> {
                    val hasPremium = value.purchases.isNotEmpty()
                    EntitlementState.PremiumTrue(hasPremium)
                }
                is FetchResult.FetchFailure -> {
                    EntitlementState.PremiumTrue(false)
                }
                else -> EntitlementState.PremiumUnknown
            }
            collector.emit(state)
        }
    }

    companion object {
        private const val MAX_RETRY_ATTEMPTS = 4
        private const val MAX_DELAY_MS = 16_000L
        private const val BACKOFF_MULTIPLIER = 2.0
        private const val VARIANCE_FACTOR = 0.2
        private const val PREFS_HAS_PREMIUM = "has_premium"

        private fun errorCacheMessage(hasPremium: Boolean) = "Billing error, using cached premium status: $hasPremium"
        private fun disconnectedCacheMessage(hasPremium: Boolean) = "Billing disconnected, using cached premium status: $hasPremium"
        private fun cachedPremiumMessage(hasPremium: Boolean) = "Cached premium status: $hasPremium"
        private fun attemptSuccessMessage(attempt: Int, products: List<ProductInfo>, purchases: List<PurchaseInfo>) =
            "Fetch attempt $attempt successful. Products: ${products.size}, Purchases: ${purchases.size}"
        private fun attemptProgressMessage(attempt: Int) = "Billing fetch attempt $attempt/$MAX_RETRY_ATTEMPTS"
        private fun attemptCancelledMessage(attempt: Int) = "Billing fetch cancelled during attempt $attempt."
        private fun attemptFailedMessage(attempt: Int) = "Billing fetch attempt $attempt failed."
        private fun updateStateMessage(hasPremium: Boolean) = "Update billing state - Current cached status: $hasPremium"
        private fun permanentFailureMessage(maxAttempts: Int) = "Billing fetch failed permanently after $maxAttempts attempts."
        private fun retryDelayMessage(finalDelay: Long, baseDelayMs: Long, jitter: Long) = "Retrying billing fetch in ${finalDelay}ms (Base: $baseDelayMs, Jitter: $jitter)"
    }
}
