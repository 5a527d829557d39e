/*
 * Composable spec callback that ignores the transition segment it receives and always returns the
 * AnimationSpec captured at construction. The untyped invoke unboxes the changed-flags argument
 * and forwards to the typed overload, which wraps the return in a replace group, with optional
 * tracing, so the composer's group structure stays balanced.
 */
package unnamed;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.Transition;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ConstantSpecProvider extends Lambda implements Function3 {
    public final AnimationSpec $animationSpec;

    public ConstantSpecProvider(AnimationSpec animationSpec) {
        super(3);
        $animationSpec = animationSpec;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The third argument arrives boxed as a Number; it is used only as the changed value for
        // tracing.
        return invoke((Transition.Segment) obj, (Composer) obj2, ((Number) obj3).intValue());
    }

    public final AnimationSpec invoke(Transition.Segment transitionStateValue, Composer composer, int i) {
        composer.startReplaceGroup(955869654);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(955869654, i, -1, "androidx.compose.animation.Crossfade.<anonymous>.<anonymous>.<anonymous> (Crossfade.kt:126)");
        }
        AnimationSpec animationSpec = $animationSpec;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return animationSpec;
    }
}
