package unnamed

import com.torvolio.slrclub.core.model.User

/**
 * What the memo editor shows for one user: the app's own memo, the site's memo (null when the site
 * keeps none or there is no session), and a line of text under the site's memo (the view model's
 * error message).
 */
data class MemoCombineResult(
    val user: User,
    val localState: MemoUiState,
    val serverState: MemoUiState?,
    val domainName: String?,
)
