/*
 * Holds a suspend function that returns at once and does nothing.
 */
package unnamed

class NoOpCoroutine {
    suspend fun noOp() {}
}
