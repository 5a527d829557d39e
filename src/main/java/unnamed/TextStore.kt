package unnamed

import android.content.Context

/**
 * A text bundled with the app as an asset (the changelog the settings screen shows). readText gives
 * null when the asset is missing or can't be read.
 */
class TextStore(
    private val context: Context,
    private val assetName: String,
) {
    fun readText(): String? =
        runCatching { context.assets.open(assetName).use { it.readBytes().decodeToString() } }.getOrNull()
}
