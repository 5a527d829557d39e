package unnamed

import com.torvolio.slrclub.core.model.UserMemo

/** Where a site's member memos, as the site keeps them, are stored on the device. */
interface UserMemoStore {
    /** Replaces the stored remote memos with memos (an empty list clears them). */
    fun replaceMemos(memos: List<UserMemo.Remote>)
}
