/*
 * Builds Observable instances from a name and a closure, either with an explicit action or with an
 * action that does nothing.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class ObservableKt {
    public static final Observable createObservable(String name, ObservableClosure closure) {
        name.getClass();

        closure.getClass();
        // Passes noOpAction as the action, so the observable has the same shape as one built with
        // an explicit action.
        return createObservableWith(name, ObservableKt::noOpAction, closure);
    }

    public static Unit noOpAction() {
        return Unit.INSTANCE;
    }

    public static final Observable createObservableWith(String name, Function0 action, ObservableClosure closure) {
        // These three getClass() calls throw NullPointerException on null arguments before the
        // ObservableImpl is built.
        name.getClass();

        action.getClass();

        closure.getClass();

        return new ObservableImpl(name, action, closure);
    }
}
