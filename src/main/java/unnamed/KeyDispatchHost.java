/*
 * Declares what a host offers for key, pointer, rotary and focus input: listener attachment, event
 * dispatch, focus moves and lifecycle calls such as reset and dispose. The only concrete member is
 * a static bridge for Kotlin default arguments. That bridge fills in an always-false fallback
 * function and then calls dispatchKeyEvent.
 */
package unnamed;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;

public interface KeyDispatchHost extends KeyEventHost {
    void attachListener(InputModifierNode inputModifierNode);

    void clearFocus();

    void detachListener(InputModifierNode inputModifierNode);

    boolean dispatchKeyEvent(KeyEvent keyEvent, Function0<Boolean> function0);

    static boolean dispatchKeyEventDefault(KeyDispatchHost keyDispatchHost, KeyEvent keyEvent, Function0<Boolean> function0, int i, Object obj) {
        // A non-null marker means a super call with default arguments, which this bridge does not
        // handle, so only the null case reaches dispatchKeyEvent.
        if (obj == null) {
            // The bit with value 2 in i marks function0 as omitted, so
            // AlwaysFalseProvider.INSTANCE is passed in its place.
            if ((i & 2) != 0) {
                function0 = AlwaysFalseProvider.INSTANCE;
            }
            return keyDispatchHost.dispatchKeyEvent(keyEvent, function0);
        }
        Unsupported.a("Super calls with default arguments not supported in this target, function: dispatchKeyEvent-YhN2O0w");
        return false;
    }

    AccessibilityBridge getAccessibilityBridge();

    FocusNode getFocusedNode();

    InputModifierNode getInputModifiers();

    f36 getSemanticsOwner();

    boolean handleFocusMove(ju3 focusDirection, FocusNode focusNode);

    boolean handlePointerInput(ks7 pointerInputEvent, Function0<Boolean> function0);

    boolean handleRotaryEvent(ss4 rotaryScrollEvent);

    boolean handleSystemKey(int i, boolean z);

    boolean hasPendingInput();

    boolean isAttached();

    boolean isInTouchMode();

    boolean isKeyHandled(int i);

    boolean onKeyPreIme(KeyEvent keyEvent);

    boolean processGesture(boolean z, boolean z2, boolean z3, int i);

    void requestLayout();

    void onFocusChanged();

    void reset();

    void dispose();

    void setInputCallback(InputCallback inputCallback);

    Boolean sendKeyToChild(int i, FocusNode focusNode, v14 handler);

    pv3 getFocusState();
}
