/*
 * Layout node that measures its one child with the incoming constraints, reports the child's size
 * as its own, and places the child offset by the two padding values converted to pixels.
 * updatePadding stores new values and asks for a new measure only when something changed. isRtl
 * chooses between placeRelative and place. enabled starts false and is returned by isEnabled.
 */
package unnamed;

public final class PaddingNode extends Modifier.ModifierChange implements LayoutModifierNode {
	public boolean enabled;
	public float paddingStart;
	public float paddingEnd;
	public boolean isRtl;

	public PaddingNode(final float paddingStart, final float paddingEnd, final boolean isRtl) {
		this.paddingStart = paddingStart;
		this.paddingEnd = paddingEnd;
		this.isRtl = isRtl;
	}

	public static Unit placeWithOffset(final PaddingNode node, final TimeValue placeable, final TimeValue.Scope scope) {
		// The x offset is paddingStart and the y offset is paddingEnd, both converted with toPx,
		// and the layer is 0.
		boolean isRtl = node.isRtl;
		float paddingStart = node.paddingStart;
		if (isRtl) {
			TimeValue.Scope.placeRelative$default(scope, placeable, scope.toPx(paddingStart), scope.toPx(node.paddingEnd), 0.0f, 4, null);
		}
		else {
			TimeValue.Scope.place$default(scope, placeable, scope.toPx(paddingStart), scope.toPx(node.paddingEnd), 0.0f, 4, null);
		}
		return Unit.INSTANCE;
	}

	public final void updatePadding(final float paddingStart, final float paddingEnd, final boolean isRtl) {
		// A measure is invalidated only when a value really differs, so repeated updates with the
		// same padding cost nothing. The new values are stored right after, ready for the next
		// placement.
		if (!Dp.isEqual(this.paddingStart, paddingStart) || !Dp.isEqual(this.paddingEnd, paddingEnd) || this.isRtl != isRtl) {
			NodeInvalidator.invalidateMeasure(this);
		}

		this.paddingStart = paddingStart;
		this.paddingEnd = paddingEnd;
		this.isRtl = isRtl;
	}

	@Override
	public MeasureResult measure(final MeasureScope measureScope, final DurationProvider durationProvider, final long constraints) {
		final TimeValue measure = durationProvider.measure(constraints);
		// The reported size is the child's own size and the padding does not enlarge it. The
		// placement lambda reads the node's fields when placement runs.
		return MeasureScope.layout$default(measureScope, measure.getWidth(), measure.getHeight(), null, scope -> placeWithOffset(this, measure, (TimeValue.Scope) scope), 4, null);
	}
	
	@Override
	public boolean isEnabled(){
		return enabled;
	}

	public PaddingNode(final float paddingStart, final float paddingEnd, final boolean isRtl, final DefaultConstructorMarker marker) {
		// The marker argument is ignored, and this delegates to the three-argument constructor.
		this(paddingStart, paddingEnd, isRtl);
	}
}
