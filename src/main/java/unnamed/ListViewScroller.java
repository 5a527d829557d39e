/*
 * Drives auto-scrolling of a ListView through AutoScrollHelper. The helper asks canTargetScroll
 * before it moves anything, then calls scrollTargetBy, which moves the list by dy pixels with
 * scrollListBy.
 */
package unnamed;

import android.widget.ListView;
import androidx.core.widget.AutoScrollHelper;

/**
 * Vertical-only scroller: horizontal scrolling is always reported as impossible, and scrollTargetBy
 * ignores dx.
 */
public class ListViewScroller extends AutoScrollHelper {
    public final ListView listView;

    @Override // androidx.core.widget.AutoScrollHelper
    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    public ListViewScroller(ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override // androidx.core.widget.AutoScrollHelper
    public void scrollTargetBy(int dx, int dy) {
        this.listView.scrollListBy(dy);
    }

    @Override // androidx.core.widget.AutoScrollHelper
    public boolean canTargetScrollVertically(int direction) {
        int itemCount = this.listView.getCount();
        // An empty list cannot scroll, and this check also keeps getChildAt below from running
        // with no children.
        if (itemCount == 0) {
            return false;
        }
        int childCount = this.listView.getChildCount();
        int firstPosition = this.listView.getFirstVisiblePosition();
        // lastPosition is one past the last visible item. For example, first 10 with 5 children
        // gives 15, and with 20 items 15 < 20 means more rows lie below.
        int lastPosition = firstPosition + childCount;
        if (direction > 0) {
            // Even when the last item is showing, scrolling down remains possible while its bottom
            // reaches past the list's height.
            if (lastPosition < itemCount || this.listView.getChildAt(childCount - 1).getBottom() > this.listView.getHeight()) {
                return true;
            }
            return false;
        }
        if (direction < 0) {
            // Scrolling up is impossible only at the first item when its top is at or below the
            // list's top edge; a direction of 0 gives false.
            if (firstPosition <= 0 && this.listView.getChildAt(0).getTop() >= 0) {
                return false;
            }
            return true;
        }
        return false;
    }
}
