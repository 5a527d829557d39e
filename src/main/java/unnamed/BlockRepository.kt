package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** The media block rules (BlockRule table) the detail screen filters images and videos with. */
class BlockRepository(
    private val dataSource: BlockRuleQueries,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    fun observeRules(): Flow<List<BlockRule>> =
        dataSource.getAllRules { id, type, pattern -> BlockRule(id, MatchType.valueOf(type), pattern) }.asFlow().mapToList(dispatcher)

    /** Adds the rule's type and pattern as a new rule (its id is given by the table). */
    suspend fun addRule(rule: BlockRule) = withContext(dispatcher) { dataSource.insertRule(rule.matchType.name, rule.pattern) }

    suspend fun removeRule(rule: BlockRule) = withContext(dispatcher) { dataSource.deleteRule(rule.id) }
}
