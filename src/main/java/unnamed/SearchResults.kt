package unnamed

import com.torvolio.slrclub.core.model.User

/** Outcome of a user menu action. */
sealed interface SearchResults {
    /** Open url (for example the user's articles) as a list named after user. */
    data class OpenUrl(val user: User, val url: String) : SearchResults

    /** Show message about user. */
    data class Item(val user: User, val message: String) : SearchResults

    data class Error(val message: String) : SearchResults

    data object Empty : SearchResults
}
