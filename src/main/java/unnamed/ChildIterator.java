/*
 * Wraps another iterator and remembers the element it last returned, so that removing it also
 * detaches that element from its parent when it is a Node2.
 */
package unnamed;

import java.util.Iterator;

public final class ChildIterator implements Iterator, ReadOnlyMarker {
    public final Iterator delegate;
    public Object last;

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public Object next() {
        Object next = this.delegate.next();
        this.last = next;
        return next;
    }

    @Override
    public void remove() {
        // The backing collection drops the element first, then the remembered element is unlinked,
        // so remove needs an earlier call to next.
        this.delegate.remove();
        Object last = this.last;
        if (last instanceof Node2) {
            ((Node2) last).removeFromParent();
        }
    }

    public ChildIterator(Iterator it) {
        this.delegate = it;
    }
}
