package unnamed;

import java.util.List;

/**
 * Renders the entry at each index of one date's list and then calls ao8.J0.
 */
public final class HistoryItemsContent implements m24 {
    public final List entries;
    public final v14 boardNameResolver;
    public final v14 onItemClick;

    public HistoryItemsContent(List entries, v14 boardNameResolver, v14 onItemClick) {
        this.entries = entries;
        this.boardNameResolver = boardNameResolver;
        this.onItemClick = onItemClick;
    }

    /**
     * Slots: item scope 0x6 and index 0x30. Skip when (dirty & 0x93) equals 0x92.
     */
    public final void content(sb5 itemScope, int index, pq1 composer, int changed) {
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.T(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // The index is compared as an int, so a moved index counts as changed.
            dirty |= composer.h(index) ? 32 : 16;
        }
        if (composer.D((dirty & 0x93) != 146, dirty & 1)) {
            if (uq1.j()) {
                uq1.m(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // The list is read at render time. Index must stay below the size passed as the item
            // count.
            HistoryEntry entry = (HistoryEntry) entries.get(index);
            // The group key -561631447 wraps the row and the following call, and J closes it.
            composer.U(-561631447);
            HistoryScreenKt.historyItemEntry(entry, boardNameResolver, onItemClick, composer, 0);
            ao8.J0(composer, 0);
            composer.J();
            if (uq1.j()) {
                uq1.l();
            }
            return;
        }
        composer.B();
    }

    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        content((sb5) itemScope, ((Number) index).intValue(), (pq1) composer, ((Number) changed).intValue());
        return g0a.a;
    }
}
