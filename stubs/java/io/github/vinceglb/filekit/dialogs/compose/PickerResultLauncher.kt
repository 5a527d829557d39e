package io.github.vinceglb.filekit.dialogs.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitDialogSettings
import io.github.vinceglb.filekit.dialogs.FileKitType
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for filekit-dialogs-compose (not served here for Android). There is no system file
 * picker: a launch answers with the file that the system property `slrclub.files.pick` names. When
 * it names a directory, its files whose extension fits the requested type are handed out one a
 * launch, in name order; once all are handed out, or with the property unset, onResult gets null
 * (nothing picked).
 */
class PickerResultLauncher(private val onLaunch: () -> Unit) {
    fun launch() = onLaunch()
}

const val PICK_PROPERTY = "slrclub.files.pick"

/** Per picked directory, how many of its files have been handed out. */
private val handedOut = ConcurrentHashMap<String, Int>()

private val imageExtensions = setOf("png", "jpg", "jpeg", "gif", "webp", "bmp")

private fun fits(file: File, type: FileKitType): Boolean {
    val extension = file.extension.lowercase()
    return when (type) {
        FileKitType.Image -> extension in imageExtensions
        is FileKitType.File -> type.extensions.isEmpty() || type.extensions.any { it.equals(extension, ignoreCase = true) }
    }
}

private fun pick(type: FileKitType): PlatformFile? {
    val setting = File(System.getProperty(PICK_PROPERTY) ?: return null)
    if (!setting.isDirectory) return if (setting.isFile) PlatformFile(setting) else null
    val files = setting.listFiles().orEmpty().filter { it.isFile && fits(it, type) }.sortedBy { it.name }
    val next = handedOut.merge(setting.absolutePath, 1, Int::plus)!! - 1
    return files.getOrNull(next)?.let { PlatformFile(it) }
}

@Composable
fun rememberFilePickerLauncher(
    type: FileKitType,
    dialogSettings: FileKitDialogSettings = FileKitDialogSettings.createDefault(),
    onResult: (PlatformFile?) -> Unit,
): PickerResultLauncher {
    val currentOnResult by rememberUpdatedState(onResult)
    val currentType by rememberUpdatedState(type)
    return remember { PickerResultLauncher { currentOnResult(pick(currentType)) } }
}
