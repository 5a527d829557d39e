package unnamed

/**
 * Stored by [value]; an unknown value reads as SHOW.
 */
enum class NickImageMode(val value: Int) {
    SHOW(0),
    HIDE(1),
    ;

    companion object {
        fun fromValue(value: Int): NickImageMode = entries.firstOrNull { it.value == value } ?: SHOW
    }
}
