package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/** The media block rules (BlockRule table) the detail screen filters images and videos with. */
class BlockRepository(
    private val dataSource: BlockRuleQueries,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    fun observeRules(): Flow<List<BlockRule>> =
        dataSource.getAllRules { id, type, pattern -> BlockRule(id, MatchType.valueOf(type), pattern) }.asFlow().mapToList(dispatcher)
}
