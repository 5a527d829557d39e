/*
 * Derives every text style and two sizes from one body size: 16 sp plus the font-size supplement.
 * Each style is a fixed offset from the body size, and its line height is 1.4 times its size plus
 * the line-height supplement. itemHeight and iconSize scale with the body size too, so the bottom
 * bar height in AppTheme.tokens grows with the font.
 */
package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles of the app. Sizes grow with the font-size supplement of the settings, line heights
 * with the line-height supplement. itemHeight and iconSize are in dp.
 */
@Immutable
data class AppTypography(
    val body: TextStyle,
    val bodySmall: TextStyle,
    val caption: TextStyle,
    val title: TextStyle,
    val titleMedium: TextStyle,
    val button: TextStyle,
    val itemHeight: Int,
    val iconSize: Int,
) {
    companion object {
        /**
         * With both supplements 0, body is 16 sp with a 22.4 sp line height, caption is 13 sp,
         * title is 17 sp bold, itemHeight is 48 and iconSize is 24.
         */
        fun create(fontSizeSupplement: Int = 0, lineHeightSupplement: Int = 0): AppTypography {
            val bodySize = 16 + fontSizeSupplement
            // The line-height supplement is added after the 1.4 factor, so a supplement of 2 on a
            // 16 sp style gives 24.4 sp.
            fun style(size: Int, weight: FontWeight = FontWeight.Normal) = TextStyle(
                fontSize = size.sp,
                fontWeight = weight,
                lineHeight = (size * 1.4f + lineHeightSupplement).sp,
            )
            return AppTypography(
                body = style(bodySize),
                bodySmall = style(bodySize - 2),
                caption = style(bodySize - 3),
                title = style(bodySize + 1, FontWeight.Bold),
                titleMedium = style(bodySize, FontWeight.Medium),
                button = style(bodySize - 1, FontWeight.Medium),
                itemHeight = bodySize * 3,
                iconSize = bodySize + 8,
            )
        }
    }
}
