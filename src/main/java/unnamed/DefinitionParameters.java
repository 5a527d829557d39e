/*
 * Holds a list of values that are looked up by type, with a cursor for consuming them in order.
 * find picks a strategy from preferFirst. With null it tries the cursor first and falls back to a
 * scan from the start. TRUE uses only the cursor, and FALSE only scans. A hit at the cursor moves
 * it forward, but never past the last element. equals and hashCode compare the list and the flag
 * but ignore the cursor.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import java.util.ArrayList;
import java.util.List;

public class DefinitionParameters {

    /**
     * Kotlin default-argument constructor. Bit 1 of mask substitutes a new empty ArrayList for
     * items, and bit 2 substitutes null for preferFirst. For example, mask 3 gives an empty list
     * with no preference.
     */
    public DefinitionParameters(List items, Boolean preferFirst, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new ArrayList() : items, (mask & 2) != 0 ? null : preferFirst);
    }

    public final List items;
    public final Boolean preferFirst;
    /**
     * Cursor read by findAtIndex. It starts at 0 and changes only through advance, which only
     * increments it.
     */
    public int index;

    public final Object findFirst(KClass itemMatcher) {
        for (Object element : items) {
            if (itemMatcher.isInstance(element)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Checks only the element under the cursor, and a mismatch returns null without moving the
     * cursor. The list must be non-empty, because get on an empty list throws.
     */
    public final Object findAtIndex(KClass itemMatcher) {
        Object obj = items.get(index);
        if (!itemMatcher.isInstance(obj)) {
            obj = null;
        }

        if(obj != null) {
            advance();
        }
        return obj;
    }

    public Object find(KClass itemMatcher) {
        itemMatcher.getClass();
        // The early return keeps findAtIndex from calling get on an empty list.
        if (items.isEmpty()) {
            return null;
        }

        final Boolean preference;
        preference = preferFirst;

        if (preference == null) {
            Object objFindAtIndex = findAtIndex(itemMatcher);
            if(objFindAtIndex != null) {
                return objFindAtIndex;
            }
            return findFirst(itemMatcher);
        } else {
            // Any non-null value other than TRUE is FALSE, so this branch scans only from the
            // start and never touches the cursor.
            if (!Intrinsics.areEqual(preference, Boolean.TRUE)) {
                final Object objFindFirst;
                objFindFirst = findFirst(itemMatcher);

                return objFindFirst;
            }
            final Object objFindAtIndex2;
            objFindAtIndex2 = findAtIndex(itemMatcher);

            return objFindAtIndex2;
        }
    }

    public final void advance() {
        // Stops at the last index so the cursor stays in range. With three items the index goes 0,
        // 1, 2 and then stays at 2, so a match on the last element can be returned again.
        if(index < CollectionsKt.getLastIndex(items)) {
            index++;
        }
    }

    public DefinitionParameters(List items, Boolean preferFirst) {
        items.getClass();
        this.items = items;
        this.preferFirst = preferFirst;
    }

    public final List getItems() {
        return items;
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        if(this ==  obj) {
            return true;
        }
        if((obj instanceof DefinitionParameters) == false) {
            return false;
        }
        DefinitionParameters other = (DefinitionParameters) obj;
        if(Intrinsics.areEqual(getItems(), other.getItems()) == false) {
            return false;
        }
        if(Intrinsics.areEqual(preferFirst, other.preferFirst) == false) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        int result;
        result = getItems().hashCode() * 31;
        Boolean boolVar;
        boolVar = preferFirst;

        // A null flag contributes 0. The cursor is left out, matching equals.
        return result + (boolVar != null ? Boolean.hashCode(boolVar.booleanValue()) : 0);
    }

    @Override
    public String toString() {
        return "DefinitionParameters" + CollectionsKt.toList(items);
    }

}
