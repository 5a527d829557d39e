package unnamed;

import com.torvolio.slrclub.core.model.UserMemo;

import java.util.List;
import java.util.Set;

public final class UserMemoRepository {
    public final n24 insertFunction;
    public final UserMemoQueries store;

    public final UserMemo.Entry findMemo(int domainId, String userId) {
        return (UserMemo.Entry) this.store.selectMemo(domainId, userId, this.insertFunction).f();
    }

    public final void replaceMemoList(final List memos) {
        // An empty list is skipped because replaceAll reads its first entry to find the domain.
        if (!memos.isEmpty()) {
            ks9.a.a(this.store, false, transaction -> replaceAll(this, memos, (os9) transaction), 1, null);
        }
    }

    public final void saveMemoSet(final Set memos) {
        // Runs the transaction even for an empty set.
        ks9.a.a(this.store, false, transaction -> saveAll(memos, this, (os9) transaction), 1, null);
    }

    public final ve7 removeMemo(int domainId, String userId) {
        return this.store.deleteMemo(domainId, userId);
    }

    public final ve7 upsertMemo(UserMemo.Entry memo) {
        return this.store.upsertMemo(memo.getDomainId2(), memo.getUserId2(), memo.isBlock(), memo.getContent());
    }

    public final ve7 deleteMemo(int domainId) {
        return this.store.deleteByDomainId(domainId);
    }

    public UserMemoRepository(UserMemoQueries store) {
        this.store = store;
        // The row id is dropped by mapMemo; entries carry only domain, user, block flag and
        // content.
        this.insertFunction = (id, domainId, userId, block, content) -> mapMemo((Long) id, (Integer) domainId,
                (String) userId, (Boolean) block, (String) content);
    }

    public static final UserMemo.Entry mapMemo(long id, int domainId, String userId, boolean block, String content) {
        return new UserMemo.Entry(domainId, userId, block, content);
    }

    // Replaces every memo of the domain of the first entry with the given list.
    public static final g0a replaceAll(UserMemoRepository repository, List memos, os9 transaction) {
        // Only the first entry's domain is cleared; entries of other domains are upserted without
        // their old rows being deleted.
        repository.store.deleteByDomainId(((UserMemo.Entry) memos.get(0)).getDomainId2());
        for (UserMemo.Entry memo : (List<UserMemo.Entry>) memos) {
            repository.store.upsertMemo(memo.getDomainId2(), memo.getUserId2(), memo.isBlock(), memo.getContent());
        }
        return g0a.a;
    }

    // Memos without content that are not blocks are deleted, all others are stored.
    public static final g0a saveAll(Set memos, UserMemoRepository repository, os9 transaction) {
        for (UserMemo.Entry memo : (Set<UserMemo.Entry>) memos) {
            CharSequence content = memo.getContent();
            // Both null and zero-length content count as empty; whitespace-only content is still
            // stored.
            if ((content == null || content.length() == 0) && !memo.isBlock()) {
                repository.store.deleteMemo(memo.getDomainId2(), memo.getUserId2());
            } else {
                repository.store.upsertMemo(memo.getDomainId2(), memo.getUserId2(), memo.isBlock(), memo.getContent());
            }
        }
        return g0a.a;
    }
}
