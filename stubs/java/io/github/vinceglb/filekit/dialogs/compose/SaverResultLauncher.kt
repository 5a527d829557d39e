package io.github.vinceglb.filekit.dialogs.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitDialogSettings

/**
 * Stand-in for filekit-dialogs-compose (not served here for Android). There is no system save
 * dialog: every launch ends at once as if the user had cancelled, so onResult gets null.
 */
class SaverResultLauncher(private val onLaunch: () -> Unit) {
    fun launch(suggestedName: String, extension: String? = null) = onLaunch()
}

@Composable
fun rememberFileSaverLauncher(
    dialogSettings: FileKitDialogSettings = FileKitDialogSettings.createDefault(),
    onResult: (PlatformFile?) -> Unit,
): SaverResultLauncher {
    val currentOnResult by rememberUpdatedState(onResult)
    return remember { SaverResultLauncher { currentOnResult(null) } }
}
