package io.github.vinceglb.filekit.dialogs.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitDialogSettings
import java.io.File

/**
 * Stand-in for filekit-dialogs-compose (not served here for Android). There is no system save
 * dialog: a launch answers with the file `suggestedName.extension` in the directory that the
 * system property `slrclub.files.saveDir` names; with the property unset, onResult gets null (as
 * if the user had cancelled).
 */
class SaverResultLauncher(private val onLaunch: (String) -> Unit) {
    fun launch(suggestedName: String, extension: String? = null) =
        onLaunch(if (extension == null) suggestedName else "$suggestedName.$extension")
}

const val SAVE_DIR_PROPERTY = "slrclub.files.saveDir"

@Composable
fun rememberFileSaverLauncher(
    dialogSettings: FileKitDialogSettings = FileKitDialogSettings.createDefault(),
    onResult: (PlatformFile?) -> Unit,
): SaverResultLauncher {
    val currentOnResult by rememberUpdatedState(onResult)
    return remember {
        SaverResultLauncher { fileName ->
            currentOnResult(System.getProperty(SAVE_DIR_PROPERTY)?.let { PlatformFile(File(it, fileName)) })
        }
    }
}
