/*
 * Layout modifier that lets a text field's content scroll vertically to follow the cursor. measure
 * gives the child unbounded height, reports a height clamped to the incoming maximum, and defers
 * placement to placeContent. placeContent gets the current text layout, works out the
 * cursor-driven scroll through TextScrollers, updates the shared ScrollerPosition with the
 * viewport and content heights, and then places the child shifted up by the resulting offset.
 * Equality and hashing cover all four fields.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class VerticalScrollLayoutModifier implements LayoutModifier {
    public final ScrollerPosition scrollerPosition;
    public final int cursorOffset;
    public final TransformedText transformedText;
    public final Function0 textLayoutResultProvider;

    public VerticalScrollLayoutModifier(
        ScrollerPosition scrollerPosition, 
        int cursorOffset, 
        TransformedText transformedText, 
        Function0 textLayoutResultProvider
    ) {
        this.scrollerPosition = scrollerPosition;
        this.cursorOffset = cursorOffset;
        this.transformedText = transformedText;
        this.textLayoutResultProvider = textLayoutResultProvider;
    }

    @Override
    public MeasureResult measure(MeasureScope measureScope, DurationProvider durationProvider, long constraints) {
        // The default mask 7 keeps the first three constraint values and replaces only the max
        // height with Integer.MAX_VALUE, so the child measures at its full content height.
        TimeValue placeable = durationProvider.measure(Constraints.copy$default(constraints, 0, 0, 0, Integer.MAX_VALUE, 7, (Object) null));
        // E.g. 500 px of content under a 200 px maximum reports 200, and the 300 px difference
        // becomes scrollable.
        final int height = Math.min(placeable.getHeight(), Constraints.maxHeight(constraints));
        final int width = placeable.getWidth();

        // Placement runs later, inside the layout block, so the scroll update happens at placement
        // time, not during measurement.
        Function1 block = new Function1() {
            @Override
            public final Object invoke(Object scope) {
                return placeContent(VerticalScrollLayoutModifier.this, placeable, height, (TimeValue.PlacementScope) scope);
            }
        };
        return MeasureScope.layout$default(measureScope, width, height, null, block, 4, null);
    }

    public boolean equals(Object obj) {
        VerticalScrollLayoutModifier verticalScrollLayoutModifier;
        // cursorOffset is compared by value; the other three fields are compared with null-safe
        // Intrinsics.areEqual.
        return this == obj ||
            ((obj instanceof VerticalScrollLayoutModifier) &&
                Intrinsics.areEqual(this.scrollerPosition, (verticalScrollLayoutModifier = (VerticalScrollLayoutModifier) obj).scrollerPosition) &&
                this.cursorOffset == verticalScrollLayoutModifier.cursorOffset &&
                Intrinsics.areEqual(this.transformedText, verticalScrollLayoutModifier.transformedText) &&
                Intrinsics.areEqual(this.textLayoutResultProvider, verticalScrollLayoutModifier.textLayoutResultProvider));
    }

    public int hashCode() {
        // Calls hashCode on all three object fields, so they must be non-null.
        return ((((this.scrollerPosition.hashCode() * 31) + Integer.hashCode(this.cursorOffset)) * 31) + this.transformedText.hashCode()) * 31 + this.textLayoutResultProvider.hashCode();
    }

    public String toString() {
        return "VerticalScrollLayoutModifier(scrollerPosition=" + this.scrollerPosition + ", cursorOffset=" + this.cursorOffset + ", transformedText=" + this.transformedText + ", textLayoutResultProvider=" + this.textLayoutResultProvider + ')';
    }

    public static Unit placeContent(VerticalScrollLayoutModifier verticalScrollLayoutModifier, TimeValue placeable, int height, TimeValue.PlacementScope placementScope) {
        // The provider may return null, in which case a null layout is passed to the scroller.
        TextLayoutResultHolder layoutResult = (TextLayoutResultHolder) verticalScrollLayoutModifier.textLayoutResultProvider.invoke();
        ScrollerLayout create = TextScrollers.create(
            placementScope,
            verticalScrollLayoutModifier.cursorOffset,
            verticalScrollLayoutModifier.transformedText,
            layoutResult != null ? layoutResult.getLayout() : null,
            false,
            placeable.getWidth()
        );
        // The update must happen before getOffset is read below, so that placement uses the offset
        // for this layout.
        verticalScrollLayoutModifier.scrollerPosition.update(
            Orientation.Vertical,
            create,
            height,
            placeable.getHeight()
        );
        // Negates the offset and rounds it, e.g. an offset of 37.6 places the child at y = -38,
        // moving the content up.
        TimeValue.PlacementScope.placeRelative$default(placementScope, placeable, 0, Math.round(-verticalScrollLayoutModifier.scrollerPosition.getOffset()), 0.0f, 4, null);
        return Unit.INSTANCE;
    }
}
