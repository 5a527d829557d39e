/*
 * Supplies pager pages to a lazy layout. The item count and fallback keys come from the items
 * source, and key-to-index lookup comes from the key index map. Each page is composed inside a
 * pinnable wrapper tied to the pager's pinned pages. Equality and hash depend only on the items
 * source, so two providers over the same source compare equal whatever their pager state or key
 * map.
 */
package unnamed;

public final class PagerLazyItemProvider implements LazyLayoutItemProvider {
    public final PagerState pagerState;
    public final ItemsSource itemsSource;
    public final KeyIndexMap keyIndexMap;
    public final NullSink itemScope;

    public PagerLazyItemProvider(PagerState pagerState, ItemsSource itemsSource, KeyIndexMap keyIndexMap) {
        this.pagerState = pagerState;
        this.itemsSource = itemsSource;
        this.keyIndexMap = keyIndexMap;
        this.itemScope = NullSink.INSTANCE;
    }

    public static final Unit Item$lambda$0(PagerLazyItemProvider pagerLazyItemProvider, int i, Composer composer, int i2) {
        if (composer.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(1142237095, i2, -1, "androidx.compose.foundation.pager.PagerLazyLayoutItemProvider.Item.<anonymous> (LazyLayoutPager.kt:221)");
            }
            // Looks up the interval holding global index i and passes the index relative to that
            // interval's start. For example, an interval starting at 10 with i equal to 13
            // receives 3.
            IntervalList.Interval interval = pagerLazyItemProvider.itemsSource.getIntervals().get(i);
            ((ItemContentHolder) interval.getValue()).getItem().invoke(pagerLazyItemProvider.itemScope, Integer.valueOf(i - interval.getStartIndex()), composer, 0);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit Item$lambda$1(PagerLazyItemProvider pagerLazyItemProvider, int i, Object obj, int i2, Composer composer, int i3) {
        pagerLazyItemProvider.Item(i, obj, composer, ChangedFlags.update(i2 | 1));
        return Unit.INSTANCE;
    }

    @Override
    public int getItemCount() {
        return this.itemsSource.getItemCount();
    }

    @Override
    public Object getKey(int i) {
        // When the key map has no key for this index, the items source supplies it instead.
        Object key = this.keyIndexMap.getKey(i);
        return key == null ? this.itemsSource.getKey(i) : key;
    }

    @Override
    public int getIndex(Object obj) {
        return this.keyIndexMap.getIndex(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PagerLazyItemProvider)) {
            return false;
        }
        return Intrinsics.areEqual(this.itemsSource, ((PagerLazyItemProvider) obj).itemsSource);
    }

    @Override
    public void Item(final int i, final Object obj, Composer composer, final int i2) {
        int dirty;
        Composer restartComposer = composer.startRestartGroup(-1201380429);
        // dirty gives each parameter a slot of bits: i uses 4 if changed or 2 if not, obj uses 32
        // or 16, and this uses 256 or 128. Slots the caller already filled in i2 are kept as they
        // are.
        if ((i2 & 6) == 0) {
            dirty = (restartComposer.changed(i) ? 4 : 2) | i2;
        } else {
            dirty = i2;
        }
        if ((i2 & 48) == 0) {
            dirty |= restartComposer.changedInstance(obj) ? 32 : 16;
        }
        if ((i2 & 384) == 0) {
            dirty |= restartComposer.changed(this) ? 256 : 128;
        }
        // 147 is the three "unchanged" bits (146) plus bit 0, so the body may be skipped only when
        // every parameter is known to be unchanged.
        if (restartComposer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-1201380429, dirty, -1, "androidx.compose.foundation.pager.PagerLazyLayoutItemProvider.Item (LazyLayoutPager.kt:219)");
            }
            // The result is sent to the first and second slots: (dirty >> 3) & 14 moves obj's bits
            // into the first slot, and (dirty << 3) & 112 moves i's bits into the second, matching
            // the argument order obj, i.
            SaveableStateHolders.pinnableItem(obj, i, this.pagerState.getPinnedPages(), ComposableLambdas.rememberLambda(1142237095, true, new Function2() {
                @Override
                public final Object invoke(Object obj2, Object obj3) {
                    return PagerLazyItemProvider.Item$lambda$0(PagerLazyItemProvider.this, i, (Composer) obj2, ((Integer) obj3).intValue());
                }
            }, restartComposer, 54), restartComposer, ((dirty >> 3) & 14) | 3072 | ((dirty << 3) & 112));
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // If this group can be recomposed on its own, the scope re-invokes Item with the same
        // arguments and sets bit 0 of the flags through ChangedFlags.update.
        ScopeUpdateScope scopeUpdateScope = restartComposer.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj2, Object obj3) {
                    return PagerLazyItemProvider.Item$lambda$1(PagerLazyItemProvider.this, i, obj, i2, (Composer) obj2, ((Integer) obj3).intValue());
                }
            });
        }
    }

    @Override
    public int hashCode() {
        return this.itemsSource.hashCode();
    }
}
