/*
 * Zero-argument function that returns the wrapped transition's target state; Crossfade items pass
 * its derived value to the spec provider, which ignores it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import androidx.compose.animation.core.Transition;

public final class TargetStateGetter implements Function0 {
    public final Transition $transitionState;

    public TargetStateGetter(Transition transitionState) {
        $transitionState = transitionState;
    }

    @Override
    public final Object invoke() {
        return $transitionState.getTargetState();
    }
}
