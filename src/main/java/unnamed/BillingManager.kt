/*
 * Wraps the Play Billing client for a remove-ads product that is sold both as a one-time item and
 * as a subscription. Construction builds the client, registers this object for both connection and
 * purchase callbacks, and starts the connection. The connection callbacks and the purchase queries
 * all write one shared state flow, so observers see whichever result came last. The query methods
 * throw unless the client is ready. The two fetch methods run the one-time and subscription
 * queries concurrently and merge their mapped results, while launchPurchaseFlow opens the purchase
 * sheet and onPurchasesUpdated reports the outcome through purchaseEvents.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Serves as both the connection listener and the purchase-update listener of the client it builds,
 * so Play's callbacks arrive at the overrides below.
 */
class BillingManager(
    private val appContext: Context,
    private val settings: Settings2,
) :
    BillingClientStateListener,
    PurchasesUpdatedListener {

    /**
     * init replaces this value before construction finishes, so collectors first see
     * BillingLoading; being a StateFlow, it keeps only the latest value.
     */
    private val state = MutableStateFlow<BillingState>(BillingState.BillingConnected)
    /**
     * Read-only view for observers; only this class writes the state.
     */
    val stateFlow = state.asStateFlow()

    /** One event for each purchase Play reports as made (onPurchasesUpdated with OK). */
    val purchaseEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Assigned once in init. Every query method checks isReady on it before use.
     */
    private val billingClient: BillingClient

    init {
        Logger.t { "init BillingClient..." }
        // Set before startConnection, so the state reads loading until onBillingSetupFinished
        // replaces it.
        state.value = BillingState.BillingLoading

        // Passing this to setListener routes every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(appContext)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().b().build())
            .setListener(this)
            .b()
            .build()

        // Asynchronous: the outcome arrives later in onBillingSetupFinished, so a query made right
        // after construction can find isReady false and throw.
        billingClient.startConnection(this)
    }

    /**
     * Turns the callback-based queryPurchasesAsync into a suspend call that returns the one-time
     * purchases the account holds. If the client isn't ready, it throws IllegalStateException at
     * once instead of suspending.
     */
    suspend fun queryInAppPurchases(): List<Purchase> {
        return if (billingClient.isReady) {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            // The callback resumes the coroutine once, either with the list or with a
            // BillingException.
            suspendCancellableCoroutine { cont ->
                billingClient.queryPurchasesAsync(params) { res, purchases ->
                    val purchasesList = purchases ?: emptyList()
                    Logger.t { "(fetchInAppPurchases) res code: ${res.responseCode}, purchases: ${purchasesList.size}" }
                    if (res.responseCode == BillingClient.BillingResponseCode.OK) {
                        // A successful query writes the same state value as the success branch of
                        // onBillingSetupFinished.
                        state.value = BillingState.BillingDisconnected
                        cont.resume(purchasesList)
                    } else {
                        val exception = BillingException(res.responseCode, res.debugMessage)
                        // A failure overwrites the shared state. The detail joins the debug
                        // message and the code, so code 6 gives text ending in "(code: 6)".
                        state.value = (BillingState.BillingError(
                            "fetchInAppPurchases failed",
                            res.debugMessage + " (code: ${res.responseCode})"
                        ))
                        // The exception reaches the caller. Inside fetchAllPurchases, it fails the
                        // whole coroutineScope and cancels the sibling query.
                        cont.resumeWithException(exception)
                    }
                }
            }
        } else {
            error("BillingClient is not ready.")
        }
    }

    /**
     * Returns remove-ads ownership records for both product types. Purchases that are not
     * PURCHASED, or whose ids match neither product name, are dropped. As a side effect, the
     * mapping acknowledges any unacknowledged purchase.
     */
    suspend fun fetchAllPurchases(): List<PurchaseInfo> = coroutineScope {

        // 1. coroutine 병렬처리 - 일회성 구매
        val oneTimePurchases = async(Dispatchers.IO) {
            // The readiness check runs inside async, so a client that isn't ready throws here and
            // cancels the scope.
            val purchases = queryInAppPurchases()
            purchases.mapNotNull { purchase ->
                toRemoveAdsPurchase(purchase)
            }
        }

        // 2. coroutine 병렬처리 - 구독제 구매
        val subscriptions = async(Dispatchers.IO) {
            val purchases = querySubsPurchases()
            purchases.mapNotNull { purchase ->
                toRemoveAdsPurchase(purchase)
            }
        }

        // The order of the sum fixes the list order, subscriptions first. If either query fails,
        // its await throws and coroutineScope cancels the other.
        return@coroutineScope subscriptions.await() + oneTimePurchases.await()
    }

    /**
     * Same flow as queryInAppPurchases but for SUBS. Success and failure update the shared state
     * the same way, with a different error title.
     */
    suspend fun querySubsPurchases(): List<Purchase> {
        return if (billingClient.isReady) {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

            suspendCancellableCoroutine { cont ->
                billingClient.queryPurchasesAsync(params) { res, purchases ->
                    val purchasesList = purchases ?: emptyList()
                    Logger.t { "(fetchSubscriptionPurchases) res code: ${res.responseCode}, purchases: ${purchasesList.size}" }
                    if (res.responseCode == BillingClient.BillingResponseCode.OK) {
                        state.value = BillingState.BillingDisconnected
                        cont.resume(purchasesList)
                    } else {
                        val exception = BillingException(res.responseCode, res.debugMessage)
                        state.value = BillingState.BillingError(
                            "fetchSubscriptionPurchases failed",
                            res.debugMessage + " (code: ${res.responseCode})"
                        )
                        cont.resumeWithException(exception)
                    }
                }
            }
        } else {
            error("BillingClient is not ready.")
        }
    }

    /**
     * Builds the offer rows to display: the one-time item first, then one row per subscription
     * pricing phase. A non-OK details response returns null, and the !! turns that into a
     * NullPointerException that fails the scope.
     */
    suspend fun fetchAllPurchasesOrdered(): List<PurchaseRequest> = coroutineScope {

        // coroutine 병렬처리 - 일회성 구매제품 쿼리
        val oneTimeProducts = async (Dispatchers.IO) {
            // mapNotNull drops details that carry no one-time offer.
            val products = queryInAppProductDetails("remove_ads_permanently")!!
            products.mapNotNull { product ->
                toRemoveAdsItem(product)
            }
        }

        // coroutine 병렬처리 - 구독제 구매제품 쿼리
        val subscriptions = async(Dispatchers.IO) {
            val products = querySubscriptionProductDetails("remove_ads")!!

            // flatMap is used because one subscription product expands into several rows.
            products.flatMap { product -> toSubsRemoveAdsItems(product) }
        }

        return@coroutineScope oneTimeProducts.await() + subscriptions.await()
    }

    /**
     * Fetches details for one in-app product id through the coroutine extension. When the client
     * isn't ready it throws. On OK it returns the list, or an empty list if Play sent null.
     * Otherwise it reports the error and returns null, so null means failure and empty means no
     * such product. Unlike the purchase queries, it never touches the state flow.
     */
    suspend fun queryInAppProductDetails(productId: String): List<ProductDetails>? {
        if (!billingClient.isReady) {
            error("Billing client is not ready")
        }

        Logger.t { "(queryInAppProductDetails) product id: $productId" }
        val productDetailsParams =
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(productDetailsParams)).build()

        val result = billingClient.queryProductDetails(params)

        Logger.t { "(queryInAppProductDetails) result: ${result.billingResult}, details size: ${result.productDetailsList?.size}" }

        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            result.productDetailsList ?: emptyList()
        } else {
            ErrorLog.report("queryInAppProductDetails failed: ", result.billingResult.debugMessage)
            null
        }
    }

    /**
     * Subscription variant of queryInAppProductDetails, with the same contract: null means
     * failure, empty means no product.
     */
    suspend fun querySubscriptionProductDetails(productId: String): List<ProductDetails>? {
        if (!billingClient.isReady) {
            error("Billing client is not ready")
        }

        Logger.t { "(querySubscriptionProductDetails) product id: $productId" }
        val productDetailsParams =
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(productDetailsParams)).build()

        val result = billingClient.queryProductDetails(params)

        Logger.t { "(querySubscriptionProductDetails) result: ${result.billingResult}, details size: ${result.productDetailsList?.size}" }

        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            result.productDetailsList ?: emptyList()
        } else {
            ErrorLog.report("querySubscriptionProductDetails failed: ", result.billingResult.debugMessage)
            null
        }
    }

    // 구글플레이 팝업창을 띄워 구매를 유도한다.
    fun launchPurchaseFlow(
        activity: Activity,
        product: ProductDetails,
        offerToken: String?,
    ) {
        // Build the billing params and launch the billing flow
        // 구글플레이 팝업창 띄우기 - 구매 유도
        val flowParams = BillingFlowParams.newBuilder()
            .apply {
                // The builder is kept in a local so the offer token can be added only when
                // present. Subscription rows carry the chosen offer's token; one-time rows pass
                // null.
                val productParamBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)

                offerToken?.let { token ->
                    productParamBuilder.setOfferToken(token)
                }

                // Exactly one product is bought per flow.
                setProductDetailsParamsList(listOf(productParamBuilder.build()))
            }.build()
        // This result only tells whether the sheet opened. The outcome of the purchase arrives
        // later in onPurchasesUpdated.
        val billingResult = billingClient.launchBillingFlow(activity, flowParams)
        Logger.t { "(launchBilling) code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}" }

        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {

            if (billingResult.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                Logger.i { "(queryPurchasesImpl) DEVELOPER_ERROR: ${billingResult.debugMessage}" }
            }

            showMessage("(구매 오류) code: ${billingResult.responseCode}")
        }
    }

    fun showMessage(message: String) {
    }

    /**
     * Turns a one-time product into a display row made of the label and the formatted price; a
     * price of "₩5,000" gives "영구 제거    ₩5,000". It returns null for a null product or for one
     * without a one-time offer, such as a subscription.
     */
    fun toRemoveAdsItem(product: ProductDetails?): PurchaseRequest.PurchaseRequestNoActivity? {
        product?.oneTimePurchaseOfferDetails?.let { offer ->
            return PurchaseRequest.PurchaseRequestNoActivity("영구 제거    " + offer.formattedPrice, product)
        } ?: return null
    }

    /**
     * Maps an owned purchase to a PurchaseInfo. A PURCHASED purchase is acknowledged first if
     * needed, even when no id matches, while a purchase in any other state returns null untouched.
     */
    fun toRemoveAdsPurchase(purchase: Purchase): PurchaseInfo? {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                acknowledgePurchaseToken(purchase.purchaseToken)
            }

            // A purchase can list several ids. The first known id in list order decides the
            // result, and unknown ids are skipped.
            purchase.products.forEach { productId ->
                when (productId) {
                    "remove_ads_permanently" -> return PurchaseInfo.OneTimePurchase(productId, purchase.orderId)
                    "remove_ads" -> return PurchaseInfo.SubscriptionPurchase(
                        productId,
                        purchase.orderId
                    )
                }
            }
        }

        return null
    }

    /**
     * Emits one row for each pricing phase of each offer, labelled by its ISO 8601 billingPeriod.
     * A "P1Y" phase priced "$9.99" gives "1년 제거    $9.99" along with that offer's token. A product
     * with no offers yields an empty list.
     */
    fun toSubsRemoveAdsItems(product: ProductDetails): List<PurchaseRequest.PurchaseRequestWithExtras> {
        return mutableListOf<PurchaseRequest.PurchaseRequestWithExtras>().apply {
            product.subscriptionOfferDetails?.forEach { offer ->
                offer.pricingPhases.pricingPhaseList.forEach { phase ->
                    val typeString = when (phase.billingPeriod) {
                        "P6M" -> "6개월"
                        "P1Y" -> "1년"
                        else -> "(Unknown)"
                    }
                    val item = typeString + " 제거    " + phase.formattedPrice
                    add(PurchaseRequest.PurchaseRequestWithExtras(item, product, offer.offerToken))
                }
            }
        }
    }

    /**
     * Called by Play when the service connection is lost. Nothing here reconnects, so later
     * isReady checks fail until startConnection runs again.
     */
    override fun onBillingServiceDisconnected() {
        Logger.t { "billing service disconnected..." }
        state.value = BillingState.BillingConnected
    }

    /**
     * On OK it writes the same state as a successful purchase query. Otherwise the state gets a
     * short message plus a detail string. BILLING_UNAVAILABLE has its own message, and any other
     * code n gives "연결 실패 (code: n)".
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            Logger.t { "(onBillingSetupFinished) connected successfully" }
            state.value = BillingState.BillingDisconnected
        } else {
            Logger.i { "(onBillingSetupFinished) connection failed - ${result.debugMessage} (code: ${result.responseCode})" }
        val msg = when (result.responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "지원하지 않는 기기입니다"
            else -> "연결 실패 (code: ${result.responseCode})"
            }
            state.value = BillingState.BillingError(msg, "(onBillingSetupFinished) connection failed - ${result.debugMessage} (code: ${result.responseCode})")
        }
    }

    /**
     * Receives results of launched purchase flows. Only OK emits to purchaseEvents. The purchases
     * are only logged here; acknowledgement happens later when fetchAllPurchases maps them.
     */
    override fun onPurchasesUpdated(
        result: BillingResult, purchases: MutableList<Purchase>?,
    ) {
        Logger.t { "(onPurchasesUpdated) code: ${result.responseCode}, message: ${result.debugMessage}, size: ${purchases?.size}" }

        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                showMessage("결제 성공")
                // tryEmit never suspends. With no replay, the event is dropped when nobody is
                // collecting, and it is lost when a slow collector has already filled the single
                // buffer slot.
                purchaseEvents.tryEmit(Unit)
                purchases?.forEach { purchase ->
                    Logger.e { "--> (onPurchasesUpdated) $purchase" }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> showMessage("결제 취소")
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> showMessage("결제 거부")
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Logger.i { "(onPurchasesUpdated) (DE) ${result.debugMessage}" }
                showMessage("(결제 실패) code: ${result.responseCode}")
            }
            else -> showMessage("(결제 실패) code: ${result.responseCode}")
        }
    }

    // 구매 토큰으로 구매 확인(acknowledge)을 요청한다.
    fun acknowledgePurchaseToken(purchaseToken: String) {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

        // Fire-and-forget: the callback only logs the result, and nothing is retried on failure.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, ::acknowledgePurchase)
    }

    companion object {

        /**
         * Lives in the companion, so it needs no instance and can serve as the acknowledge
         * callback. It only logs.
         */
        fun acknowledgePurchase(result: BillingResult) {
            Logger.t { "(acknowledgePurchase) code: ${result.responseCode}, message: ${result.debugMessage}" }

            if (result.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                Logger.i { "(acknowledgePurchase) DEVELOPER_ERROR: ${result.debugMessage}" }
            }
        }
    }
}
