package unnamed

import java.util.Locale

/** Formats counts for display with thousands separators. */
object NumberFormatter {
    /** 1234 gives "1,234". */
    fun parseNumber(value: Int): String = String.format(Locale.US, "%,d", value)
}
