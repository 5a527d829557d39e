package com.torvolio.slrclub.core.model

/** A pop-up the shell shows over the screens; PopupController keeps them as a stack. */
sealed interface AppPopup {
    /** The settings dialog. */
    data object Settings : AppPopup

    /** The list of colour schemes, in a bottom sheet. */
    data object ColorSchemes : AppPopup

    /** The colour-scheme editor; with no scheme it starts a new one from the current colours. */
    data class ColorSchemeEditor(val scheme: AppColorScheme?) : AppPopup

    /** A message dialog with a title and a text. */
    data class Message(val title: String, val message: String) : AppPopup

    /** The memo editor for a user of a site. */
    data class UserMemo(val siteName: String, val user: User) : AppPopup
}
