package unnamed

/**
 * How the media menu of an image is opened. Stored by [value]; an unknown value reads as BUTTON.
 */
enum class MediaMenuType(val value: Int) {
    SINGLE_TAP(0),
    LONG_TAP(1),
    BUTTON(2),
    ;

    companion object {
        fun fromValue(value: Int): MediaMenuType = entries.firstOrNull { it.value == value } ?: BUTTON
    }
}
