/*
 * Measures layout children in two groups. Ordinary children get fixed sizes and offsets from the
 * bounds list returned by positionsProvider. Children whose parent data is OverlayParentData are
 * measured by OverlayMeasuring using overlayOrder. The layout takes the full width and height of
 * the incoming constraints. placeItems then puts each base child at its packed offset and each
 * overlay at the offset its supplier returns, or at a default offset when it has no supplier.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ContentMeasurePolicy implements MeasurePolicy {

    public final Function0 overlayOrder;
    public final Function0 positionsProvider;

    public ContentMeasurePolicy(Function0 overlayOrder, Function0 positionsProvider) {
        this.overlayOrder = overlayOrder;
        this.positionsProvider = positionsProvider;
    }

    @Override
    public LayoutResult measure(final LayoutScope measure, final List measurables, long constraints) {
        ArrayList baseMeasurables = new ArrayList<>(measurables.size());
        for (int i = 0, s = measurables.size(); i < s; ++i) {
            Object item = measurables.get(i);
            if (!(((LayoutChild) item).getParentData() instanceof OverlayParentData)) {
                baseMeasurables.add(item);
            }
        }
        // The i-th bounds entry pairs with the i-th non-overlay child, so the list must not be
        // longer than that group. A null list places no base children, and a null entry skips its
        // child.
        List positions = (List) this.positionsProvider.invoke();
        List placeables = null;
        if (positions != null) {
            placeables = new ArrayList<>(positions.size());
            for (int index = 0, s = positions.size(); index < s; ++index) {
                Bounds position = (Bounds) positions.get(index);
                if (position != null) {
                    LayoutChild place = (LayoutChild) baseMeasurables.get(index);
                    // Sizes are floored. For example, left 10.4 and right 50.9 give 40.5, which
                    // becomes 40; the floored width and height are then passed as the measuring
                    // limits.
                    float widthF = (float) Math.floor(position.getRight() - position.getLeft());
                    float heightF = (float) Math.floor(position.getBottom() - position.getTop());
                    TimeValue placeable = place.measure(ConstraintValues.create$default(0, (int) widthF, 0, (int) heightF, 5, null));
                    // x in the high 32 bits, y in the low 32 bits
                    long packed = ((long) Math.round(position.getLeft())) << 32 | ((long) (Math.round(position.getTop()) & 0xFFFFFFFFL));
                    // Coordinates are rounded before packing. For example, left 10.4 becomes x 10
                    // and top -3.6 becomes y -4; masking y to 32 bits keeps its sign bits from
                    // overwriting x.
                    placeables.add(new SiteEntry(placeable, PixelOffset.box(PixelOffset.fromPacked(packed))));
                }
            }
        }

        List posList = placeables;
        ArrayList overlayMeasurables = new ArrayList<>(measurables.size());
        for (int i = 0, s = measurables.size(); i < s; ++i) {
            Object item = measurables.get(i);
            if (((LayoutChild) item).getParentData() instanceof OverlayParentData) {
                overlayMeasurables.add(item);
            }
        }
        // Each result is a SiteEntry that pairs a placeable with an optional offset supplier, and
        // placeItems reads it in that shape.
        final List orderedOverlays = OverlayMeasuring.measureOverlays(overlayMeasurables, this.overlayOrder);

        // Placement is deferred to the lambda, which captures both measured lists and runs when
        // the layout places its children.
        return LayoutScope.layout$default(measure, ConstraintsUtil.width(constraints), ConstraintsUtil.height(constraints), null,
                scope -> ContentMeasurePolicy.placeItems(posList, orderedOverlays, (TimeValue.Scope) scope), 4, null);
    }

    /**
     * Base children are placed before overlays, so overlays are drawn above them. Either list may
     * be null, and that group is then skipped.
     */
    public static Unit placeItems(List posList, List overlayMeasurables, TimeValue.Scope placementScope) {
        if (posList != null) {
            for (int i = 0, s = posList.size(); i < s; ++i) {
                SiteEntry entry = (SiteEntry) posList.get(i);
                TimeValue.Scope.place$default(placementScope, (TimeValue) entry.getFirst(), ((PixelOffset) entry.getSecond()).getPacked(), 0.0f, 2, null);
            }
        }
        if (overlayMeasurables != null) {
            for (int i = 0, s = overlayMeasurables.size(); i < s; ++i) {
                SiteEntry pair = (SiteEntry) overlayMeasurables.get(i);
                TimeValue placeable = (TimeValue) pair.getFirst();
                Function0 posSource = (Function0) pair.getSecond();
                TimeValue.Scope.place$default(placementScope, placeable,
                        posSource != null ? ((PixelOffset) posSource.invoke()).getPacked() : PixelOffset.Companion.getDefault(), 0.0f, 2, null);
            }
        }
        return Unit.INSTANCE;
    }
}
