/*
 * Static helpers over KeyedStateMap. One is a default-argument bridge that builds new
 * KeyedStateMap(0, 1, null) when bit value 1 of i is set. The others are an identity pass-through
 * and forwards to the map's h and k.
 */
package unnamed;

public abstract class ModifierUtilsKt {

    public static KeyedStateMap createOrIdentity(KeyedStateMap keyedStateMap, int i, ag2 defaultConstructorMarker) {
        return identity((i & 1) != 0 ? new KeyedStateMap(0, 1, null) : keyedStateMap);
    }

    public static KeyedStateMap identity(KeyedStateMap keyedStateMap) {
        return keyedStateMap;
    }

    public static final boolean hasContent(KeyedStateMap keyedStateMap) {
        return keyedStateMap.h();
    }

    public static final void release(KeyedStateMap keyedStateMap) {
        keyedStateMap.k();
    }
}
