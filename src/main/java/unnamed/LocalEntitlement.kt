package unnamed

import androidx.compose.runtime.compositionLocalOf

/**
 * Whether the ads are removed, as the app view model's main state holds it (from the FlowSource);
 * the launcher provides it, and the app menu offers "remove ads" only while they are not.
 */
val LocalEntitlement = compositionLocalOf<EntitlementState> { EntitlementState.PremiumUnknown }
