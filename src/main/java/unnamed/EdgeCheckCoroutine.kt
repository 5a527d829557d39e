package unnamed

suspend fun edgeCheck(
    totalWidth: Int,
    width: Int,
    host: ScreenStackViewModel,
) {
    // Widths within a tenth of either edge close the split pane instead of resizing it
    val margin = totalWidth / 10

    // Integer division: totalWidth 1080 gives margin 108, so widths 108..972 resize. Below
    // totalWidth 10 the margin is 0.
    if (width >= margin && width <= totalWidth - margin) {
        host.settingsRepository.setLeftPaneWidth(width)
    } else {
        host.settingsRepository.toggleSplitPane()
    }
}
