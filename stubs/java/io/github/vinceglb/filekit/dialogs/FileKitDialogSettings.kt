package io.github.vinceglb.filekit.dialogs

/**
 * Stand-in for filekit-dialogs (not served here for Android): platform settings of the file
 * dialogs, with only what the app calls. No system dialog is ever shown.
 */
class FileKitDialogSettings {
    companion object {
        fun createDefault(): FileKitDialogSettings = FileKitDialogSettings()
    }
}
