package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

/** Saves media to the gallery (SaveFileObserver of the Activity); null where the Activity has none. */
val LocalFileSaver = staticCompositionLocalOf<SaveFileObserver?> { null }
