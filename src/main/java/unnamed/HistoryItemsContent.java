/*
 * Composes one row of a date group in the lazy list: it takes the entry at the given index from
 * the captured list, draws it with HistoryScreenKt.historyItemEntry using the shared resolver and
 * click callback, then adds a divider. buildHistoryList makes one instance per date group and
 * passes it to LazyListScope.items with that group's size, so every index asked for is below
 * entries.size().
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Renders the entry at each index of one date's list and then a divider.
 */
public final class HistoryItemsContent implements Function4 {
    public final List entries;
    public final Function1 boardNameResolver;
    public final Function1 onItemClick;

    public HistoryItemsContent(List entries, Function1 boardNameResolver, Function1 onItemClick) {
        this.entries = entries;
        this.boardNameResolver = boardNameResolver;
        this.onItemClick = onItemClick;
    }

    /**
     * Slots 0 (itemScope) and 1 (index) get 4 when changed and 2 when the same, unless the caller
     * set them. Example: changed=0 with both the same gives dirty=0x12, and 0x12 & 0x93 is 18, not
     * 146, so the row still composes.
     */
    public final void content(LazyItemScope itemScope, int index, Composer composer, int changed) {
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            HistoryEntry entry = (HistoryEntry) entries.get(index);
            // The group key -561631447 wraps the row and the following divider, and endReplaceGroup
            // closes it.
            composer.startReplaceGroup(-561631447);
            HistoryScreenKt.historyItemEntry(entry, boardNameResolver, onItemClick, composer, 0);
            SlrComponents.defaultDivider(composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    /**
     * Unboxes the index and flags, which arrive as objects, and returns Unit as Function4
     * requires.
     */
    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        content((LazyItemScope) itemScope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
