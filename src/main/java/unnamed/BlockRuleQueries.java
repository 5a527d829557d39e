package unnamed;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.QueryKt;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.SqlDriver;
import kotlin.jvm.functions.Function3;

/**
 * Queries over the BlockRule table. Built by AppDatabase.
 */
public final class BlockRuleQueries extends TransacterImpl {
  public BlockRuleQueries(SqlDriver driver) {
    super(driver);
  }

  /** Every rule in insertion order, mapped from (id, rule_type, pattern). */
  public <T> Query<T> getAllRules(Function3<? super Long, ? super String, ? super String, ? extends T> mapper) {
    return QueryKt.Query(-1306812214, new String[]{"BlockRule"}, getDriver(), "BlockRule.sq", "getAllRules",
        "SELECT id, rule_type, pattern FROM BlockRule ORDER BY id",
        (cursor) -> mapper.invoke(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
  }
}
