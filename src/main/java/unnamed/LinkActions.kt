package unnamed

/**
 * What the screens do with a link and with images, decided once by the shell: openLink(pageIndex,
 * url) routes a link, autoLoadImages() tells whether images load without a tap.
 */
class LinkActions(
    val openLink: (Int, String) -> Unit,
    val autoLoadImages: () -> Boolean,
)
