package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Checks and reads the colour strings of an AppColorDefinition: "#AARRGGBB" or "#RRGGBB", the '#'
 * optional. Only the colours that may be translucent (withAlpha) may also be absent (null).
 */
object ColorValidator {
    private val hexPattern = Regex("^#?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$")

    fun isValid(value: String?, withAlpha: Boolean): Boolean =
        if (value == null) withAlpha else hexPattern.matches(value.trim())

    /** The colour of a valid value; an absent or invalid one shows as transparent. */
    fun toColor(value: String?, withAlpha: Boolean): Color {
        if (value == null || !isValid(value, withAlpha)) return Color.Transparent
        val digits = value.trim().removePrefix("#")
        val argb = digits.toLong(16)
        return if (digits.length == 6) Color(0xFF000000L or argb) else Color(argb)
    }
}
