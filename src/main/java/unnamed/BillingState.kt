package unnamed

/**
 * The Play Billing client's state as BillingManager publishes it. The names follow the first
 * commit's use: BillingManager sets BillingDisconnected once the client is set up (and after each
 * successful query), which PremiumBillingRepository answers with a fresh fetch; BillingConnected
 * (the start value, and after the service disconnects) and BillingError make it fall back to the
 * cached purchase state.
 */
sealed interface BillingState {
    data object BillingConnected : BillingState

    data object BillingLoading : BillingState

    data object BillingDisconnected : BillingState

    data class BillingError(val message: String, val detail: String) : BillingState
}
