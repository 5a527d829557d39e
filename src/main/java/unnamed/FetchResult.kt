package unnamed

/**
 * What the remove-ads screen shows: loading, the products on offer with the purchases owned, or a
 * failure with its message, billing response code and detail.
 */
sealed interface FetchResult {
    data object FetchLoading : FetchResult

    data class FetchSuccess(
        val products: List<ProductInfo>,
        val purchases: List<PurchaseInfo>,
    ) : FetchResult

    data class FetchFailure(
        val message: String,
        val responseCode: Int?,
        val stackTrace: String?,
    ) : FetchResult
}
