/*
 * Shows the app's settings as a scrollable dialog panel and routes every user choice either to
 * AppSettingsViewModel or out to the host through callbacks. AppSettingsScreen collects the view
 * model's scheme state and unwraps it into a nullable cache status and settings object. It binds
 * each SettingList callback to a view model method, a file launcher or a host lambda. SettingList
 * draws all sections from those nullable values, so it can render before loading finishes, and
 * keeps only two pieces of local state: whether the license dialog is open and whether a restart
 * notice is due. LicenseScreen and LicenseItem render the open source license list inside that
 * dialog.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torvolio.slrclub.core.model.AppPopup
import io.github.vinceglb.filekit.dialogs.FileKitDialogSettings
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.dialogs.compose.rememberFileSaverLauncher
import kotlinx.coroutines.launch
import unnamed.SlrComponents.defaultDivider as SettingDivider
import unnamed.SlrComponents.textActionButton as ActionButton
import unnamed.SlrComponents.textButton as BottomTextButton

/**
 * Hosts the settings list and a close button inside a height-capped container. Toggle callbacks
 * call argument-free view model methods, so the view model works out each new value from its own
 * copy of the settings. Choice callbacks pass the selected enum or float through unchanged. Backup
 * and restore go through platform file dialogs rather than touching files here.
 */
@Composable
fun AppSettingsScreen(
    viewModel: AppSettingsViewModel,
    openUrl: (String) -> Unit,
    onClearCache: () -> Unit,
    onShowDialog: (AppPopup) -> Unit,
    onAppAction: (AppEvent) -> Unit,
    onClose: () -> Unit,
) {
    // Only the Loaded state carries cache status and settings. Every other state passes null
    // down, so the list shows its placeholder values.
    val uiState by viewModel.schemeState.collectAsState()
    // The picker is limited to json files, and its result arrives asynchronously after the system
    // dialog closes.
    val restoreLauncher = rememberFilePickerLauncher(type = FileKitType.File("json")) { file ->
        if (file != null) {
            // Reached only for a picked file. Dismissing the picker yields null, so nothing is
            // restored.
            viewModel.restoreData(file)
        }
    }
    // Save dialog for the backup. The suggested name and the json extension are supplied at launch
    // time in onBackup below, not here.
    val backupLauncher = rememberFileSaverLauncher(dialogSettings = FileKitDialogSettings.createDefault()) { file ->
        if (file != null) {
            // Runs only once the user confirms a location. Cancelling yields null and skips the
            // backup.
            viewModel.backupData(file)
        }
    }

    // The 640dp cap bounds the whole panel. Because SettingList takes weight(1f), the list shrinks
    // and scrolls while the close button row below keeps its own height.
    Column(
        modifier = Modifier
            .dialogContainer()
            .heightIn(max = 640.dp),
    ) {
        // Created in this scope and handed down, so the screen owns the list's scroll position. It
        // survives recompositions of SettingList but resets when the screen leaves composition.
        val scrollState = rememberScrollState()
        // Both nullable arguments come from the same safe cast, so both are null whenever the
        // state is not Loaded. Each backup press builds a fresh suggested name: backup_ followed
        // by the value currentTimestamp() returns at that moment, with the json extension passed
        // separately.
        SettingList(
            cacheStatus = (uiState as? UiState.Loaded)?.cacheStatus,
            settings = (uiState as? UiState.Loaded)?.settings,
            openUrl = openUrl,
            scrollState = scrollState,
            onClearCache = onClearCache,
            onImageDownloadPolicyChange = { policy -> viewModel.applyFilter(policy) },
            onOrientationChange = { orientation -> viewModel.applyLayout(orientation) },
            onToggleTransparentStatusBar = { viewModel.toggleEdgeScreen() },
            onToggleTwitterPreview = { viewModel.toggleOembed() },
            onToggleVideoAutoPlay = { viewModel.toggleVideoAutoPlay() },
            onToggleVideoLoop = { viewModel.toggleVideoLoop() },
            // The list never calls this one, and the view model has no member for it.
            onExtraSettingChange = {},
            onBackup = { backupLauncher.launch(suggestedName = "backup_" + currentTimestamp(), extension = "json") },
            onRestore = { restoreLauncher.launch() },
            onToggleVisitHistory = { viewModel.toggleHistory() },
            onToggleInAppBrowser = { viewModel.toggleInAppBrowser() },
            onImageMenuTriggerChange = { trigger -> viewModel.applySort(trigger) },
            onToggleDoubleTapZoom = { viewModel.applyDoubleTapZoomRule() },
            onToggleSnapBackZoom = { viewModel.toggleSnapBackZoom() },
            onPageSwipeSensitivityChange = { sensitivity -> viewModel.setScale(sensitivity) },
            loadChangelog = { AppPopup.Message("\ubcc0\uacbd\uc0ac\ud56d", viewModel.loadStoredName()) },
            onShowDialog = onShowDialog,
            onAppAction = onAppAction,
            modifier = Modifier.weight(1f),
        )
        // Comes after the weighted list, so it is always laid out at its wrapped height and stays
        // visible however long the list is.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Calls onClose directly. The same callback also handles system back below.
            BottomTextButton("\ub2eb\uae30", onClick = onClose)
        }
        // Adds bottom space equal to the navigation bar inset so the button is not drawn under it.
        Spacer(modifier = Modifier.navigationBarsPadding())
    }

    // Intercepts system back while this screen is composed and routes it to onClose instead of the
    // default back behaviour.
    BackHandler { onClose() }
}

/**
 * Renders every setting from a possibly null Settings. A null value shows placeholders instead
 * of hiding rows, except for the rows that use let blocks.
 */
@Composable
fun SettingList(
    cacheStatus: SyncStatus?,
    settings: Settings?,
    openUrl: (String) -> Unit,
    scrollState: ScrollState,
    onClearCache: () -> Unit,
    onImageDownloadPolicyChange: (DownloadImagePolicy) -> Unit,
    onOrientationChange: (DisplayOrientation) -> Unit,
    onToggleTransparentStatusBar: () -> Unit,
    onToggleTwitterPreview: () -> Unit,
    onToggleVideoAutoPlay: () -> Unit,
    onToggleVideoLoop: () -> Unit,
    // Accepted but not shown in this list
    onExtraSettingChange: () -> Unit,
    onBackup: () -> Unit,
    onRestore: () -> Unit,
    onToggleVisitHistory: () -> Unit,
    onToggleInAppBrowser: () -> Unit,
    onImageMenuTriggerChange: (MediaMenuType) -> Unit,
    onToggleDoubleTapZoom: () -> Unit,
    onToggleSnapBackZoom: () -> Unit,
    onPageSwipeSensitivityChange: (Float) -> Unit,
    loadChangelog: suspend () -> AppPopup,
    onShowDialog: (AppPopup) -> Unit,
    onAppAction: (AppEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A Loaded status shows the file count and the formatted size. Initial, a null status (state
    // not yet Loaded) and any other status all show "...".
    val cacheText = if (cacheStatus == SyncStatus.Initial) {
        "..."
    } else if (cacheStatus is SyncStatus.Loaded) {
        "${cacheStatus.count}\uac1c \ud30c\uc77c (${formatFileSize(cacheStatus.size)})"
    } else {
        "..."
    }
    // Tied to this composable's lifetime. A changelog load still running when the list leaves
    // composition is cancelled, and its popup is never shown.
    val scope = rememberCoroutineScope()
    // Held with remember rather than rememberSaveable, so it is not kept across configuration
    // changes.
    var showLicenses by remember { mutableStateOf(false) }

    // The whole list is one column with verticalScroll, so every row is composed at once, unlike
    // the lazy license list.
    Column(modifier = modifier.verticalScroll(scrollState)) {
        Spacer(modifier = Modifier.height(16.dp))
        SettingSectionTitle("\ud30c\uc77c")
        // Each dropdown takes its menu items in display order and a content lambda that receives
        // openMenu; the row inside calls it on tap. Selecting an item only forwards the enum to
        // applyFilter through the callback.
        slrDropDownMenu(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.End),
            items = listOf(
                MenuItemData("WIFI\uc5d0\uc11c\ub9cc") { onImageDownloadPolicyChange(DownloadImagePolicy.ONLY_WIFI) },
                MenuItemData("\ud56d\uc0c1") { onImageDownloadPolicyChange(DownloadImagePolicy.ALWAYS) },
                MenuItemData("\ub2e4\uc6b4\ub85c\ub4dc \uc548\ud568") { onImageDownloadPolicyChange(DownloadImagePolicy.NEVER) },
            ),
        ) { openMenu ->
            val label = when (settings?.downloadImagePolicy) {
                // settings is null until the Loaded state arrives; that case shows "...". The
                // when covers every enum constant plus null, so a new constant will not compile
                // until it gets a label here.
                DownloadImagePolicy.ONLY_WIFI -> "WIFI\uc5d0\uc11c\ub9cc"
                DownloadImagePolicy.ALWAYS -> "\ud56d\uc0c1"
                DownloadImagePolicy.NEVER -> "\ub2e4\uc6b4\ub85c\ub4dc \uc548\ud568"
                null -> "..."
            }
            // The subtitle reflects the stored policy, so it changes only after new settings flow
            // back through the view model state.
            SettingItem("\uc774\ubbf8\uc9c0 \ub2e4\uc6b4\ub85c\ub4dc", label, onClick = { openMenu() })
        }
        SettingDivider()
        // Read-only row with no onClick that only displays cacheText. For example, a Loaded status
        // with count 12 shows 12, then the file suffix, then the formatSizeFile result in
        // parentheses.
        SettingItem(title = "\uce90\uc2dc \ud30c\uc77c \uc0c1\ud0dc", subtitle = cacheText)
        SettingDivider()
        // Only forwards the request to onClearCache. The status row above updates only when the
        // view model later emits a new cache status.
        SettingItem(
            "\uce90\uc2dc \ud30c\uc77c \uc0ad\uc81c",
            "\uc784\uc2dc\uc800\uc7a5\ub41c \ud30c\uc77c\ub4e4\uc744 \uc0ad\uc81c\ud569\ub2c8\ub2e4",
            onClick = { onClearCache() },
        )
        SettingDivider()

        // Each later section opens with a 28dp gap and a title; the first one opens with 16dp.
        Spacer(modifier = Modifier.height(28.dp))
        SettingSectionTitle("\ud654\uba74")
        // Follows the same pattern as the download policy menu. Its when over the three
        // DisplayOrientation values plus null must stay in step with these items.
        slrDropDownMenu(
            items = listOf(
                MenuItemData("\uc2dc\uc2a4\ud15c \uc124\uc815") { onOrientationChange(DisplayOrientation.System) },
                MenuItemData("\uc138\ub85c") { onOrientationChange(DisplayOrientation.Portrait) },
                MenuItemData("\uac00\ub85c") { onOrientationChange(DisplayOrientation.Landscape) },
            ),
        ) { openMenu ->
            val label = when (settings?.displayOrientation) {
                DisplayOrientation.System -> "\uc2dc\uc2a4\ud15c \uc124\uc815"
                DisplayOrientation.Portrait -> "\uc138\ub85c"
                DisplayOrientation.Landscape -> "\uac00\ub85c"
                null -> "..."
            }
            SettingItem("\ubc29\ud5a5", label, onClick = { openMenu() })
        }
        SettingDivider()
        // While settings is null this switch shows on, because the fallback is true. The two video
        // switches and the history switch also fall back to true, while the in-app browser and
        // both zoom switches fall back to false.
        SettingSwitchItem(
            "\uc0c1\ud0dc\ubc14 \ud22c\uba85",
            settings?.useEdgeScreen ?: true,
            { onToggleTransparentStatusBar() },
        )
        SettingDivider()
        // Image menu trigger dropdown. The chosen MediaMenuType reaches applySort through
        // onImageMenuTriggerChange.
        slrDropDownMenu(
            items = listOf(
                MenuItemData("\ud55c\ubc88 \ud0ed") { onImageMenuTriggerChange(MediaMenuType.SINGLE_TAP) },
                MenuItemData("\uae38\uac8c \ud130\uce58") { onImageMenuTriggerChange(MediaMenuType.LONG_TAP) },
                MenuItemData("\uba54\ub274 \ubc84\ud2bc") { onImageMenuTriggerChange(MediaMenuType.BUTTON) },
            ),
        ) { openMenu ->
            val label = when (settings?.mediaMenuType) {
                // Exhaustive over MediaMenuType plus null. A new trigger needs both a label
                // here and a DropdownItem above.
                MediaMenuType.SINGLE_TAP -> "\ud55c\ubc88 \ud0ed"
                MediaMenuType.LONG_TAP -> "\uae38\uac8c \ud130\uce58"
                MediaMenuType.BUTTON -> "\uba54\ub274 \ubc84\ud2bc"
                null -> "..."
            }
            SettingItem("\uc774\ubbf8\uc9c0 \uba54\ub274 \uc5f4\uae30", label, onClick = { openMenu() })
        }
        SettingDivider()
        SettingSwitchItem(
            "\ub3d9\uc601\uc0c1 \uc790\ub3d9\uc7ac\uc0dd",
            settings?.useVideoAutoPlay ?: true,
            { onToggleVideoAutoPlay() },
        )
        SettingDivider()
        SettingSwitchItem(
            "\ub3d9\uc601\uc0c1 \ubc18\ubcf5\uc7ac\uc0dd",
            settings?.useVideoLoop ?: true,
            { onToggleVideoLoop() },
        )
        SettingDivider()
        // Unlike SettingSwitchItem, this row takes an enabled flag, so it stays disabled until
        // settings arrive and its custom text can be dimmed to match.
        SettingSwitchRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .padding(horizontal = 20.dp, vertical = 8.dp),
            checked = settings?.useDoubleTapZoom ?: false,
            onCheckedChange = { onToggleDoubleTapZoom() },
            enabled = settings != null,
        ) {
            // The title drops to half opacity while the row is disabled. The subtitle's copy sets
            // alpha to 0.8 outright rather than scaling it, so the subtitle stays at 0.8 in both
            // states.
            val textColor = if (settings != null) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "\ub450\ubc88 \ud0ed\uc73c\ub85c \uc774\ubbf8\uc9c0 \ud655\ub300",
                    color = textColor,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    "\ube44\ud65c\uc131\ud654\ud558\uba74 \uc774\ubbf8\uc9c0 \uba54\ub274 \ub728\ub294 \uc18d\ub3c4\uac00 \ube68\ub77c\uc9d1\ub2c8\ub2e4",
                    color = textColor.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        SettingDivider()
        // Turning double-tap zoom on disables this switch without changing useSnapBackZoom, so the
        // switch still shows its stored value, greyed out.
        SettingSwitchRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .padding(horizontal = 20.dp, vertical = 8.dp),
            checked = settings?.useSnapBackZoom ?: false,
            onCheckedChange = { onToggleSnapBackZoom() },
            // Only adjustable while double-tap zoom is off
            enabled = settings != null && !settings.useDoubleTapZoom,
        ) {
            // Repeats the enabled condition above. The two must be changed together, or the text
            // dimming and the switch state will disagree.
            val textColor = if (settings != null && !settings.useDoubleTapZoom) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "Snap Back Zoom",
                    color = textColor,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    "\ud655\ub300 \ud6c4 \uc190\uac00\ub77d\uc744 \ub5bc\uba74 \uc6d0\ub798 \ud06c\uae30\ub85c \ub3cc\uc544\uc635\ub2c8\ub2e4",
                    color = textColor.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        SettingDivider()
        // The row and its divider appear only when settings?.useOEmbed is non-null, which at least
        // requires loaded settings. Unlike the other switches, there is no placeholder row.
        settings?.useOEmbed?.let { twitterPreviewEnabled ->
            SettingSwitchItem(
                "\ud2b8\uc704\ud130 \ubbf8\ub9ac\ubcf4\uae30 \uc0ac\uc6a9",
                twitterPreviewEnabled,
                { onToggleTwitterPreview() },
            )
            // Inside the let, so the divider goes away with the row and no doubled divider is
            // left.
            SettingDivider()
        }

        Spacer(modifier = Modifier.height(28.dp))
        SettingSectionTitle("\ud398\uc774\uc9c0 \uc804\ud658 \ubbfc\uac10\ub3c4")
        // The slider and its notice appear only once settings provide pagerThreshold. Before that,
        // only the section title and the divider below show.
        settings?.pagerThreshold?.let { sensitivity ->
            // Changing the sensitivity takes effect only after a restart
            var restartRequired by remember { mutableStateOf(false) }
            Column(
                modifier = Modifier.padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .padding(horizontal = 16.dp),
                ) {
                    // Every drag step calls onPageSwipeSensitivityChange, which reaches setScale,
                    // so one drag sends many values. The thumb follows sensitivity from the stored
                    // settings rather than a local copy. The range runs from 0.05 to 0.7.
                    Slider(
                        value = sensitivity,
                        onValueChange = { value ->
                            onPageSwipeSensitivityChange(value)
                            restartRequired = true
                        },
                        modifier = Modifier.fillMaxSize(),
                        valueRange = 0.05f..0.7f,
                        colors = SliderDefaults.colors().copy(
                            thumbColor = MaterialTheme.colorScheme.onSurface,
                            activeTrackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
                            activeTickColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                            inactiveTrackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
                            inactiveTickColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        ),
                    )
                }
                // SpaceBetween pins the two captions to the ends of the track, with 20dp side
                // padding against the slider's 16dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text("\uc870\uae08\ub9cc \uc6c0\uc9c1\uc784", style = MaterialTheme.typography.labelSmall)
                    Text("\ub9ce\uc774 \uc6c0\uc9c1\uc784", style = MaterialTheme.typography.labelSmall)
                }
                // restartRequired is set on the first slider change, and nothing here clears it.
                // The notice stays until the list leaves composition or pagerThreshold turns null,
                // which discards the remembered value. This spacer appears at once, while the row
                // below animates in.
                if (restartRequired) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // Animates the restart row in. Once shown it does not hide again, for the reason
                // above.
                AnimatedVisibility(visible = restartRequired) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            "\uc571 \uc7ac\uc2dc\uc791\uc774 \ud544\uc694\ud569\ub2c8\ub2e4",
                            fontStyle = FontStyle.Italic,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        // Restarting is delegated to the host through AppEvent.Restart. This
                        // screen does not restart anything itself.
                        ActionButton("\uc9c0\uae08 \uc7ac\uc2dc\uc791", onClick = { onAppAction(AppEvent.Restart) })
                    }
                }
            }
        }
        SettingDivider()

        Spacer(modifier = Modifier.height(28.dp))
        SettingSectionTitle("\ub370\uc774\ud130 \ubc31\uc5c5/\ubcf5\uc6d0")
        // Both backup and restore only call back to the host, which launches the file dialogs set
        // up in AppSettingsScreen.
        SettingItem(title = "\ubc31\uc5c5", onClick = { onBackup() })
        SettingDivider()
        SettingItem(title = "\ubcf5\uc6d0", onClick = { onRestore() })
        SettingDivider()

        Spacer(modifier = Modifier.height(28.dp))
        SettingSectionTitle("\uae30\ud0c0")
        SettingSwitchItem(
            "\ubc29\ubb38\uae30\ub85d \uc0ac\uc6a9",
            settings?.useHistory ?: true,
            { onToggleVisitHistory() },
        )
        SettingDivider()
        SettingSwitchItem(
            "\uc778\uc571 \ube0c\ub77c\uc6b0\uc800\ub85c \ub9c1\ud06c \uc5f4\uae30",
            settings?.useInAppBrowser ?: false,
            { onToggleInAppBrowser() },
        )
        SettingDivider()
        // The host sends the mail on AppEvent.SendMail. This row carries no address or text.
        SettingItem(
            title = "\uac1c\ubc1c\uc790\uc5d0\uac8c \uba54\uc77c\ubcf4\ub0b4\uae30",
            onClick = { onAppAction(AppEvent.SendMail) },
        )
        SettingDivider()
        // loadChangelog is a suspend function, so it runs in scope, and the popup opens only after
        // it returns. Here it builds a message from loadStoredName().
        SettingItem(
            title = "\ubcc0\uacbd\uc0ac\ud56d",
            onClick = {
                scope.launch {
                    onShowDialog(loadChangelog())
                }
            },
        )
        SettingDivider()
        // Passed to the host's openUrl rather than opened here.
        SettingItem(
            title = "\uac1c\uc778\uc815\ubcf4 \ucde8\uae09 \ubc29\uce68",
            onClick = { openUrl("https://app-developer.example/privacy_policy.html") },
        )
        SettingDivider()
        // Shows fixed text through the host's dialog. Message and title are passed by name, so
        // their parameter order in AppPopup.Message does not matter here.
        SettingItem(
            title = "Youtube \uc601\uc0c1 \uc815\ubcf4 \uc774\uc6a9\uc548\ub0b4",
            onClick = {
                onShowDialog(
                    AppPopup.Message(
                        message = "1. \uc774 \uc571\uc740 YouTube oEmbed\ub97c \uc0ac\uc6a9\ud558\uc5ec \uacf5\uac1c \uc720\ud29c\ube0c \uc601\uc0c1\uc758 \uc378\ub124\uc77c\uacfc \uc81c\ubaa9\uc744 \ud45c\uc2dc\ud569\ub2c8\ub2e4.\n\n2. \uc774 \uc571\uc744 \uc774\uc6a9\ud558\ub294\uac83\uc740 \uc0ac\uc6a9\uc790\uac00 YouTube \uc11c\ube44\uc2a4 \uc57d\uad00(https://www.youtube.com/t/terms)\uc5d0 \ub3d9\uc758\ud55c \uac83\uc73c\ub85c \uac04\uc8fc\ub429\ub2c8\ub2e4.\n\n3. YouTube\uc5d0\uc11c \uac00\uc838\uc628 \uba54\ud0c0\ub370\uc774\ud130\ub294 \ubaa8\ubc14\uc77c \ub370\uc774\ud130 \uc808\uc57d\uc744 \uc704\ud558\uc5ec \uc784\uc2dc \uc800\uc7a5\ud558\uba70, \uc800\uc7a5\ub41c \ub370\uc774\ud130\ub294 3\uc77c \uc774\ub0b4\uc5d0 \uc804\ubd80 \uc0ad\uc81c\ub429\ub2c8\ub2e4.",
                        title = "Youtube \uc601\uc0c1 \uc815\ubcf4 \uc774\uc6a9\uc548\ub0b4",
                    ),
                )
            },
        )
        SettingDivider()
        SettingItem(
            title = "\uc720\ud29c\ube0c \uc11c\ube44\uc2a4 \uc57d\uad00",
            onClick = { openUrl("https://www.youtube.com/t/terms") },
        )
        SettingDivider()
        // Only sets the local flag. The dialog itself is drawn after the scrolling column.
        SettingItem(
            title = "\uc624\ud508\uc18c\uc2a4 \ub77c\uc774\uc13c\uc2a4",
            onClick = { showLicenses = true },
        )
        SettingDivider()
    }

    // Placed outside the column, so the dialog is not part of the scrolled content. Both the
    // dialog's own dismiss request and the close button clear the flag.
    if (showLicenses) {
        Dialog(onDismissRequest = { showLicenses = false }) {
            LicenseScreen(
                Modifier.dialogContainer(),
                onDismiss = { showLicenses = false },
            )
        }
    }
}

/**
 * Stacks a title, a lazy list of licenses and a close button, between 240dp and 560dp high. The
 * list takes whatever height remains.
 */
@Composable
fun LicenseScreen(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = modifier
            .dialogContainer()
            .heightIn(min = 240.dp, max = 560.dp),
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                "\uc624\ud508\uc18c\uc2a4 \ub77c\uc774\uc13c\uc2a4",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        SettingDivider()
        // weight(1f) gives the lazy list the space between the fixed title and the button row, so
        // only the list scrolls.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Read inside the LazyColumn content lambda, so it is fetched again whenever that
            // lambda reruns, not remembered.
            val licenses = OpenSourceLicenses.all()
            // No key is given, so items are tracked by their position in the list.
            items(licenses) { license ->
                LicenseItem(license)
            }
        }
        SettingDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Calls onDismiss. The surrounding Dialog also clears the flag on an outside tap or
            // back, through its own onDismissRequest.
            BottomTextButton("\ub2eb\uae30", onClick = onDismiss)
        }
    }
}

/**
 * Lays out one license as name, optional link, optional author and license text, 8dp apart. A
 * missing url or author removes that line along with its spacing.
 */
@Composable
fun LicenseItem(
    license: LicenseInfo,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            license.name,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        val url = license.url
        if (url != null) {
            Text(
                buildAnnotatedString {
                    // The link's visible text is the URL itself, underlined. A LinkAnnotation.Url
                    // with no listener is opened by the platform URI handler, not by the screen's
                    // openUrl callback.
                    withLink(
                        LinkAnnotation.Url(
                            url,
                            TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline)),
                        ),
                    ) {
                        append(url)
                    }
                },
                fontSize = 15.sp,
            )
        }
        val author = license.author
        // The author is dimmed and italic to set it apart from the name and the license text.
        if (author != null) {
            Text(
                author,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                fontSize = 13.sp,
                fontStyle = FontStyle.Italic,
            )
        }
        // Always shown, even when url and author are both absent.
        Text(
            license.license,
            fontSize = 15.sp,
        )
    }
}
