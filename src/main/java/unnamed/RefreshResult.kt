package unnamed

/** Outcome of a remote JSON refresh. */
sealed interface RefreshResult {
    /** No remote address is set. */
    data object Disabled : RefreshResult

    /** Nothing new: 304, version gate, or every attempt failed. */
    data object Unchanged : RefreshResult

    /** A new payload was stored. */
    data object Updated : RefreshResult

    /** The refresh threw. */
    data object Empty : RefreshResult
}
