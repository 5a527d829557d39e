package unnamed;

/**
 * Typed queries over the usermemo table. Every write below emits the "usermemo" key after running,
 * which is the key these queries listen on.
 */
public final class UserMemoQueries extends ms9 {
  public final UserMemoAdapter adapters;

  public UserMemoQueries(xt8 driver, UserMemoAdapter adapters) {
    super(driver);
    this.adapters = adapters;
  }

  /**
   * @param domain_id kotlin.Int
   */
  public final class AllByDomainIdQuery extends ge7 {
    public final int domain_id;

    public AllByDomainIdQuery(final int domain_id, final v14 mapper) {
      super(mapper);
      this.domain_id = domain_id;
    }

    @Override
    public void h(final ge7.a listener) {
      // Listeners are registered under the table name. It must match the key the write methods
      // emit, or watchers never hear of changes.
      UserMemoQueries.this.q().r0(new String[] { "usermemo" }, listener);
    }

    @Override
    public void i(final ge7.a listener) {
      UserMemoQueries.this.q().s(new String[] { "usermemo" }, listener);
    }

    @Override
    public ve7 c(final v14 mapper) {
      // The integer identifies this statement to the driver, and no other statement in this class
      // uses it. Bind indices start at 0, and the count 1 must match the placeholders.
      return UserMemoQueries.this.q().I0(-856621296,
          "SELECT usermemo.id, usermemo.domain_id, usermemo.user_id, usermemo.user_name, usermemo.is_block, usermemo.color, usermemo.content FROM usermemo WHERE domain_id = ? ORDER BY id DESC",
          mapper, 1, binders -> {
        ((yt8) binders).d(0, (Long) adapters.getDomainIdAdapter().a(domain_id));
        return g0a.a;
      });
    }

    @Override
    public String toString() {
      return "UserMemo.sq:getAllAppUserMemosByDomainId";
    }
  }

  /**
   * @param domain_id kotlin.Int
   * @param user_id kotlin.String
   */
  public final class AppUserMemoQuery extends ge7 {
    public final int domain_id;

    public final String user_id;

    public AppUserMemoQuery(final int domain_id, final String user_id, final v14 mapper) {
      super(mapper);
      this.domain_id = domain_id;
      this.user_id = user_id;
    }

    @Override
    public void h(final ge7.a listener) {
      UserMemoQueries.this.q().r0(new String[] { "usermemo" }, listener);
    }

    @Override
    public void i(final ge7.a listener) {
      UserMemoQueries.this.q().s(new String[] { "usermemo" }, listener);
    }

    @Override
    public ve7 c(final v14 mapper) {
      // The two placeholders bind in order: the adapted domain_id at 0, then user_id at 1.
      return UserMemoQueries.this.q().I0(-523416750,
          "SELECT usermemo.id, usermemo.domain_id, usermemo.user_id, usermemo.user_name, usermemo.is_block, usermemo.color, usermemo.content FROM usermemo WHERE domain_id = ? AND user_id = ?",
          mapper, 2, binders -> {
        ((yt8) binders).d(0, (Long) adapters.getDomainIdAdapter().a(domain_id));
        ((yt8) binders).b(1, user_id);
        return g0a.a;
      });
    }

    @Override
    public String toString() {
      return "UserMemo.sq:getAppUserMemo";
    }
  }

  public final ge7 getAllAppUserMemos(final p24 mapper) {
    return ke7.a(1666034938, new String[] { "usermemo" }, q(), "UserMemo.sq", "getAllAppUserMemos",
        "SELECT usermemo.id, usermemo.domain_id, usermemo.user_id, usermemo.user_name, usermemo.is_block, usermemo.color, usermemo.content FROM usermemo ORDER BY id DESC",
        (cursor) -> {
      wt8 row = (wt8) cursor;
      // Column indices follow the SELECT list, from 0 = id to 6 = content. The color column can be
      // null, so a null cell gives null without calling the adapter.
      return mapper.p(row.getLong(0), adapters.getDomainIdAdapter().b(row.getLong(1)), row.getString(2), row.getString(3), row.a(4), row.getLong(5) != null ? ((Number) adapters.getColorAdapter().b(row.getLong(5))).intValue() : null, row.getString(6));
    });
  }

  public final ge7 getAllAppUserMemosByDomainId(final int domain_id, final p24 mapper) {
    return new AllByDomainIdQuery(domain_id, (cursor) -> {
      wt8 row = (wt8) cursor;
      return mapper.p(row.getLong(0), adapters.getDomainIdAdapter().b(row.getLong(1)), row.getString(2), row.getString(3), row.a(4), row.getLong(5) != null ? ((Number) adapters.getColorAdapter().b(row.getLong(5))).intValue() : null, row.getString(6));
    });
  }

  public final ge7 getAppUserMemo(final int domain_id, final String user_id, final p24 mapper) {
    return new AppUserMemoQuery(domain_id, user_id, (cursor) -> {
      wt8 row = (wt8) cursor;
      return mapper.p(row.getLong(0), adapters.getDomainIdAdapter().b(row.getLong(1)), row.getString(2), row.getString(3), row.a(4), row.getLong(5) != null ? ((Number) adapters.getColorAdapter().b(row.getLong(5))).intValue() : null, row.getString(6));
    });
  }

  public final ge7 getAllDomainIds() {
    return ke7.a(668014023, new String[] { "usermemo" }, q(), "UserMemo.sq", "getAllDomainIds", "SELECT DISTINCT domain_id FROM usermemo", (cursor) -> {
      // DISTINCT returns each domain once. The adapter turns the stored long back into an int.
      return ((Number) adapters.getDomainIdAdapter().b(((wt8) cursor).getLong(0))).intValue();
    });
  }

  public final ve7 insertOrReplace(
    final int domain_id,
    final String user_id,
    final String user_name,
    final Boolean is_block,
    final Integer color,
    final String content) {
    // The id column is not supplied, so SQLite assigns it. If a unique constraint conflicts,
    // SQLite deletes the old row and then inserts this one.
    ve7 result = q().L0(1560277387,
        "INSERT OR REPLACE INTO usermemo (domain_id, user_id, user_name, is_block, color, content) VALUES (?,?,?,?,?,?)",
        6, (binders) -> {
      yt8 statement = (yt8) binders;
      statement.d(0, (Long) adapters.getDomainIdAdapter().a(domain_id));
      statement.b(1, user_id);
      statement.b(2, user_name);
      statement.h(3, is_block);
      // A null color stays null in the column. Otherwise the adapter's result is stored as a long.
      statement.d(4, color != null ? ((Number) adapters.getColorAdapter().a(color)).longValue() : null);
      statement.b(5, content);
      return g0a.a;
    });
    // Notification happens after the statement and uses the same identifier as the statement.
    r(1560277387, (listener) -> {
      return emitInsertOrReplaceKeys((v14) listener);
    });
    return result;
  }

  public final ve7 updateContent(
    final Boolean is_block,
    final Integer color,
    final String content,
    final long id) {
    // Changes only is_block, color and content. id is bound as is, without an adapter, unlike
    // domain_id.
    ve7 result = q().L0(-2040196741, "UPDATE usermemo SET is_block = ?, color = ?, content = ? WHERE id = ?", 4, (binders) -> {
      yt8 statement = (yt8) binders;
      statement.h(0, is_block);
      statement.d(1, color != null ? ((Number) adapters.getColorAdapter().a(color)).longValue() : null);
      statement.b(2, content);
      statement.d(3, id);
      return g0a.a;
    });
    r(-2040196741, (listener) -> {
      return emitUpdateContentKeys((v14) listener);
    });
    return result;
  }

  public final ve7 deleteForUser(final int domain_id, final String user_id) {
    // Removes every memo matching both domain_id and user_id. Zero matches is not an error.
    ve7 result = q().L0(-802471079, "DELETE FROM usermemo WHERE domain_id = ? AND user_id = ?", 2, (binders) -> {
      yt8 statement = (yt8) binders;
      statement.d(0, (Long) adapters.getDomainIdAdapter().a(domain_id));
      statement.b(1, user_id);
      return g0a.a;
    });
    r(-802471079, (listener) -> {
      return emitDeleteForUserKeys((v14) listener);
    });
    return result;
  }

  public final ve7 deleteAll() {
    ve7 result = xt8.a.a(q(), 55724417, "DELETE FROM usermemo", 0, null, 8, null);
    r(55724417, (listener) -> {
      return emitDeleteAllKeys((v14) listener);
    });
    return result;
  }

  /**
   * Each emitter names only "usermemo", the one table these statements touch.
   */
  private static g0a emitInsertOrReplaceKeys(final v14 emit) {
    emit.invoke("usermemo");
    return g0a.a;
  }

  private static g0a emitUpdateContentKeys(final v14 emit) {
    emit.invoke("usermemo");
    return g0a.a;
  }

  private static g0a emitDeleteForUserKeys(final v14 emit) {
    emit.invoke("usermemo");
    return g0a.a;
  }

  private static g0a emitDeleteAllKeys(final v14 emit) {
    emit.invoke("usermemo");
    return g0a.a;
  }
}
