package unnamed

import com.torvolio.slrclub.core.model.UserMemo

/** The memo list screen's rows: the user's own memos and blocks. */
data class LocalUserMemoState(val memos: List<UserMemo.Local>)
