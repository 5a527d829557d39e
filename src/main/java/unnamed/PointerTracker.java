/*
 * Pairs a PointerList with a MotionEventSource and carries a mutable consumed flag, false until
 * setConsumed changes it.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.List;

public final class PointerTracker {
    public boolean consumed;
    public final PointerList consumedFlag;
    public final MotionEventSource pointers;

    public PointerTracker(PointerList pointerList, MotionEventSource motionEventSource) {
        this.consumedFlag = pointerList;
        this.pointers = motionEventSource;
    }

    /**
     * Scans getPointerInfos in order for the first entry whose id matches under
     * PointerUtils.isSameId and returns its isActive; an id not in the list gives false.
     */
    public final boolean isPointerActive(long pointerId) {
        List list = this.pointers.getPointerInfos();
        int size = list.size();
        int index = 0;
        Object obj;
        while (true) {
            if (index >= size) {
                obj = null;
                break;
            }
            obj = list.get(index);
            if (PointerUtils.isSameId(((PointerInfo) obj).getId(), pointerId)) {
                break;
            }
            index++;
        }
        PointerInfo pointerInfo = (PointerInfo) obj;
        if (pointerInfo != null) {
            return pointerInfo.isActive();
        }
        return false;
    }

    /**
     * Returns the consumedFlag field, which holds the PointerList; the MotionEventSource is in the
     * field named pointers.
     */
    public final PointerList getPointers() {
        return this.consumedFlag;
    }

    public final MotionEvent getMotionEvent() {
        return this.pointers.getMotionEvent();
    }

    public final boolean isConsumed() {
        return this.consumed;
    }

    public final void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }
}
