package unnamed

import app.cash.sqldelight.db.QueryResult

/**
 * QueryResult.Value(value) in a form Java can call: the value class's constructor and box method have
 * names Java source cannot reach.
 */
object QueryResults {
    @JvmStatic
    fun <T> value(value: T): QueryResult<T> = QueryResult.Value(value)
}
