package unnamed;

import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.SqlDriver;

/**
 * Queries over the YoutubeData table. Built by AppDatabase; no query of it is used yet.
 */
public final class YoutubeDataQueries extends TransacterImpl {
  public YoutubeDataQueries(SqlDriver driver) {
    super(driver);
  }
}
