/*
 * Supplies a SQLDelight SqlDriver through one no-argument method.
 */
package unnamed;

import app.cash.sqldelight.db.SqlDriver;

public interface Provider2 {
   SqlDriver provide();
}
