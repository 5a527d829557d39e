/*
 * Holds a suspend function that returns immediately without doing anything.
 */
package unnamed

class SearchNoOpCoroutine {
    suspend fun noOp() {}
}
