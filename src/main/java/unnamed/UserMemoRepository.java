/*
 * Maps user memos to SQL queries on the store. Reads go through selectMemo with insertFunction,
 * which builds a UserMemo.Remote from a row and drops the row id. Bulk writes each run in one
 * store transaction: replaceMemoList clears the first memo's domain and then upserts the whole
 * list, while saveMemoSet deletes or upserts each memo depending on its content and block flag.
 * The single-row methods return the store's QueryResult directly.
 */
package unnamed;

import app.cash.sqldelight.TransactionWithoutReturn;
import app.cash.sqldelight.db.QueryResult;
import com.torvolio.slrclub.core.model.UserMemo;

import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;

public final class UserMemoRepository {
    public final Function5 insertFunction;
    public final RemoteUserMemoQueries store;

    public final UserMemo.Remote findMemo(int domainId, String userId) {
        // Returns null when no row matches; SQLDelight's executeAsOneOrNull throws if more than
        // one row matches.
        return (UserMemo.Remote) this.store.selectMemo(domainId, userId, this.insertFunction).executeAsOneOrNull();
    }

    public final void replaceMemoList(final List memos) {
        // An empty list is skipped entirely, which also keeps replaceAll from reading index 0 of
        // an empty list.
        if (!memos.isEmpty()) {
            this.store.transaction(false, transaction -> replaceAll(this, memos, transaction));
        }
    }

    public final void saveMemoSet(final Set memos) {
        // An empty set still opens a transaction but writes nothing.
        this.store.transaction(false, transaction -> saveAll(memos, this, transaction));
    }

    public final QueryResult removeMemo(int domainId, String userId) {
        return this.store.deleteMemo(domainId, userId);
    }

    public final QueryResult upsertMemo(UserMemo.Remote memo) {
        return this.store.upsertMemo(memo.getDomainId(), memo.getUserId(), memo.isBlock(), memo.getContent());
    }

    public final QueryResult deleteMemo(int domainId) {
        return this.store.deleteByDomainId(domainId);
    }

    public UserMemoRepository(RemoteUserMemoQueries store) {
        this.store = store;
        // Boxed column values are unboxed here, so a null id, domain or block flag would throw.
        this.insertFunction = (id, domainId, userId, block, content) -> mapMemo((Long) id, (Integer) domainId,
                (String) userId, (Boolean) block, (String) content);
    }

    public static final UserMemo.Remote mapMemo(long id, int domainId, String userId, boolean block, String content) {
        return new UserMemo.Remote(domainId, userId, block, content);
    }

    // Replaces every memo of the domain of the first entry with the given list.
    public static final Unit replaceAll(UserMemoRepository repository, List memos, TransactionWithoutReturn transaction) {
        // Only the first memo's domain is cleared, so a list with memos from domains 1 and 2
        // clears domain 1 and upserts into both.
        repository.store.deleteByDomainId(((UserMemo.Remote) memos.get(0)).getDomainId());
        for (UserMemo.Remote memo : (List<UserMemo.Remote>) memos) {
            repository.store.upsertMemo(memo.getDomainId(), memo.getUserId(), memo.isBlock(), memo.getContent());
        }
        return Unit.INSTANCE;
    }

    // Memos without content that are not blocks are deleted, all others are stored.
    public static final Unit saveAll(Set memos, UserMemoRepository repository, TransactionWithoutReturn transaction) {
        for (UserMemo.Remote memo : (Set<UserMemo.Remote>) memos) {
            CharSequence content = memo.getContent();
            // Null and empty content are treated alike, so a memo with content "" and block false
            // is deleted, while the same memo with block true is upserted.
            if ((content == null || content.length() == 0) && !memo.isBlock()) {
                repository.store.deleteMemo(memo.getDomainId(), memo.getUserId());
            } else {
                repository.store.upsertMemo(memo.getDomainId(), memo.getUserId(), memo.isBlock(), memo.getContent());
            }
        }
        return Unit.INSTANCE;
    }
}
