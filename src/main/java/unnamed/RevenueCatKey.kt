package unnamed

/**
 * RevenueCat's public API key for this app. It is not in the source tree, and none is made here, so
 * configuring Purchases fails and EntitlementStateStore answers unpaid.
 */
fun revenueCatApiKey(): String = ""
