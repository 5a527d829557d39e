package unnamed

import com.torvolio.slrclub.core.model.User

class RequestWithErrorCoroutine {
    /**
     * An Error or an Item passes its message through. Every other result gives "[error]".
     */
    suspend fun requestWithError(
        clubId: String,
        writerId: User,
        menuItem: MenuItem2,
        api: DefaultDataSource,
    ): String =
        when (val result = api.updateMemo(clubId, writerId, menuItem)) {
            is SearchResults.Error -> result.message
            is SearchResults.Item -> result.message
            else -> "[error]"
        }
}
