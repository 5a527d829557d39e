package unnamed

import com.revenuecat.purchases.kmp.PurchasesDelegate
import com.revenuecat.purchases.kmp.models.CustomerInfo
import com.revenuecat.purchases.kmp.models.PurchasesError
import com.revenuecat.purchases.kmp.models.StoreProduct
import com.revenuecat.purchases.kmp.models.StoreTransaction

/**
 * A delegate class to handle incoming CustomerInfo updates from the RevenueCat SDK.
 *
 * This class listens for changes to the user's entitlements and updates the
 * [EntitlementStateStore] accordingly. It serves as a response to
 * an asynchronous event, as opposed to an active check.
 *
 * @param store The [EntitlementStateStore] to update when entitlements change.
 */
class CustomerInfoDelegate(
    private val store: EntitlementStateStore
) : PurchasesDelegate {
    /**
     * Called with each customer info update. It overwrites whatever init or close wrote, so the
     * last writer wins.
     */
    override fun onCustomerInfoUpdated(customerInfo: CustomerInfo) {
        // Counts active subscriptions, which can differ from the active entitlements that decide
        // the state below.
        Logger.e { "[RevenueCat] (onCustomerInfoUpdated) active size: ${customerInfo.activeSubscriptions.size}" }
        // Check if there are any active entitlements to determine if the user is premium.
        val isPremium = customerInfo.entitlements.active.isNotEmpty()
        store.stateFlow.value = EntitlementState.PremiumTrue(isPremium)
    }

    /**
     * startPurchase is never invoked, so promoted purchases do not begin from here.
     */
    override fun onPurchasePromoProduct(
        promoProduct: StoreProduct,
        startPurchase: (onError: (error: PurchasesError, userCancelled: Boolean) -> Unit, onSuccess: (storeTransaction: StoreTransaction, customerInfo: CustomerInfo) -> Unit) -> Unit
    ) {
        // Only logs the promoted product; the purchase is not started here.
        Logger.e { "[RevenueCat] (onPurchasePromoProduct) ${promoProduct.title}" }
    }
}
