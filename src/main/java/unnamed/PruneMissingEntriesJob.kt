/*
 * Removes every map entry whose key is not an index of the key list.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PruneMissingEntriesJob(
    private val pages: MutableMap<Int, *>,
    private val keys: List<*>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val existing = pages.keys.toSet()
        val source = keys
        val valid = source.indices.toSet()
        // For example, a two-item list and keys 0, 2, 5 keep only 0.
        for (pageIndex in existing - valid) {
            pages.remove(pageIndex)
        }
    }
}
