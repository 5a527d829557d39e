/*
 * A placement block that places every measured child, in list order, at position (0, 0) with
 * z-index 0, so all children stack at the top-left corner. It always returns Unit.
 */
package unnamed;

import java.util.List;
import androidx.compose.ui.layout.Placeable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MeasuredChildrenBlock extends Lambda implements Function1 {
    public final List $items;

    public MeasuredChildrenBlock(List list) {
        super(1);
        this.$items = list;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((Placeable.PlacementScope) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Placeable.PlacementScope scope) {
        List list = this.$items;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            scope.place((Placeable) list.get(i), 0, 0, 0.0f);
        }
    }
}
