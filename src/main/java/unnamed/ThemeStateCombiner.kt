package unnamed

import com.torvolio.slrclub.core.model.AppColorScheme

object ThemeStateCombiner {
    suspend fun resolveState(
        settings: Clip,
        customColorSchemes: List<AppColorScheme>,
        isDarkTheme: Boolean,
    ): AppUiState {
        // Each setting has a dark and a light variant, picked by isDarkTheme.
        val currentSchemeId = settings.colorSchemeId(isDarkTheme)
        // Built-in schemes are searched before custom ones, so a shared id resolves to the
        // built-in. An unknown id falls back to the first built-in scheme, which must exist or
        // first() throws.
        val colorScheme =
            AppColorSchemes.allSchemes.find { it.id == currentSchemeId }
                ?: customColorSchemes.find { it.id == currentSchemeId }
                ?: AppColorSchemes.allSchemes.first()
        // The other fields are copied from settings unchanged.
        return AppUiState(
            transparentStatusBar = settings.transparentStatusBar,
            highlightSelectedFavorite = settings.highlightSelectedFavorite,
            highlightSelectedArticle = settings.highlightSelectedArticle,
            isSplitPane = settings.isSplitPane,
            splitPaneWidth = settings.splitPaneWidth,
            displayOrientation = settings.displayOrientation,
            isCustomTabsEnabled = settings.isCustomTabsEnabled,
            nickMode = settings.nickMode(isDarkTheme),
            currentScheme = colorScheme.colors,
            isNickImageVisible = settings.nickImageMode(isDarkTheme),
            preventsImageAutoDownload = settings.preventsImageAutoDownload,
            isPageRefreshable = settings.isPageRefreshable,
            isZoomRemovable = settings.isZoomRemovable,
            imageFloatingDraggable = settings.imageFloatingDraggable,
            floatingThreshold = settings.floatingThreshold,
            isZoomable = settings.isZoomable,
            swipeThreshold = settings.swipeThreshold,
            fontSizePercent = settings.fontSizePercent,
            fontLineSpacingPercent = settings.fontLineSpacingPercent,
        )
    }
}
