/*
 * A measure policy that sizes a layout to its largest child in each dimension. Each intrinsic
 * query returns the largest of the children's answers, or 0 when there are no children. measure
 * measures every child with the incoming constraints, takes the widest width and the tallest
 * height, and places all children at the origin. It also stores that size in the state holder, and
 * once a lookahead pass has run, only lookahead passes update it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SubcomposeMeasurePolicy implements MeasurePolicy {
    public final SubcomposeState stateHolder;

    @Override
    public int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        }
        int max = ((IntrinsicMeasurable) list.get(0)).minIntrinsicWidth(i);
        int lastIndex = CollectionsKt.getLastIndex(list);
        for (int index = 1; index <= lastIndex; index++) {
            int value = ((IntrinsicMeasurable) list.get(index)).minIntrinsicWidth(i);
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        }
        int max = ((IntrinsicMeasurable) list.get(0)).minIntrinsicHeight(i);
        int lastIndex = CollectionsKt.getLastIndex(list);
        for (int index = 1; index <= lastIndex; index++) {
            int value = ((IntrinsicMeasurable) list.get(index)).minIntrinsicHeight(i);
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        }
        int max = ((IntrinsicMeasurable) list.get(0)).maxIntrinsicWidth(i);
        int lastIndex = CollectionsKt.getLastIndex(list);
        for (int index = 1; index <= lastIndex; index++) {
            int value = ((IntrinsicMeasurable) list.get(index)).maxIntrinsicWidth(i);
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        }
        int max = ((IntrinsicMeasurable) list.get(0)).maxIntrinsicHeight(i);
        int lastIndex = CollectionsKt.getLastIndex(list);
        for (int index = 1; index <= lastIndex; index++) {
            int value = ((IntrinsicMeasurable) list.get(index)).maxIntrinsicHeight(i);
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public SubcomposeMeasurePolicy(SubcomposeState stateHolder) {
        this.stateHolder = stateHolder;
    }

    /**
     * Becomes true at the first lookahead measure. From then on, regular passes stop overwriting
     * the stored size.
     */
    public boolean sizeInitialized;

    @Override
    public MeasureResult measure(MeasureScope measureScope, List list, long j) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        int iMax = 0;
        int iMax2 = 0;
        for (int i = 0; i < size; i++) {
            // Each child is measured with the same constraints j, and the results are kept for
            // placement.
            TimeValue timeValue = ((DurationProvider) list.get(i)).measure(j);
            iMax = Math.max(iMax, timeValue.getWidth());
            iMax2 = Math.max(iMax2, timeValue.getHeight());
            arrayList.add(timeValue);
        }
        // width in the high 32 bits, height in the low 32 bits
        if (measureScope.isLookingAhead()) {
            this.sizeInitialized = true;
            // For example, width 100 and height 50 pack to 100 * 2^32 + 50. Masking the height
            // stops a sign-extended value from overwriting the width bits.
            this.stateHolder.getMeasuredSize().setValue(IntSize.box(IntSize.fromPacked((iMax2 & 4294967295L) | (((long) iMax) << 32))));
        } else {
            if (!this.sizeInitialized) {
                this.stateHolder.getMeasuredSize().setValue(IntSize.box(IntSize.fromPacked((iMax2 & 4294967295L) | (((long) iMax) << 32))));
            }
        }
        // The layout takes the largest child size, which is 0 by 0 with no children. The 4 mask
        // leaves the third layout argument at its default.
        return MeasureScope.layout$default(measureScope, iMax, iMax2, null, new MeasuredChildrenBlock(arrayList), 4, null);
    }
}
