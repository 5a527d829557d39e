/*
 * Deletes the remote user memo for a domain id and user id, logging both values before it calls
 * the host's remote memo repository.
 */
package unnamed

class RemoveRemoteMemoWorker(
    private val host: ScreenStackViewModel,
    private val domainId: Int,
    private val userId: String,
) {
    suspend fun run() {
        Logger.log { buildRemoveLog(domainId, userId) }
        host.remoteMemoRepository.remove(domainId = domainId, userId = userId)
    }

    companion object {
        private fun buildRemoveLog(
            domainId: Int,
            userId: String,
        ) = "(Remove remote user memo) domainId: $domainId, userId: $userId"
    }
}
