/*
 * Collects lazy-list entries into an IntervalsHolder. The constructor runs the caller's content
 * lambda against this object, and each items, item or stickyHeader call it makes appends an
 * interval. item adds one-element intervals whose key and content-type lambdas ignore the index.
 * stickyHeader also records the index where the header lands, so getHeaderIndexes can report it.
 * The static helpers are the bodies the wrapped lambdas run when an entry is composed.
 */
package unnamed;

public final class LazyIntervalContent extends LazyScopeBase implements LazyListContentScope {
    /**
     * Created on the first stickyHeader call; it stays null while no header has been added.
     */
    public IntListBuilder stickyHeaderIndexes;
    public final IntervalsHolder intervals = new IntervalsHolder();

    public LazyIntervalContent(Lambda1 content) {
        // Runs during construction, so intervals and header indexes are complete before the
        // constructor returns.
        content.invoke(this);
    }

    public static UnitValue stickyHeaderContent(Lambda4 content, int index, ItemScope itemScope, ComposeHost composer, int flags) {
        // When neither bit of mask 6 is set, the scope's change state is folded in: 4 if the
        // composer reports it changed, otherwise 2.
        if ((flags & 6) == 0) {
            flags |= composer.changed(itemScope) ? 4 : 2;
        }
        // Example: flags 0 with an unchanged scope becomes 2, and 2 & 0x13 is 2, not 18, so true
        // is passed to shouldExecute.
        if (composer.shouldExecute((flags & 0x13) != 18, flags & 1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1588696110, flags, -1,
                        "androidx.compose.foundation.lazy.LazyListIntervalContent.stickyHeader.<anonymous> (LazyListIntervalContent.kt:70)");
            }
            // Only the bits of 0xe are passed on, along with the header's captured index as its
            // position.
            content.invoke(itemScope, index, composer, flags & 0xe);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * The index is ignored: a one-item interval always yields the same content type, as keyOf does
     * for the key.
     */
    public static Object contentTypeOf(Object contentType, int index) {
        return contentType;
    }

    public static UnitValue itemContent(Lambda3 content, ItemScope itemScope, int index, ComposeHost composer, int flags) {
        if ((flags & 6) == 0) {
            flags |= composer.changed(itemScope) ? 4 : 2;
        }
        // Same check with mask 0x83 against 130; flags 2 gives 2, so true is passed.
        if (composer.shouldExecute((flags & 0x83) != 130, flags & 1)) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-857469575, flags, -1,
                        "androidx.compose.foundation.lazy.LazyListIntervalContent.item.<anonymous> (LazyListIntervalContent.kt:56)");
            }
            content.invoke(itemScope, composer, flags & 0xe);
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    public static Object keyOf(Object key, int index) {
        return key;
    }

    @Override
    public void items(int size, Lambda1 key, Lambda1 contentType, Lambda4 itemContent) {
        getIntervals().add(size, new IntervalEntry(key, contentType, itemContent));
    }

    @Override
    public void stickyHeader(Object key, Object contentType, Lambda4 content) {
        IntListBuilder indexes = this.stickyHeaderIndexes;
        if (indexes == null) {
            indexes = new IntListBuilder(0, 1, null);
            this.stickyHeaderIndexes = indexes;
        }
        // The header's index is the interval size before it is added: after items(3, ...) it
        // records 3, the position the header then takes.
        indexes.add(getIntervals().getSize());
        int size = getIntervals().getSize();
        item(key, contentType, ComposableLambdas.composableLambda(-1588696110, true,
                (Lambda3) (scope, composer, flags) -> stickyHeaderContent(content, size, (ItemScope) scope, (ComposeHost) composer, (Integer) flags)));
    }

    @Override
    public void item(Object key, Object contentType, Lambda3 content) {
        // A null key leaves the interval with no key lambda, while the content type is always
        // wrapped, even when it is null.
        getIntervals().add(1, new IntervalEntry(key != null ? (index -> keyOf(key, ((Integer) index).intValue())) : null,
                index -> contentTypeOf(contentType, (Integer) index),
                ComposableLambdas.composableLambda(-857469575, true,
                (Lambda4) (scope, index, composer, flags) -> itemContent(content, (ItemScope) scope, (Integer) index, (ComposeHost) composer,
                (Integer) flags))));
    }

    /**
     * Returns a shared empty list instead of allocating one when no header was added.
     */
    public final IntListView getHeaderIndexes() {
        IntListBuilder indexes = this.stickyHeaderIndexes;
        if (indexes != null) {
            return indexes;
        }
        return IntLists.empty();
    }

    @Override
    public IntervalsHolder getIntervals() {
        return this.intervals;
    }
}
