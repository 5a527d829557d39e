package unnamed

import com.revenuecat.purchases.kmp.LogLevel
import com.revenuecat.purchases.kmp.Purchases
import com.revenuecat.purchases.kmp.configure
import com.revenuecat.purchases.kmp.ktx.awaitCustomerInfo
import com.revenuecat.purchases.kmp.ktx.awaitSyncPurchases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.TimeSource

/**
 * Holds the premium entitlement state. Init work runs on an IO coroutine, so the constructor
 * returns before any state is known.
 */
class EntitlementStateStore(
    private val syncOnInit: Boolean,
    private val errorCallback: ErrorCallback,
) : FlowSource {

    /**
     * Internal so CustomerInfoDelegate can write it. Collectors see PremiumUnknown until the first
     * check or failure sets a value.
     */
    internal val stateFlow: MutableStateFlow<EntitlementState> =
        MutableStateFlow(EntitlementState.PremiumUnknown)

    private val flow: Flow<EntitlementState> = stateFlow

    init {
        CoroutineScope(Dispatchers.IO).launch {
            // Wrap the entire initialization logic in a try-catch block.
            try {
                // Configure Purchases on a background thread.
                if (!Purchases.isConfigured) {
                    Logger.e { "[RevenueCat] configuring..." }
                    Purchases.logLevel = LogLevel.DEBUG
                    // Configure only once; a process that already configured Purchases keeps its
                    // existing setup.
                    Purchases.configure(apiKey = revenueCatApiKey())
                }
                // Set a delegate to respond to changes asynchronously.
                Purchases.sharedInstance.delegate = CustomerInfoDelegate(store = this@EntitlementStateStore)
                // --- Asynchronous, non-blocking operations ---
                val isPremiumUnlocked = hasActiveEntitlement()
                // Update the state based on the first check.
                stateFlow.value = EntitlementState.PremiumTrue(isPremiumUnlocked)
                // --- Synchronization Logic ---
                // If the user is not unlocked yet, sync purchases to reconcile
                // any pending transactions.
                if (syncOnInit && !isPremiumUnlocked) {
                    Logger.e { "[RevenueCat] (init) syncing..." }
                    // The sync result is not read here; the state stays as set above unless a
                    // later update replaces it.
                    Purchases.sharedInstance.awaitSyncPurchases()
                }
            } catch (e: Exception) {
                // Catch any errors that occur during initialization.
                Logger.i { "[RevenueCat] (init) error: $e" }
                // Default to a locked state on error.
                stateFlow.value = EntitlementState.PremiumTrue(false)
                // Trigger the error callback.
                errorCallback.failure(e)
            }
        }
    }

    override fun flow(): Flow<EntitlementState> {
        return flow
    }

    /**
     * Releases nothing; it only launches a fresh entitlement check and publishes the result.
     */
    override fun close() {
        // Re-checks the entitlements in the background and publishes the result.
        CoroutineScope(Dispatchers.IO).launch {
            // As in init: a failed check (Purchases not configured) keeps the state and is reported.
            try {
                stateFlow.value = EntitlementState.PremiumTrue(hasActiveEntitlement())
            } catch (e: Exception) {
                Logger.i { "[RevenueCat] (close) error: $e" }
                errorCallback.failure(e)
            }
        }
    }

    /**
     * True when at least one entitlement is active; zero active gives false. Exceptions from the
     * fetch reach the caller.
     */
    private suspend fun hasActiveEntitlement(): Boolean {
        val startTime = TimeSource.Monotonic.markNow()
        // Call the suspending function directly. No more nested coroutines.
        val customerInfo = Purchases.sharedInstance.awaitCustomerInfo()
        val elapsedTime = startTime.elapsedNow()
        Logger.e { "[RevenueCat] (CustomerInfo) elapsed: $elapsedTime" }
        // Check if there are any active entitlements.
        return customerInfo.entitlements.active.isNotEmpty()
    }
}
