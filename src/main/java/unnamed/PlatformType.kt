package unnamed

/** The kind of platform the app runs on. */
enum class PlatformType {
    Android,
    Ios,
    Desktop,
}
