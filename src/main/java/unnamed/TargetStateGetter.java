package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Returns the transition's target state value, which the crossfade passes to its spec provider.
 */
public final class TargetStateGetter implements Function0 {
    public final TransitionState $transitionState;

    public TargetStateGetter(TransitionState transitionState) {
        $transitionState = transitionState;
    }

    @Override
    public final TransitionState.TransitionStateValue invoke() {
        return $transitionState.targetStateValue();
    }
}
