/*
 * Graphics-layer block that copies the current value of an animated alpha state into the layer's
 * alpha each time the layer runs the block, returning Unit as the lambda contract needs.
 */
package unnamed;

public final class AlphaUpdater extends Lambda implements Function1 {
    public final AnimatedFloatState $alphaState;

    public AlphaUpdater(AnimatedFloatState animatedFloatState) {
        super(1);
        $alphaState = animatedFloatState;
    }

    public final void applyAlpha(GraphicsLayerScope layerScope) {
        layerScope.setAlpha(CrossfadeKt.CrossfadeItemContent.readAlpha($alphaState));
    }

    @Override
    public Object invoke(Object obj) {
        applyAlpha((GraphicsLayerScope) obj);
        return Unit.INSTANCE;
    }
}
