/*
 * Zero-argument click handler for one bookmark row, which routes the click by a mode fixed when
 * the object is built.
 */
package unnamed;

import com.torvolio.slrclub.core.model.BookmarkData;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BookmarkClickAction implements Function0 {
    /**
     * Captured once, so a mode change needs a new instance; BookmarkItemContent rebuilds it when
     * the flag changes.
     */
    public final boolean selectionMode;
    public final Function1 onSelect;
    public final BookmarkData bookmark;
    public final Function1 onOpen;

    public BookmarkClickAction(
            boolean selectionMode,
            Function1 onSelect,
            BookmarkData bookmark,
            Function1 onOpen
    ) {
        this.selectionMode = selectionMode;
        this.onSelect = onSelect;
        this.bookmark = bookmark;
        this.onOpen = onOpen;
    }

    // In selection mode a click toggles the item instead of opening it.
    public final void runClick() {
        if (selectionMode) {
            onSelect.invoke(bookmark);
            return;
        }
        onOpen.invoke(bookmark);
    }

    /**
     * Returns Unit so the object fits the Function0 contract that the clickable modifier expects.
     */
    @Override
    public Object invoke() {
        runClick();
        return Unit.INSTANCE;
    }
}
