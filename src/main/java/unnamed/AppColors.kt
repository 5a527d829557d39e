/*
 * Turns a colour-scheme definition made of hex strings into the fixed palette the screens draw
 * with. from parses background and text first and uses them as the fallbacks for every other
 * entry, so a definition that has only those two still gives a full palette. surface, outline,
 * divider and textPrimary all share the text colour, and primary and accent share the control
 * colour. parse reads eight digits as ARGB and six as opaque RGB.
 */
package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.torvolio.slrclub.core.model.AppColorDefinition

/**
 * The colours the screens draw with, read from the current colour scheme's definition
 * (#AARRGGBB strings). A missing or unreadable value falls back to the given colour.
 */
@Immutable
data class AppColors(
    @get:JvmName("getBackground") val background: Color,
    @get:JvmName("getOnSurface") val onSurface: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    val primary: Color,
    val accent: Color,
    val outline: Color,
    val divider: Color,
    val text: Color,
    @get:JvmName("getTextPrimary") val textPrimary: Color,
    val memoText: Color,
    val memoBorder: Color,
    val likeColor: Color,
    val dislikeColor: Color,
) {
    companion object {
        fun from(definition: AppColorDefinition): AppColors {
            val background = parse(definition.background, Color.White)
            val text = parse(definition.text, Color.Black)
            // control falls back to the parsed text colour, not a fixed colour. Without a control
            // entry, primary and accent therefore follow the text.
            val control = parse(definition.control, text)
            return AppColors(
                background = background,
                onSurface = text,
                surface = text,
                surfaceVariant = parse(definition.messageBackground, background),
                onSurfaceVariant = parse(definition.messageText, text),
                primary = control,
                accent = control,
                outline = text,
                divider = text,
                text = text,
                textPrimary = text,
                memoText = parse(definition.userMemoText, text),
                memoBorder = parse(definition.userMemoBackground, text),
                likeColor = parse(definition.likeCountText, text),
                dislikeColor = parse(definition.dislikeCountText, text),
            )
        }

        // "#AARRGGBB" or "#RRGGBB" (opaque)
        private fun parse(hex: String?, fallback: Color): Color {
            // A null string returns the fallback. Surrounding whitespace and one leading '#' are
            // removed before the digits are read.
            val digits = hex?.trim()?.removePrefix("#") ?: return fallback
            // Any character that is not a hex digit makes toLongOrNull return null, which gives
            // the fallback.
            val value = digits.toLongOrNull(16) ?: return fallback
            return when (digits.length) {
                // Eight digits carry their own alpha, so "#80FF0000" gives red at about half
                // opacity.
                8 -> Color(value)
                // Six digits get alpha 0xFF ORed in, so "#336699" becomes 0xFF336699. Any other
                // length, such as "#FFF", uses the fallback.
                6 -> Color(0xFF000000L or value)
                else -> fallback
            }
        }
    }
}
