/*
 * Two-argument function that merges two AccessibilityAction values field by field, preferring the
 * first.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import androidx.compose.ui.semantics.AccessibilityAction;
import kotlin.Function;

public final class MetadataMerger
extends Lambda
implements Function2 {
    public static final MetadataMerger INSTANCE = new MetadataMerger();

    public MetadataMerger() {
        super(2);
    }

    /**
     * The label and the action are each taken from current when it is non-null and has that value,
     * otherwise from fallback, so fallback must be non-null whenever current lacks either one.
     */
    public final AccessibilityAction merge(AccessibilityAction current, AccessibilityAction fallback) {
        String name;
        if (current == null || (name = current.getLabel()) == null) {
            name = fallback.getLabel();
        }
        Function origin;
        if (current == null || (origin = current.getAction()) == null) {
            origin = fallback.getAction();
        }
        return new AccessibilityAction(name, origin);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return this.merge((AccessibilityAction)object, (AccessibilityAction)object2);
    }
}
