package unnamed

/**
 * App-wide state of the app view model: the settings, the premium entitlement (from the
 * FlowSource) and whether the platform is in dark mode (read again on every resume).
 */
data class MainUiState(
    val settings: Settings,
    val entitlement: EntitlementState,
    val isDarkMode: Boolean,
)
