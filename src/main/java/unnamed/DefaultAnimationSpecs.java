/*
 * Holds one float spring spec, created once when the class is initialized, and hands that same
 * instance to every caller.
 */
package unnamed;

public abstract class DefaultAnimationSpecs {
    /**
     * Built from 0.0f, 400.0f, a linear easing converted to vector form, 1 and null.
     */
    public static final FloatSpec defaultSpec = AnimationSpecs.spring(
        0.0f, 
        400.0f, 
        
        EasingFunctions.toEasing(
            VectorConverters.toVector(
                EasingFunctions.LINEAR
            )
        ),
        1,
        null
    );

    public static final FloatSpec getDefaultSpec() {
        return defaultSpec;
    }
}
