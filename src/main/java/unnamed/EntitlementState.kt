package unnamed

/** Whether the ads are removed: not known yet, or known (isActive true when the purchase is active). */
sealed interface EntitlementState {
    data object PremiumUnknown : EntitlementState

    data class PremiumTrue(val isActive: Boolean) : EntitlementState
}
