/*
 * Snapshots the item keys for a window of positions in an interval list. The keys can be looked up
 * both ways: by position, through an array offset by firstIndex, and by key, through an index map.
 * The constructor clips the requested range to the list and asks the list to visit each interval
 * overlapping it. fillRange then writes each key into both the array and the map, so the two stay
 * consistent.
 */
package unnamed;

public final class RangeCache implements RangeLookup {
    public final ObjectIndexMap index;
    public final Object[] values;
    public final int firstIndex;

    public RangeCache(IntRange nearestRange, IntervalProvider intervals) {
        IntervalList intervalList = intervals.getIntervals();
        int first = nearestRange.getFirst();

        // A negative start is only reported; construction continues with it.
        if (!(first >= 0)) {
            ErrorLogger.report("negative nearestRange.first");
        }

        // Clips to the last real item, e.g. a range of 5..20 over 10 items becomes 5..9, giving a
        // capacity of 5.
        int last = Math.min(nearestRange.getLast(), intervalList.size() - 1);
        // E.g. a range starting at 12 over 10 items leaves an empty cache whose lookups return
        // null and -1.
        if (last < first) {
            this.index = ObjectIndexMaps.empty();
            this.values = new Object[0];
            this.firstIndex = 0;
        } else {
            int capacity = last - first + 1;
            this.values = new Object[capacity];
            this.firstIndex = first;

            MutableObjectIndexMap keyToIndexMap = new MutableObjectIndexMap(capacity);

            intervalList.forEachRange(first, last, new Function1() {
                @Override
                public Object invoke(Object interval) {
                    return fillRange(first, last, keyToIndexMap, RangeCache.this, (IntervalList.Interval) interval);
                }
            });

            this.index = keyToIndexMap;
        }
    }

    // Stores the key of every item of the interval that lies within [start, end].
    public static Unit fillRange(int start, int end, MutableObjectIndexMap indexMap, RangeCache cacheValues, IntervalList.Interval interval) {
        IntervalProvider.ItemContent value = (IntervalProvider.ItemContent) interval.value();
        Function1 key = value.getKey();
        // Overlap of the interval with [start, end]. E.g. an interval at 3 of size 4 covers 3..6,
        // and against 5..9 it yields positions 5 and 6.
        int j = Math.max(start, interval.startIndex());
        int min = Math.min(end, (interval.startIndex() + interval.size()) - 1);
        if (j <= min) {
            Object invoke;
            while (true) {
                // The key function takes the position relative to the interval start. A missing
                // function, or a null key, falls back to defaultKey of the absolute position.
                invoke = key != null ? key.invoke(Integer.valueOf(j - interval.startIndex())) : null;
                if (invoke == null) {
                    invoke = DefaultKeys.defaultKey(j);
                }
                indexMap.put(invoke, j);
                // Array slot is the position minus firstIndex, so position 5 with firstIndex 5
                // goes to slot 0.
                cacheValues.values[j - cacheValues.firstIndex] = invoke;
                if (j == min) {
                    break;
                }
                j++;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object getValue(int i) {
        Object[] objArr = this.values;
        int i2 = i - this.firstIndex;
        // Positions outside the cached window give null rather than throwing.
        if (i2 < 0 || i2 >= objArr.length) {
            return null;
        }
        return objArr[i2];
    }

    @Override
    public int indexOf(Object obj) {
        ObjectIndexMap objectIndexMap = this.index;
        int findSlot = objectIndexMap.findSlot(obj);
        // Returns the stored position for the key, or -1 when the key is absent.
        return findSlot >= 0 ? objectIndexMap.slotValues[findSlot] : -1;
    }
}
