package unnamed

/** Work the app view model runs after it has popped the stack back to its root screen. */
fun interface SyncManager {
    suspend fun sync()
}
