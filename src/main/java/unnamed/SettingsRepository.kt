/*
 * Stores the app's settings as typed keys in a Preferences DataStore and reads them back as one
 * Settings value. Both read paths, the settingsFlow stream and getCurrentSettings, go through
 * buildSettings. It calls one private getter per key, and each getter falls back to a hard-coded
 * default when the key is absent or the snapshot is null. Writes go through dataStore.edit in
 * three ways: direct setters, toggles that flip the current value, and key removals that bring the
 * default back. Recent search keywords live as one JSON-encoded string list under a single key,
 * decoded and re-encoded on every change.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * json is used only to encode and decode the recent search keyword list. defaultImagePath is what
 * getSaveImagePath reports while SAVE_IMAGE_PATH is absent.
 */
class SettingsRepository(
    private val dataStore: DataStore<Preferences>,
    private val json: Json,
    private val defaultImagePath: String,
) {
    /**
     * Maps each DataStore emission to a freshly built Settings, so any edit made through this
     * class, including toggles and resets, re-emits the whole object.
     */
    val settingsFlow: Flow<Settings> =
        dataStore.data.map { preferences ->
            buildSettings(preferences)
        }

    suspend fun setNickImageMode(
        mode: ColorSchemeMode,
        value: NickImageMode,
    ) {
        // Each ColorSchemeMode has its own key, so the single scheme and the automatic light and
        // dark schemes keep separate nick image modes. Because the when is used as an expression,
        // a new enum constant will not compile until it gets a key here.
        val key =
            when (mode) {
                ColorSchemeMode.SINGLE -> SHOW_NICK_IMAGE
                ColorSchemeMode.AUTO_LIGHT -> AUTO_LIGHT_SHOW_NICK_IMAGE
                ColorSchemeMode.AUTO_DARK -> AUTO_DARK_SHOW_NICK_IMAGE
            }
        // Stores the enum's int value, which getShowNickImage and its two siblings turn back
        // through NickImageMode.fromValue.
        dataStore.edit { it[key] = value.value }
    }

    suspend fun setAutoColorScheme(value: Boolean) {
        dataStore.edit { it[USE_AUTO_COLOR_SCHEME] = value }
    }

    suspend fun addRecentSearchKeyword(keyword: String) {
        // The decode, the filter and the write all run inside one edit transform, so two
        // concurrent additions cannot overwrite each other's list. An exception thrown while
        // decoding leaves the stored string unchanged.
        dataStore.edit { preferences ->
            val rawValues =
                preferences[RECENT_SEARCH_KEYWORDS]
                    ?.let { json.decodeFromString(ListSerializer(String.serializer()), it) }
                    ?: listOf()
            // Keeps the list most-recent-first, without duplicates, and at most 30 long. For
            // example, stored ["a","b","c"] plus "b" becomes ["b","a","c"]. With 30 stored entries
            // and a new keyword, the last old entry drops out.
            val newValues =
                listOf(keyword).plus(
                    rawValues.filterNot { it == keyword }.take(29),
                )
            preferences[RECENT_SEARCH_KEYWORDS] = json.encodeToString(newValues)
        }
    }

    /**
     * Writes an encoded empty list rather than removing the key; getRecentSearchKeywords reports
     * an empty list in either case.
     */
    suspend fun clearRecentSearchKeywords() {
        dataStore.edit { preferences ->
            preferences[RECENT_SEARCH_KEYWORDS] = json.encodeToString(listOf<String>())
        }
    }

    suspend fun getCurrentSettings(): Settings {
        // Takes only the current snapshot instead of collecting. A null from firstOrNull still
        // yields a full Settings, because every getter falls back to its default.
        val preferences = dataStore.data.firstOrNull()
        return buildSettings(preferences)
    }

    suspend fun removeRecentSearchKeyword(keyword: String) {
        // Removes every entry equal to keyword. An unknown keyword rewrites the same list, and an
        // absent key is written as an encoded empty list.
        dataStore.edit { preferences ->
            val rawValues =
                preferences[RECENT_SEARCH_KEYWORDS]
                    ?.let { json.decodeFromString(ListSerializer(String.serializer()), it) }
                    ?: listOf()
            preferences[RECENT_SEARCH_KEYWORDS] =
                json.encodeToString(rawValues.filterNot { it == keyword })
        }
    }

    /**
     * Reads and writes inside one edit, so the flip is based on the value DataStore holds at that
     * moment. An absent key flips from the getter's default: HIGHLIGHT_SELECTED_FAVORITE absent
     * reads true and is stored as false.
     */
    private suspend fun toggleSetting(
        key: Preferences.Key<Boolean>,
        getter: (Preferences) -> Boolean,
    ) {
        dataStore.edit { preferences ->
            preferences[key] = !getter(preferences)
        }
    }

    suspend fun toggleHighlightSelectedArticle() {
        toggleSetting(HIGHLIGHT_SELECTED_ARTICLE, ::isHighlightSelectedArticle)
    }

    suspend fun toggleHighlightSelectedFavorite() {
        toggleSetting(HIGHLIGHT_SELECTED_FAVORITE, ::isHighlightSelectedFavorite)
    }

    suspend fun toggleShowHasImage() {
        // Same flip as toggleSetting, written inline; while the key is absent, the default true
        // becomes a stored false.
        dataStore.edit { it[SHOW_HAS_IMAGE] = !isShowHasImageEnabled(it) }
    }

    suspend fun toggleSplitPane() {
        dataStore.edit { it[USE_SPLIT_PANE] = !isSplitPaneEnabled(it) }
    }

    suspend fun applyDoubleTapZoomRule() {
        // The toggle and the follow-up write are two separate edits with a fresh read between
        // them. From defaults, double-tap goes false to true and snap-back is then written false.
        // When the toggle turns double-tap off, snap-back keeps whatever it held.
        toggleSetting(USE_DOUBLE_TAP_ZOOM, ::isDoubleTapZoomEnabled)
        // Snap-back zoom is switched off whenever double-tap zoom ends up enabled
        if (isDoubleTapZoomEnabled(dataStore.data.firstOrNull())) {
            dataStore.edit { it[USE_SNAP_BACK_ZOOM] = false }
        }
    }

    suspend fun toggleHistory() {
        toggleSetting(USE_HISTORY, ::isHistoryEnabled)
    }

    suspend fun toggleInAppBrowser() {
        toggleSetting(USE_IN_APP_BROWSER, ::isInAppBrowserEnabled)
    }

    suspend fun toggleOembed() {
        toggleSetting(USE_OEMBED, ::isOembedEnabled)
    }

    suspend fun toggleSnapBackZoom() {
        toggleSetting(USE_SNAP_BACK_ZOOM, ::isSnapBackZoomEnabled)
    }

    suspend fun toggleEdgeScreen() {
        toggleSetting(USE_EDGE_SCREEN, ::isEdgeScreenEnabled)
    }

    suspend fun toggleVideoAutoPlay() {
        toggleSetting(USE_VIDEO_AUTO_PLAY, ::isVideoAutoPlayEnabled)
    }

    suspend fun toggleVideoLoop() {
        toggleSetting(USE_VIDEO_LOOP, ::isVideoLoopEnabled)
    }

    suspend fun setAutoDarkDisableImageAutoDownload(value: Boolean) {
        dataStore.edit { it[AUTO_DARK_DISABLE_IMAGE_AUTO_DOWNLOAD] = value }
    }

    suspend fun setColorSchemeId(
        mode: ColorSchemeMode,
        id: String,
    ) {
        // Picks the key per mode as setNickImageMode does. The id is stored as given; while a key
        // is absent, the getters report "nord_light" for the single and auto-light schemes and
        // "nord_dark" for auto-dark.
        val key =
            when (mode) {
                ColorSchemeMode.SINGLE -> COLOR_SCHEME_ID
                ColorSchemeMode.AUTO_LIGHT -> AUTO_LIGHT_COLOR_SCHEME_ID
                ColorSchemeMode.AUTO_DARK -> AUTO_DARK_COLOR_SCHEME_ID
            }
        dataStore.edit { it[key] = id }
    }

    suspend fun setDisplayOrientation(value: DisplayOrientation) {
        // Enum-like settings are stored by their int value and read back through the matching
        // fromValue.
        dataStore.edit { it[DISPLAY_ORIENTATION] = value.value }
    }

    suspend fun setDownloadImagePolicy(policy: DownloadImagePolicy) {
        dataStore.edit { it[DOWNLOAD_IMAGE_POLICY] = policy.value }
    }

    suspend fun setFontSizeSupplement(value: Int) {
        // Stored as given; getFontSizeSupplement reports 0 while the key is absent, and
        // resetFontSizeSupplement brings that back.
        dataStore.edit { it[FONT_SIZE_SUPPLEMENT] = value }
    }

    suspend fun setLeftPaneWidth(value: Int) {
        dataStore.edit { it[LEFT_PANE_WIDTH] = value }
    }

    suspend fun setLineHeightSupplement(value: Int) {
        dataStore.edit { it[LINE_HEIGHT_SUPPLEMENT] = value }
    }

    suspend fun setMediaMenuType(value: MediaMenuType) {
        dataStore.edit { it[MEDIA_MENU_TYPE] = value.value }
    }

    suspend fun setPagerThreshold(value: Float) {
        // Stored as given; getPagerThreshold reports .3f while the key is absent.
        dataStore.edit { it[PAGER_THRESHOLD] = value }
    }

    suspend fun setCheckedChangesVersionCode(value: Int) {
        dataStore.edit { it[CHECKED_CHANGES_VERSION_CODE] = value }
    }

    /** Removes the keys, so each reads as its default again. */
    private suspend fun resetKeys(vararg keys: Preferences.Key<*>) {
        // All removals happen in one edit, so settingsFlow sees one change for a multi-key reset
        // rather than one per key.
        dataStore.edit { preferences -> keys.forEach { preferences.remove(it) } }
    }

    /** Every setting of this repository back to its default; the other stores' keys stay. */
    suspend fun resetSettings() {
        // Names all 30 keys of the companion, including the recent keywords and the checked
        // changes version code. A key added to the companion must also be added here, or it keeps
        // its value across a reset.
        resetKeys(
            DISPLAY_ORIENTATION, USE_EDGE_SCREEN, HIGHLIGHT_SELECTED_FAVORITE, HIGHLIGHT_SELECTED_ARTICLE,
            USE_SPLIT_PANE, LEFT_PANE_WIDTH, SHOW_HAS_IMAGE, RECENT_SEARCH_KEYWORDS, DOWNLOAD_IMAGE_POLICY,
            SAVE_IMAGE_PATH, USE_HISTORY, USE_IN_APP_BROWSER, USE_DOUBLE_TAP_ZOOM, USE_SNAP_BACK_ZOOM, USE_OEMBED,
            USE_VIDEO_AUTO_PLAY, USE_VIDEO_LOOP, MEDIA_MENU_TYPE, COLOR_SCHEME_ID, AUTO_LIGHT_COLOR_SCHEME_ID,
            AUTO_DARK_COLOR_SCHEME_ID, USE_AUTO_COLOR_SCHEME, FONT_SIZE_SUPPLEMENT, LINE_HEIGHT_SUPPLEMENT,
            PAGER_THRESHOLD, SHOW_NICK_IMAGE, AUTO_LIGHT_SHOW_NICK_IMAGE, AUTO_DARK_SHOW_NICK_IMAGE,
            AUTO_DARK_DISABLE_IMAGE_AUTO_DOWNLOAD, CHECKED_CHANGES_VERSION_CODE,
        )
    }

    /**
     * Clears all three scheme ids together, so the single, auto-light and auto-dark schemes return
     * to their defaults at once.
     */
    suspend fun resetColorSchemeIds() = resetKeys(COLOR_SCHEME_ID, AUTO_LIGHT_COLOR_SCHEME_ID, AUTO_DARK_COLOR_SCHEME_ID)

    suspend fun resetDisplayOrientation() = resetKeys(DISPLAY_ORIENTATION)

    suspend fun resetDownloadImagePolicy() = resetKeys(DOWNLOAD_IMAGE_POLICY)

    suspend fun resetFontSizeSupplement() = resetKeys(FONT_SIZE_SUPPLEMENT)

    suspend fun resetLineHeightSupplement() = resetKeys(LINE_HEIGHT_SUPPLEMENT)

    suspend fun resetMediaMenuType() = resetKeys(MEDIA_MENU_TYPE)

    suspend fun resetAutoDarkDisableImageAutoDownload() = resetKeys(AUTO_DARK_DISABLE_IMAGE_AUTO_DOWNLOAD)

    suspend fun resetPagerThreshold() = resetKeys(PAGER_THRESHOLD)

    /**
     * Clears the nick image mode for all three color scheme modes; each then reads as SHOW.
     */
    suspend fun resetNickImageMode() = resetKeys(SHOW_NICK_IMAGE, AUTO_LIGHT_SHOW_NICK_IMAGE, AUTO_DARK_SHOW_NICK_IMAGE)

    suspend fun resetAutoColorScheme() = resetKeys(USE_AUTO_COLOR_SCHEME)

    /**
     * Each getter takes a nullable snapshot so buildSettings can run on the null that firstOrNull
     * may return. The value after ?: is the default reported for an absent key, and toggles flip
     * from it.
     */
    private fun isHighlightSelectedArticle(preferences: Preferences?) = preferences?.get(HIGHLIGHT_SELECTED_ARTICLE) ?: false

    private fun isHighlightSelectedFavorite(preferences: Preferences?) = preferences?.get(HIGHLIGHT_SELECTED_FAVORITE) ?: true

    private fun isShowHasImageEnabled(preferences: Preferences?) = preferences?.get(SHOW_HAS_IMAGE) ?: true

    private fun isSplitPaneEnabled(preferences: Preferences?) = preferences?.get(USE_SPLIT_PANE) ?: true

    /**
     * Defaults to false while snap-back zoom defaults to true, so a first applyDoubleTapZoomRule
     * on a fresh store leaves double-tap true and snap-back false.
     */
    private fun isDoubleTapZoomEnabled(preferences: Preferences?) = preferences?.get(USE_DOUBLE_TAP_ZOOM) ?: false

    private fun isHistoryEnabled(preferences: Preferences?) = preferences?.get(USE_HISTORY) ?: true

    private fun isInAppBrowserEnabled(preferences: Preferences?) = preferences?.get(USE_IN_APP_BROWSER) ?: false

    private fun isOembedEnabled(preferences: Preferences?) = preferences?.get(USE_OEMBED) ?: true

    private fun isSnapBackZoomEnabled(preferences: Preferences?) = preferences?.get(USE_SNAP_BACK_ZOOM) ?: true

    private fun isEdgeScreenEnabled(preferences: Preferences?) = preferences?.get(USE_EDGE_SCREEN) ?: true

    private fun isVideoAutoPlayEnabled(preferences: Preferences?) = preferences?.get(USE_VIDEO_AUTO_PLAY) ?: true

    private fun isVideoLoopEnabled(preferences: Preferences?) = preferences?.get(USE_VIDEO_LOOP) ?: true

    private fun isAutoColorSchemeEnabled(preferences: Preferences?) = preferences?.get(USE_AUTO_COLOR_SCHEME) ?: true

    private fun isAutoDarkDisableImageAutoDownload(preferences: Preferences?) =
        preferences?.get(AUTO_DARK_DISABLE_IMAGE_AUTO_DOWNLOAD) ?: false

    /**
     * The auto-dark scheme defaults to "nord_dark"; the auto-light and single schemes both default
     * to "nord_light".
     */
    private fun getAutoDarkColorSchemeId(preferences: Preferences?) = preferences?.get(AUTO_DARK_COLOR_SCHEME_ID) ?: "nord_dark"

    private fun getAutoLightColorSchemeId(preferences: Preferences?) = preferences?.get(AUTO_LIGHT_COLOR_SCHEME_ID) ?: "nord_light"

    private fun getColorSchemeId(preferences: Preferences?) = preferences?.get(COLOR_SCHEME_ID) ?: "nord_light"

    /**
     * An absent key gives SHOW directly; only a stored int goes through NickImageMode.fromValue.
     */
    private fun getAutoDarkShowNickImage(preferences: Preferences?) =
        preferences?.get(AUTO_DARK_SHOW_NICK_IMAGE)?.let { NickImageMode.fromValue(it) }
            ?: NickImageMode.SHOW

    private fun getAutoLightShowNickImage(preferences: Preferences?) =
        preferences?.get(AUTO_LIGHT_SHOW_NICK_IMAGE)?.let { NickImageMode.fromValue(it) }
            ?: NickImageMode.SHOW

    private fun getShowNickImage(preferences: Preferences?) =
        preferences?.get(SHOW_NICK_IMAGE)?.let { NickImageMode.fromValue(it) }
            ?: NickImageMode.SHOW

    /**
     * An absent key is replaced by System's value before fromValue runs, so the default also goes
     * through the conversion. The download policy and media menu getters below work the same way.
     */
    private fun getDisplayOrientation(preferences: Preferences?) =
        DisplayOrientation.fromValue(
            preferences?.get(DISPLAY_ORIENTATION) ?: DisplayOrientation.System.value,
        )

    private fun getDownloadImagePolicy(preferences: Preferences?) =
        DownloadImagePolicy.fromValue(
            preferences?.get(DOWNLOAD_IMAGE_POLICY) ?: DownloadImagePolicy.ONLY_WIFI.value,
        )

    /**
     * Falls back to the constructor's defaultImagePath rather than a constant, so the default is
     * chosen by whoever builds this repository.
     */
    private fun getSaveImagePath(preferences: Preferences?) = preferences?.get(SAVE_IMAGE_PATH) ?: defaultImagePath

    private fun getFontSizeSupplement(preferences: Preferences?) = preferences?.get(FONT_SIZE_SUPPLEMENT) ?: 0

    private fun getLeftPaneWidth(preferences: Preferences?) = preferences?.get(LEFT_PANE_WIDTH) ?: 360

    private fun getLineHeightSupplement(preferences: Preferences?) = preferences?.get(LINE_HEIGHT_SUPPLEMENT) ?: 10

    private fun getMediaMenuType(preferences: Preferences?) =
        MediaMenuType.fromValue(
            preferences?.get(MEDIA_MENU_TYPE) ?: MediaMenuType.BUTTON.value,
        )

    private fun getPagerThreshold(preferences: Preferences?) = preferences?.get(PAGER_THRESHOLD) ?: .3f

    private fun getCheckedChangesVersionCode(preferences: Preferences?) = preferences?.get(CHECKED_CHANGES_VERSION_CODE) ?: 0

    /**
     * Decodes the JSON list on every call, which means once per settingsFlow emission; an absent
     * key gives an empty list.
     */
    private fun getRecentSearchKeywords(preferences: Preferences?) =
        preferences?.get(RECENT_SEARCH_KEYWORDS)?.let {
            json.decodeFromString(ListSerializer(String.serializer()), it)
        } ?: listOf()

    /**
     * Calls every getter against the same snapshot, so the returned Settings reflects a single
     * state of the store.
     */
    private fun buildSettings(preferences: Preferences?): Settings {
        val displayOrientation = getDisplayOrientation(preferences)
        val useEdgeScreen = isEdgeScreenEnabled(preferences)
        val isHighlightSelectedFavoriteEnabled = isHighlightSelectedFavorite(preferences)
        val isHighlightSelectedArticle = isHighlightSelectedArticle(preferences)
        val isSplitPaneEnabled = isSplitPaneEnabled(preferences)
        val leftPaneWidth = getLeftPaneWidth(preferences)
        val isShowHasImageEnabled = isShowHasImageEnabled(preferences)
        val downloadImagePolicy = getDownloadImagePolicy(preferences)
        val saveImagePath = getSaveImagePath(preferences)
        val isHistoryEnabled = isHistoryEnabled(preferences)
        val isInAppBrowserEnabled = isInAppBrowserEnabled(preferences)
        val isDoubleTapZoomEnabled = isDoubleTapZoomEnabled(preferences)
        val isSnapBackZoomEnabled = isSnapBackZoomEnabled(preferences)
        val isOembedEnabled = isOembedEnabled(preferences)
        val isVideoAutoPlayEnabled = isVideoAutoPlayEnabled(preferences)
        val isVideoLoopEnabled = isVideoLoopEnabled(preferences)
        val mediaMenuType = getMediaMenuType(preferences)
        val colorSchemeId = getColorSchemeId(preferences)
        val autoLightColorSchemeId = getAutoLightColorSchemeId(preferences)
        val autoDarkColorSchemeId = getAutoDarkColorSchemeId(preferences)
        val isAutoColorSchemeEnabled = isAutoColorSchemeEnabled(preferences)
        val fontSizeSupplement = getFontSizeSupplement(preferences)
        val lineHeightSupplement = getLineHeightSupplement(preferences)
        val pagerThreshold = getPagerThreshold(preferences)
        val showNickImage = getShowNickImage(preferences)
        val autoLightShowNickImage = getAutoLightShowNickImage(preferences)
        val autoDarkShowNickImage = getAutoDarkShowNickImage(preferences)
        val isAutoDarkDisableImageAutoDownload = isAutoDarkDisableImageAutoDownload(preferences)
        val checkedChangesVersionCode = getCheckedChangesVersionCode(preferences)
        val recentSearchKeywords = getRecentSearchKeywords(preferences)
        // Arguments are positional, so their order must match the Settings constructor exactly.
        // Many neighbours share a type, such as the Boolean flags or the three scheme id strings,
        // and swapping two of them would still compile. pagerThreshold is read earlier but passed
        // last.
        return Settings(
            displayOrientation,
            useEdgeScreen,
            isHighlightSelectedFavoriteEnabled,
            isHighlightSelectedArticle,
            isSplitPaneEnabled,
            leftPaneWidth,
            isShowHasImageEnabled,
            downloadImagePolicy,
            saveImagePath,
            isHistoryEnabled,
            isInAppBrowserEnabled,
            isDoubleTapZoomEnabled,
            isSnapBackZoomEnabled,
            isOembedEnabled,
            isVideoAutoPlayEnabled,
            isVideoLoopEnabled,
            mediaMenuType,
            colorSchemeId,
            autoLightColorSchemeId,
            autoDarkColorSchemeId,
            isAutoColorSchemeEnabled,
            fontSizeSupplement,
            lineHeightSupplement,
            showNickImage,
            autoLightShowNickImage,
            autoDarkShowNickImage,
            isAutoDarkDisableImageAutoDownload,
            checkedChangesVersionCode,
            recentSearchKeywords,
            pagerThreshold,
        )
    }

    /**
     * The strings given to each key factory are the names persisted in the DataStore file.
     * Renaming one makes previously stored values unreachable, and the setting reads as its
     * default.
     */
    companion object {
        private val DISPLAY_ORIENTATION = intPreferencesKey("display_orientation")
        private val USE_EDGE_SCREEN = booleanPreferencesKey("use_edge_screen")
        private val HIGHLIGHT_SELECTED_FAVORITE =
            booleanPreferencesKey("highlight_selected_favorite")
        private val HIGHLIGHT_SELECTED_ARTICLE = booleanPreferencesKey("highlight_selected_article")

        // Split
        private val USE_SPLIT_PANE = booleanPreferencesKey("use_split_pane")
        private val LEFT_PANE_WIDTH = intPreferencesKey("left_pane_width")

        private val SHOW_HAS_IMAGE = booleanPreferencesKey("show_has_image")
        /**
         * Holds a JSON-encoded list in a plain string key; a string set key would keep neither
         * order nor duplicates-by-position, and this list depends on its most-recent-first order.
         */
        private val RECENT_SEARCH_KEYWORDS = stringPreferencesKey("recent_search_keywords")

        // Image
        private val DOWNLOAD_IMAGE_POLICY = intPreferencesKey("download_image_policy")
        private val SAVE_IMAGE_PATH = stringPreferencesKey("save_image_path")

        private val USE_HISTORY = booleanPreferencesKey("use_history")
        private val USE_IN_APP_BROWSER = booleanPreferencesKey("use_in_app_browser")
        private val USE_DOUBLE_TAP_ZOOM = booleanPreferencesKey("use_double_tap_zoom")
        private val USE_SNAP_BACK_ZOOM = booleanPreferencesKey("use_snap_back_zoom")
        private val USE_OEMBED = booleanPreferencesKey("use_oembed")
        private val USE_VIDEO_AUTO_PLAY = booleanPreferencesKey("use_video_auto_play")
        private val USE_VIDEO_LOOP = booleanPreferencesKey("use_video_loop")
        private val MEDIA_MENU_TYPE = intPreferencesKey("media_menu_type")

        // Appearance
        private val COLOR_SCHEME_ID = stringPreferencesKey("color_scheme_id")
        private val AUTO_LIGHT_COLOR_SCHEME_ID = stringPreferencesKey("auto_light_color_scheme_id")
        private val AUTO_DARK_COLOR_SCHEME_ID = stringPreferencesKey("auto_dark_color_scheme_id")
        private val USE_AUTO_COLOR_SCHEME = booleanPreferencesKey("use_auto_color_scheme")
        private val FONT_SIZE_SUPPLEMENT = intPreferencesKey("font_size_supplement")
        private val LINE_HEIGHT_SUPPLEMENT = intPreferencesKey("line_height_supplement")
        private val PAGER_THRESHOLD = floatPreferencesKey("pager_threshold")

        /**
         * Stored as ints because NickImageMode is written through its value field and read back
         * with fromValue.
         */
        private val SHOW_NICK_IMAGE = intPreferencesKey("show_nick_image")
        private val AUTO_LIGHT_SHOW_NICK_IMAGE = intPreferencesKey("auto_light_show_nick_image")
        private val AUTO_DARK_SHOW_NICK_IMAGE = intPreferencesKey("auto_dark_show_nick_image")
        private val AUTO_DARK_DISABLE_IMAGE_AUTO_DOWNLOAD =
            booleanPreferencesKey("auto_dark_disable_image_auto_download")
        private val CHECKED_CHANGES_VERSION_CODE = intPreferencesKey("checked_changes_version_code")
    }
}
