package unnamed

/**
 * Which stored colour scheme and nick image setting a change applies to.
 */
enum class ColorSchemeMode {
    SINGLE,
    AUTO_LIGHT,
    AUTO_DARK,
}
