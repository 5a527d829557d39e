package io.github.vinceglb.filekit.dialogs

/**
 * Stand-in for filekit-dialogs (not served here for Android): the kind of file a picker offers,
 * with only what the app calls. No system dialog is ever shown.
 */
sealed class FileKitType {
    /** Images. */
    data object Image : FileKitType()

    /** Files with one of the given extensions. */
    class File(vararg val extensions: String) : FileKitType()
}
