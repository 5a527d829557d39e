package unnamed

/**
 * Stored by [value]; an unknown value reads as System.
 */
enum class DisplayOrientation(val value: Int) {
    System(0),
    Portrait(1),
    Landscape(2),
    ;

    companion object {
        fun fromValue(value: Int): DisplayOrientation = entries.firstOrNull { it.value == value } ?: System
    }
}
