package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

/** The platform hooks (AndroidPlatform on Android) for the composition; the launcher Activity provides them. */
val LocalPlatformActions = staticCompositionLocalOf<LinkCache> {
    error("LocalPlatformActions is not provided")
}
