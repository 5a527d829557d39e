/*
 * The pop-up reads the view model's schemeState and lists the schemes under one section per mode.
 * Each row's taps go back to view model calls; file import and export run through FileKit
 * launchers whose callbacks also reach the view model. Export takes two steps: the row stores its
 * scheme in exporting and opens the saver, and the saver's callback pairs that scheme with the
 * chosen file. Until the state is Loaded, only the bottom button row is shown.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.AppColorScheme
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.dialogs.compose.rememberFileSaverLauncher
import unnamed.SlrComponents.textButton

/**
 * The colour-scheme pop-up: the built-in and the user's schemes, for one scheme or, with the
 * automatic switch on, for the light and the dark theme each. Tapping a scheme applies it; a user
 * scheme can be edited, exported to a file or deleted, a built-in one is edited as a new copy, and
 * a scheme file can be imported.
 */
@Composable
fun ColorSchemeList(
    modifier: Modifier,
    viewModel: AppSettingsViewModel,
    isWideWindow: Boolean,
    onEdit: (AppColorScheme) -> Unit,
    onDismiss: () -> Unit,
) {
    // collectAsState recomposes the pop-up each time the view model publishes a new scheme state.
    val state by viewModel.schemeState.collectAsState()
    // The scheme the save dialog was opened for; the dialog reports only the file.
    var exporting by remember { mutableStateOf<AppColorScheme?>(null) }
    // The picker offers only json files; a cancelled pick gives null, and nothing happens.
    val importLauncher = rememberFilePickerLauncher(type = FileKitType.File("json")) { file ->
        if (file != null) viewModel.importScheme(file)
    }
    // exporting is cleared whether or not a file was chosen, so a cancelled save leaves no scheme
    // for the next one.
    val exportLauncher = rememberFileSaverLauncher { file ->
        val scheme = exporting
        if (file != null && scheme != null) viewModel.exportScheme(file, scheme)
        exporting = null
    }

    // Wide windows cap the width at 560dp and narrow ones fill it; the height is capped at 640dp
    // in both cases.
    Column(
        modifier = modifier
            .then(if (isWideWindow) Modifier.widthIn(max = 560.dp) else Modifier.fillMaxWidth())
            .heightIn(max = 640.dp),
    ) {
        // In any state other than Loaded, the list is skipped and only the button row is drawn.
        val loaded = state as? UiState.Loaded
        if (loaded != null) {
            val settings = loaded.settings
            // Built-in schemes come first, then the user's. The same list is shown under every
            // mode section.
            val schemes = AppColorSchemes.ALL_SCHEMES + loaded.schemes
            // With the automatic switch on there are two sections, light and dark, and each lists
            // every scheme; with it off there is one section.
            val modes = if (settings.useAutoColorScheme) {
                listOf(ColorSchemeMode.AUTO_LIGHT, ColorSchemeMode.AUTO_DARK)
            } else {
                listOf(ColorSchemeMode.SINGLE)
            }
            // weight with fill = false lets the list shrink to its content but not grow past the
            // space left. This keeps the button row below it inside the 640dp cap.
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                item {
                    // The switch passes the opposite of the stored value to setVisible, so each
                    // tap flips it.
                    SettingSwitchItem(
                        "\ub2e4\ud06c \ubaa8\ub4dc\uc5d0 \ub530\ub77c \uc790\ub3d9 \ubcc0\uacbd",
                        settings.useAutoColorScheme,
                        { viewModel.setVisible(!settings.useAutoColorScheme) },
                    )
                }
                // Keys carry the mode name because one scheme appears in both auto sections and
                // LazyColumn needs unique keys. For example, id x becomes AUTO_LIGHT/x and
                // AUTO_DARK/x. A section title's key is the bare mode name, which never contains a
                // slash.
                modes.forEach { mode ->
                    item(key = mode.name) { SettingSectionTitle(modeTitle(mode)) }
                    // The row is selected when its id equals the id stored for this mode. Applying
                    // passes the same mode, so a tap in the dark section changes only the dark
                    // scheme.
                    items(schemes, key = { mode.name + "/" + it.id }) { scheme ->
                        ColorSchemeRow(
                            scheme = scheme,
                            selected = selectedSchemeId(settings, mode) == scheme.id,
                            onApply = { viewModel.applyPreset(mode, scheme.id) },
                            onEdit = {
                                // A built-in scheme can't be replaced, so its edit starts a new one.
                                onEdit(if (scheme.isSystemScheme) AppColorScheme(name = scheme.name, colors = scheme.colors) else scheme)
                            },
                            onExport = {
                                exporting = scheme
                                exportLauncher.launch(suggestedName = scheme.name, extension = "json")
                            },
                            onDelete = { viewModel.deleteScheme(scheme) },
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Import opens the file picker; export is started per row instead.
            textButton("\uac00\uc838\uc624\uae30", { importLauncher.launch() })
            Spacer(Modifier.weight(1f))
            textButton("\ub2eb\uae30", onDismiss)
        }
    }
}

/**
 * The when covers every ColorSchemeMode constant, so a new mode will not compile until it gets a
 * title here.
 */
private fun modeTitle(mode: ColorSchemeMode): String = when (mode) {
    ColorSchemeMode.SINGLE -> "\uc0c9\uc0c1 \ud14c\ub9c8"
    ColorSchemeMode.AUTO_LIGHT -> "\ub77c\uc774\ud2b8 \ubaa8\ub4dc"
    ColorSchemeMode.AUTO_DARK -> "\ub2e4\ud06c \ubaa8\ub4dc"
}

/**
 * Each mode reads its own stored id field; applyPreset receives the same mode, so reading and
 * writing stay on one field.
 */
private fun selectedSchemeId(settings: Settings, mode: ColorSchemeMode): String = when (mode) {
    ColorSchemeMode.SINGLE -> settings.colorSchemeId
    ColorSchemeMode.AUTO_LIGHT -> settings.autoLightColorSchemeId
    ColorSchemeMode.AUTO_DARK -> settings.autoDarkColorSchemeId
}

@Composable
private fun ColorSchemeRow(
    scheme: AppColorScheme,
    selected: Boolean,
    onApply: () -> Unit,
    onEdit: () -> Unit,
    onExport: () -> Unit,
    onDelete: () -> Unit,
) {
    // The whole row applies the scheme; the buttons inside take their own clicks instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onApply)
            .padding(start = 20.dp, end = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An unselected check is drawn fully transparent rather than left out, so it keeps its
        // width and the names stay aligned.
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null,
            tint = if (selected) AppTheme.colors.primary else AppTheme.colors.primary.copy(alpha = 0f),
        )
        // weight(1f) gives the name all width the buttons leave, and a long name is cut to one
        // line.
        SlrComponents.text(scheme.name, modifier = Modifier.weight(1f), maxLines = 1)
        textButton("\ud3b8\uc9d1", onEdit)
        textButton("\ub0b4\ubcf4\ub0b4\uae30", onExport)
        // Only user schemes can be deleted; built-in ones offer edit and export only.
        if (!scheme.isSystemScheme) {
            textButton("\uc0ad\uc81c", onDelete)
        }
    }
}
