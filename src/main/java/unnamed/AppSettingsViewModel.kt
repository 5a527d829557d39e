/*
 * Backs a settings screen by publishing one combined state of settings, a media-source read and
 * stored color schemes, and by turning each user action into a coroutine launched in
 * viewModelScope that calls one repository or manager method. Both state flows share their
 * upstream only while collected, and stop it five seconds after the last collector leaves. Results
 * of the write actions are not returned to the caller; they show up only through the flows that
 * feed schemeState. Backup, restore and scheme import catch and log exceptions, while the other
 * actions do not catch anything.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvolio.slrclub.core.model.AppColorScheme
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AppSettingsViewModel(
    private val mediaSource: MediaSourceReader,
    private val settingsRepository: SettingsRepository,
    private val textStore: TextStore,
    private val backupManager: BackupManager,
    private val restoreManager: RestoreManager,
    private val schemeRepository: SchemeRepository,
    private val exportService: ExportAppColorDefinitionUseCase,
    private val colorImporter: ColorFileReader,
    historyStore: LocalFileRepository2,
) : ViewModel() {

    /**
     * Each emission of observeFiles triggers a fresh mediaSource.read(), whose pair is unpacked
     * into Loaded; the cast widens the type to SyncStatus so that Initial is accepted as the
     * starting value of stateIn.
     */
    private val sourceState: StateFlow<SyncStatus> = historyStore.observeFiles()
        .map { mediaSource.read().let { (first, second) -> SyncStatus.Loaded(first, second) } as SyncStatus }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SyncStatus.Initial)

    /**
     * combine emits only once each of the three sources has emitted, so schemeState stays Initial
     * until settings and schemes arrive; because sourceState starts at Initial, the first Loaded
     * value can carry a cacheStatus that is still Initial.
     */
    val schemeState: StateFlow<UiState> = combine(
        settingsRepository.settingsFlow,
        sourceState,
        schemeRepository.observeSchemes()
    ) { settingsData, cacheStatus, themes ->
        UiState.Loaded(settingsData, cacheStatus, themes)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UiState.Initial)

    /**
     * Fire-and-forget, like every reset below: the call returns before the write finishes, and the
     * new value reaches the UI only when settingsFlow emits it.
     */
    fun resetSettings() {
        viewModelScope.launch { settingsRepository.resetSettings() }
    }

    fun clearHistory() {
        viewModelScope.launch { settingsRepository.clearRecentSearchKeywords() }
    }

    fun resetColorSchemes() {
        viewModelScope.launch { settingsRepository.resetColorSchemeIds() }
    }

    fun resetDisplayOrientation() {
        viewModelScope.launch { settingsRepository.resetDisplayOrientation() }
    }

    fun resetDownloadImagePolicy() {
        viewModelScope.launch { settingsRepository.resetDownloadImagePolicy() }
    }

    fun resetFontSize() {
        viewModelScope.launch { settingsRepository.resetFontSizeSupplement() }
    }

    fun resetLineHeight() {
        viewModelScope.launch { settingsRepository.resetLineHeightSupplement() }
    }

    fun resetMediaMenuType() {
        viewModelScope.launch { settingsRepository.resetMediaMenuType() }
    }

    fun resetAutoDarkImageDownload() {
        viewModelScope.launch { settingsRepository.resetAutoDarkDisableImageAutoDownload() }
    }

    fun resetPagerThreshold() {
        viewModelScope.launch { settingsRepository.resetPagerThreshold() }
    }

    fun resetNickImageMode() {
        viewModelScope.launch { settingsRepository.resetNickImageMode() }
    }

    fun resetAutoColorScheme() {
        viewModelScope.launch { settingsRepository.resetAutoColorScheme() }
    }

    /**
     * A failed export is only logged; no state changes, so the UI gets no error signal.
     */
    fun backupData(file: PlatformFile) {
        viewModelScope.launch {
            try {
                backupManager.exportBackup(file)
            } catch (e: Exception) {
                Logger.error("Data backup failed", e)
            }
        }
    }

    /**
     * As with backup, a failed restore is only logged and leaves schemeState untouched.
     */
    fun restoreData(file: PlatformFile) {
        viewModelScope.launch {
            try {
                restoreManager.restore(file)
            } catch (e: Exception) {
                Logger.error("Data restore failed", e)
            }
        }
    }

    /**
     * The value is stored as the auto-dark image auto-download setting, the same one that
     * resetAutoDarkImageDownload resets.
     */
    fun setAutoSaveEnabled(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setAutoDarkDisableImageAutoDownload(enabled)
        }
    }

    /**
     * The scheme id is stored for the given mode only, so each ColorSchemeMode keeps its own
     * selection.
     */
    fun applyPreset(mode: ColorSchemeMode, schemeId: String) {
        viewModelScope.launch {
            settingsRepository.setColorSchemeId(mode, schemeId)
        }
    }

    fun applyLayout(orientation: DisplayOrientation) {
        viewModelScope.launch {
            settingsRepository.setDisplayOrientation(orientation)
        }
    }

    fun applyFilter(policy: DownloadImagePolicy) {
        viewModelScope.launch {
            settingsRepository.setDownloadImagePolicy(policy)
        }
    }

    /**
     * The limit is stored as the font size supplement, which resetFontSize restores.
     */
    fun setLimit(limit: Int) {
        viewModelScope.launch {
            settingsRepository.setFontSizeSupplement(limit)
        }
    }

    /**
     * The offset is stored as the line height supplement.
     */
    fun setOffset(offset: Int) {
        viewModelScope.launch {
            settingsRepository.setLineHeightSupplement(offset)
        }
    }

    fun applySort(sort: MediaMenuType) {
        viewModelScope.launch {
            settingsRepository.setMediaMenuType(sort)
        }
    }

    /**
     * The scale is stored unchanged as the pager threshold; no range check is applied here.
     */
    fun setScale(scale: Float) {
        viewModelScope.launch {
            settingsRepository.setPagerThreshold(scale)
        }
    }

    /**
     * The nick image mode is stored per color scheme mode, as applyPreset does for scheme ids.
     */
    fun applyRule(mode: ColorSchemeMode, rule: NickImageMode) {
        viewModelScope.launch {
            settingsRepository.setNickImageMode(mode, rule)
        }
    }

    /**
     * The flag is stored as the auto color scheme setting.
     */
    fun setVisible(visible: Boolean) {
        viewModelScope.launch {
            settingsRepository.setAutoColorScheme(visible)
        }
    }

    fun toggleEdgeScreen() {
        viewModelScope.launch { settingsRepository.toggleEdgeScreen() }
    }

    fun toggleOembed() {
        viewModelScope.launch { settingsRepository.toggleOembed() }
    }

    fun toggleVideoAutoPlay() {
        viewModelScope.launch { settingsRepository.toggleVideoAutoPlay() }
    }

    fun toggleVideoLoop() {
        viewModelScope.launch { settingsRepository.toggleVideoLoop() }
    }

    fun toggleHistory() {
        viewModelScope.launch { settingsRepository.toggleHistory() }
    }

    fun toggleInAppBrowser() {
        viewModelScope.launch { settingsRepository.toggleInAppBrowser() }
    }

    fun applyDoubleTapZoomRule() {
        viewModelScope.launch { settingsRepository.applyDoubleTapZoomRule() }
    }

    fun toggleSnapBackZoom() {
        viewModelScope.launch { settingsRepository.toggleSnapBackZoom() }
    }

    // Schemes
    fun importScheme(file: PlatformFile) {
        viewModelScope.launch {
            try {
                // If reading the definition throws, control jumps to the catch block and
                // saveScheme is never reached.
                val colors = colorImporter.readDefinition(file)
                // The name drops only the last extension: "ocean.dark.json" becomes "ocean.dark",
                // and a name with no dot is kept whole; isSystemScheme false marks the scheme as
                // user-imported.
                val newScheme = AppColorScheme(
                    name = file.name.substringBeforeLast('.'),
                    colors = colors,
                    isSystemScheme = false
                )
                schemeRepository.saveScheme(newScheme)
            } catch (e: Exception) {
                Logger.error("Color scheme import failed", e)
            }
        }
    }

    fun exportScheme(file: PlatformFile, scheme: AppColorScheme) {
        viewModelScope.launch {
            // Only the colors are written, not the scheme name, and nothing catches a failure
            // here, unlike importScheme.
            exportService.exportToFile(file, scheme.colors)
        }
    }

    fun deleteScheme(scheme: AppColorScheme) {
        viewModelScope.launch {
            // Deletion goes by id, so any AppColorScheme carrying that id removes the stored
            // entry.
            schemeRepository.deleteScheme(scheme.id)
        }
    }

    /**
     * Suspends while the read runs on the IO dispatcher, and returns "Not found" when readText
     * yields null.
     */
    suspend fun loadStoredName() = withContext(Dispatchers.IO) {
        textStore.readText() ?: "Not found"
    }
}
