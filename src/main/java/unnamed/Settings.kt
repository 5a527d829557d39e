package unnamed

/**
 * One snapshot of the stored app settings, built positionally by SettingsRepository.
 */
data class Settings(
    val displayOrientation: DisplayOrientation,
    val useEdgeScreen: Boolean,
    val highlightSelectedFavorite: Boolean,
    val highlightSelectedArticle: Boolean,
    val useSplitPane: Boolean,
    val leftPaneWidth: Int,
    val showHasImage: Boolean,
    val downloadImagePolicy: DownloadImagePolicy,
    val saveImagePath: String,
    val useHistory: Boolean,
    val useInAppBrowser: Boolean,
    val useDoubleTapZoom: Boolean,
    val useSnapBackZoom: Boolean,
    val useOEmbed: Boolean,
    val useVideoAutoPlay: Boolean,
    val useVideoLoop: Boolean,
    val mediaMenuType: MediaMenuType,
    val colorSchemeId: String,
    val autoLightColorSchemeId: String,
    val autoDarkColorSchemeId: String,
    val useAutoColorScheme: Boolean,
    val fontSizeSupplement: Int,
    val lineHeightSupplement: Int,
    val showNickImage: NickImageMode,
    val autoLightShowNickImage: NickImageMode,
    val autoDarkShowNickImage: NickImageMode,
    val autoDarkDisableImageAutoDownload: Boolean,
    val checkedChangesVersionCode: Int,
    val recentSearchKeywords: List<String>,
    val pagerThreshold: Float,
) {
    /** With the automatic scheme on, the light or dark id follows the theme; otherwise the single id. */
    fun colorSchemeId(isDarkTheme: Boolean): String =
        when {
            !useAutoColorScheme -> colorSchemeId
            isDarkTheme -> autoDarkColorSchemeId
            else -> autoLightColorSchemeId
        }

    fun showNickImage(isDarkTheme: Boolean): NickImageMode =
        when {
            !useAutoColorScheme -> showNickImage
            isDarkTheme -> autoDarkShowNickImage
            else -> autoLightShowNickImage
        }

    /** Only the automatic dark scheme can turn image auto-download off. */
    fun preventImageAutoDownload(isDarkTheme: Boolean): Boolean =
        useAutoColorScheme && isDarkTheme && autoDarkDisableImageAutoDownload
}
