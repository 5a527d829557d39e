package unnamed

/**
 * Stored by [value]; an unknown value reads as ONLY_WIFI.
 */
enum class DownloadImagePolicy(val value: Int) {
    ONLY_WIFI(0),
    ALWAYS(1),
    NEVER(2),
    ;

    companion object {
        fun fromValue(value: Int): DownloadImagePolicy = entries.firstOrNull { it.value == value } ?: ONLY_WIFI
    }
}
