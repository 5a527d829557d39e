/*
 * Builds the app UI state from stored settings, choosing the color scheme and the theme-dependent
 * options by whether the dark theme is active.
 */
package unnamed

import com.torvolio.slrclub.core.model.AppColorScheme

object ThemeStateCombiner {
    suspend fun resolveState(
        settings: Settings,
        customColorSchemes: List<AppColorScheme>,
        isDarkTheme: Boolean,
    ): AppUiState {
        val currentSchemeId = settings.colorSchemeId(isDarkTheme)
        // Built-in schemes are searched before custom ones, so a custom scheme that reuses a
        // built-in id is never chosen, and an id found in neither falls back to the first built-in
        // scheme.
        val colorScheme =
            AppColorSchemes.ALL_SCHEMES.find { it.id == currentSchemeId }
                ?: customColorSchemes.find { it.id == currentSchemeId }
                ?: AppColorSchemes.ALL_SCHEMES.first()
        // Arguments are positional, so their order must match AppUiState's constructor.
        return AppUiState(
            settings.useEdgeScreen,
            settings.highlightSelectedFavorite,
            settings.highlightSelectedArticle,
            settings.useSplitPane,
            settings.leftPaneWidth,
            settings.displayOrientation,
            settings.useInAppBrowser,
            settings.preventImageAutoDownload(isDarkTheme),
            colorScheme.colors,
            settings.showNickImage(isDarkTheme),
            settings.useDoubleTapZoom,
            settings.useOEmbed,
            settings.useVideoAutoPlay,
            settings.useVideoLoop,
            settings.mediaMenuType,
            settings.useSnapBackZoom,
            settings.fontSizeSupplement,
            settings.lineHeightSupplement,
            settings.pagerThreshold,
        )
    }
}
