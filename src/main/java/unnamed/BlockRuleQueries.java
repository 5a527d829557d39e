/*
 * Runs the SQL for the BlockRule table through a SqlDriver. getAllRules returns a Query that
 * listens for the table name "BlockRule". insertRule and deleteRule run their statement and then
 * notify that name. This makes any live getAllRules query, such as the flow BlockRepository builds
 * from it, run again and emit the new rows.
 */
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
    // The cursor columns are read by position in SELECT order: 0 is id, 1 is rule_type and 2 is
    // pattern. Reordering the SELECT would feed the mapper the wrong values.
    return QueryKt.Query(-1306812214, new String[]{"BlockRule"}, getDriver(), "BlockRule.sq", "getAllRules",
        "SELECT id, rule_type, pattern FROM BlockRule ORDER BY id",
        (cursor) -> mapper.invoke(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
  }

  public void insertRule(String ruleType, String pattern) {
    // The 2 is the number of bind parameters. Bind indexes start at 0, so rule_type goes to 0 and
    // pattern to 1. The id is left for the table to assign.
    getDriver().execute(-1306812213, "INSERT INTO BlockRule (rule_type, pattern) VALUES (?, ?)", 2, (statement) -> {
      statement.bindString(0, ruleType);
      statement.bindString(1, pattern);
      return kotlin.Unit.INSTANCE;
    });
    // Without this notification, observers of getAllRules would not run again and would keep
    // showing the old rows.
    notifyQueries(-1306812213, (emit) -> {
      emit.invoke("BlockRule");
      return kotlin.Unit.INSTANCE;
    });
  }

  public void deleteRule(long id) {
    // An id that matches no row deletes nothing and does not fail. The notification below still
    // fires.
    getDriver().execute(-1306812212, "DELETE FROM BlockRule WHERE id = ?", 1, (statement) -> {
      statement.bindLong(0, id);
      return kotlin.Unit.INSTANCE;
    });
    notifyQueries(-1306812212, (emit) -> {
      emit.invoke("BlockRule");
      return kotlin.Unit.INSTANCE;
    });
  }
}
