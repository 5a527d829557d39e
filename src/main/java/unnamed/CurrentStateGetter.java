/*
 * Zero-argument function that returns the wrapped transition's target state; Crossfade items wrap
 * it in derivedStateOf to decide their target alpha.
 */
package unnamed;

import androidx.compose.animation.core.Transition;
import kotlin.jvm.functions.Function0;

public final class CurrentStateGetter implements Function0 {
    public final Transition $transitionState;

    public CurrentStateGetter(Transition transitionState) {
        $transitionState = transitionState;
    }

    @Override
    public final Object invoke() {
        return $transitionState.getTargetState();
    }
}
