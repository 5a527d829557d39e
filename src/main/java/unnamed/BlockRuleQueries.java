package unnamed;

import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.SqlDriver;

/**
 * Queries over the BlockRule table. Built by AppDatabase; no query of it is used yet.
 */
public final class BlockRuleQueries extends TransacterImpl {
  public BlockRuleQueries(SqlDriver driver) {
    super(driver);
  }
}
