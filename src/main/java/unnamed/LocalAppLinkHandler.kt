package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

/** Opens links of other apps for the composition; the launcher Activity provides it. */
val LocalAppLinkHandler = staticCompositionLocalOf<AppLinkHandler> {
    error("LocalAppLinkHandler is not provided")
}
