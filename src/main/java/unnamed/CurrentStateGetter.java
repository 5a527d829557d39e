package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Returns the transition's target state, despite the class name.
 */
public final class CurrentStateGetter implements Function0 {
    public final TransitionState $transitionState;

    public CurrentStateGetter(TransitionState transitionState) {
        $transitionState = transitionState;
    }

    @Override
    public final Object invoke() {
        return $transitionState.targetState();
    }
}
