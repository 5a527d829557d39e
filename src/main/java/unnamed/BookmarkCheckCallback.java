/*
 * Adapts a one-Boolean callback to a bookmark callback: whatever Boolean arrives, it calls onCheck
 * with the bookmark stored at construction.
 */
package unnamed;

import com.torvolio.slrclub.core.model.BookmarkData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BookmarkCheckCallback implements Function1 {
    public final Function1 onCheck;
    public final BookmarkData bookmark;

    public BookmarkCheckCallback(Function1 onCheck, BookmarkData bookmark) {
        this.onCheck = onCheck;
        this.bookmark = bookmark;
    }

    /**
     * The new checked value is ignored, so every call passes the same bookmark.
     */
    public final void onCheckedChange(boolean ignored) {
        onCheck.invoke(bookmark);
    }

    @Override
    public Object invoke(Object arg) {
        onCheckedChange(((Boolean) arg).booleanValue());
        return Unit.INSTANCE;
    }
}
