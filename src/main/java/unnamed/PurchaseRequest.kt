package unnamed

import com.android.billingclient.api.ProductDetails

/**
 * A product the remove-ads screen offers, with the title it shows: a one-time product, or one
 * pricing phase of a subscription offer with the offer's token (extras).
 */
sealed class PurchaseRequest {
    abstract val title: String

    abstract val params: ProductDetails

    data class PurchaseRequestNoActivity(
        override val title: String,
        override val params: ProductDetails,
    ) : PurchaseRequest()

    data class PurchaseRequestWithExtras(
        override val title: String,
        override val params: ProductDetails,
        val extras: String,
    ) : PurchaseRequest()
}

/** The products PremiumBillingRepository fetches are the screen's purchase requests. */
typealias ProductInfo = PurchaseRequest
