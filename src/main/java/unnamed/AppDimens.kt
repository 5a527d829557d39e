package unnamed

import androidx.compose.runtime.Immutable

/** Window dimensions in pixels. */
@Immutable
data class AppDimens(
    val screenHeight: Int,
)
