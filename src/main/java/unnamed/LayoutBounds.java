/*
 * Writes edge positions derived from a node's insets into a placement scope. boundKeys lists nine
 * keys. For each key, writeChildBounds reads that key's inset value from the node, and writeEdges
 * turns the packed insets into left, top, right and bottom positions within the scope's size.
 * Afterwards, each Rect held in the node's state list is written directly to the ruler group at
 * the same index. boundsMap, built once at class initialization, pairs eight keys with ruler
 * groups and is exposed only through getBoundsMap.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class LayoutBounds {
    public static final vw4 boundsMap;

    public static final vw4 getBoundsMap() {
        return boundsMap;
    }

    static {
        r76 map = new r76(8);
        jla.a rulers = jla.a_4;
        map.r(mka.s.h(), rulers.f());
        map.r(mka.s.g(), rulers.e());
        map.r(mka.s.b(), rulers.a());
        map.r(mka.s.d(), rulers.c());
        map.r(mka.s.j(), rulers.g());
        map.r(mka.s.f(), rulers.d());
        map.r(mka.s.k(), rulers.h());
        map.r(mka.s.c(), rulers.b());
        boundsMap = map;
    }

    public static final jla[] boundKeys = {jla.a_4.f(), jla.a_4.e(), jla.a_4.a(), jla.a_4.h(), jla.a_4.g(), jla.a_4.d(), jla.a_4.c(), jla.a_4.i(), jla.a_4.b()};

    public static final void writeChildBounds(it7 scope, ila node) {
        // Size is packed with width in the upper 32 bits and height in the lower 32, so
        // 0x0000006400000032 gives width 100 and height 50.
        long size = scope.p().a();
        u08 values = node.T1().j();
        int width = (int) (size >> 32);
        int height = (int) (size & 4294967295L);
        int index = 0;
        for (jla key : boundKeys) {
            Object value = values.e(key);
            // The value is cast and used without a null check, so every key in boundKeys must be
            // present in the node's map.
            fma insets = (fma) value;
            writeEdges(scope, key.a(), insets.a(), width, height);
            // Only when g() holds are the two extra ruler/inset pairs written, between the key's
            // first and last groups.
            if (insets.g()) {
                writeEdges(scope, insets.c(), insets.d(), width, height);
                writeEdges(scope, insets.e(), insets.f(), width, height);
            }
            writeEdges(scope, key.b(), insets.b(), width, height);
        }
        kg6 states = node.n0();
        if (states.h()) {
            List list = node.f0();
            Object[] content = states.a;
            int count = states.b;
            // States and rulers are matched by index, so f0() must hold at least count entries.
            while (index < count) {
                a96 state = (a96) content[index];
                lj7 rulers = (lj7) list.get(index);
                Rect rect = (Rect) state.getValue();
                scope.C1(rulers.a(), rect.left);
                scope.C1(rulers.d(), rect.top);
                scope.C1(rulers.c(), rect.right);
                scope.C1(rulers.b(), rect.bottom);
                index++;
            }
        }
    }

    public static final void writeEdges(it7 scope, lj7 rulers, long insets, int width, int height) {
        // A value equal to v8a.a() means nothing is written, leaving those rulers unchanged.
        if (t8a.b(insets, v8a.a())) {
            return;
        }
        // The insets are packed as four 16-bit values: left, top, right, bottom.
        scope.C1(rulers.a(), (int) ((insets >>> 48) & 65535));
        scope.C1(rulers.d(), (int) ((insets >>> 32) & 65535));
        // Right and bottom are measured back from the far edges, so width 100 with a right inset
        // of 10 gives 90.
        scope.C1(rulers.c(), width - ((int) ((insets >>> 16) & 65535)));
        scope.C1(rulers.b(), height - ((int) (insets & 65535)));
    }
}
