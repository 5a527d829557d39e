/*
 * Maps an IME action code to a handler: runImeAction first looks up a callback in keyboardActions
 * for the matching action and, only when none is set, falls back to handleImeAction, which moves
 * focus for Next and Previous or hides the keyboard for Done. keyboardActions must be set before
 * running any action from Done to Send, and focusManager before Next or Previous reaches the
 * fallback, since both getters throw on null.
 */
package unnamed;

public final class KeyboardActionHandler implements TextChangeEvent {
    public final SnackbarHostState keyboardController;

    public TextFieldOptions keyboardActions;
    public KeyEventHost focusManager;

    /**
     * Construct a KeyboardActionHandler with the specified keyboard controller.
     *
     * @param keyboardController_ the keyboard controller, may be null.
     */
    public KeyboardActionHandler(SnackbarHostState keyboardController_) {
        keyboardController = keyboardController_;
    }

    /**
     * Run a keyboard action associated with the specified IME action value.
     *
     * @param imeActionFlag an IME action value indicating the keyboard action that needs to be run.
     */
    public final boolean runImeAction(int imeActionFlag) {
        Function1 it;

        // Each named action picks its callback; Default and None skip the lookup and go straight
        // to the fallback, and any other code is reported as invalid and returns false without
        // invoking anything.
        if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getDone())) {
            it = getKeyboardActions().onDone();
        } else if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getGo())) {
            it = getKeyboardActions().onGo();
        } else if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getNext())) {
            it = getKeyboardActions().onNext();
        } else if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getPrevious())) {
            it = getKeyboardActions().onPrevious();
        } else if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getSearch())) {
            it = getKeyboardActions().onSearch();
        } else if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getSend())) {
            it = getKeyboardActions().onSend();
        } else if (!ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getDefault())
                && !ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getNone())) {
            Errors.report("invalid ImeAction");
            return false;
        } else {
            it = null;
        }

        boolean invoked;

        // A callback set for the action wins, receives this handler and counts as handled;
        // otherwise the default handling decides. For example, Go with no onGo callback reaches
        // handleImeAction, which returns false.
        if (it != null) {
            it.invoke(this);
            invoked = true;
        } else {
            invoked = handleImeAction(imeActionFlag);
        }

        return invoked;
    }

    /**
     * Default handling when no keyboard action is set: moves focus or hides the keyboard.
     */
    public final boolean handleImeAction(int imeActionFlag) {
        boolean handled;
        if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getNext())) {
            getFocusManager().moveFocus(FocusDirection.Companion.getNext());
            handled = true;
        } else if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getPrevious())) {
            getFocusManager().moveFocus(FocusDirection.Companion.getPrevious());
            handled = true;
        } else if (ImeAction.valuesEqual(imeActionFlag, ImeAction.Companion.getDone())) {
            // Done without a keyboard controller is reported as not handled.
            SnackbarHostState c = this.keyboardController;
            if (c != null) {
                c.hide();
                handled = true;
            } else {
                handled = false;
            }
        } else {
            // Go, Search, Send, Default and None have no default behaviour and return false.
            handled = false;
        }

        return handled;
    }

    public final KeyEventHost getFocusManager() {
        KeyEventHost manager = this.focusManager;
        if (manager == null) {
            // throwUninitialized throws, so a null field never reaches the return.
            Intrinsics.throwUninitialized("focusManager");
        }
        return manager;
    }

    public final void setFocusManager(KeyEventHost value) {
        focusManager = value;
    }

    public final TextFieldOptions getKeyboardActions() {
        TextFieldOptions actions = this.keyboardActions;
        if (actions == null) {
            Intrinsics.throwUninitialized("keyboardActions");
        }
        return actions;
    }

    public final void setKeyboardActions(TextFieldOptions value) {
        keyboardActions = value;
    }
}
