/*
 * Forwards a club id, writer and menu item to updateMemo and returns its SearchResults unchanged.
 */
package unnamed

import com.torvolio.slrclub.core.model.User

class RequestPassThroughCoroutine {
    suspend fun requestPassThrough(
        clubId: String,
        writerId: User,
        menuItem: MenuItem2,
        api: DefaultDataSource,
    ): SearchResults =
        api.updateMemo(clubId, writerId, menuItem)
}
