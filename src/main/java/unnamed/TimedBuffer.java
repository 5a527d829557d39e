/*
 * Keeps an undo/redo history of ni9 values as two singly linked stacks: head is the newest history
 * entry and tail is the top of the redo stack. offer throttles additions by timestamp unless
 * markPending was called. addItem pushes or replaces the newest entry and drops the redo stack.
 * undo moves the newest entry onto the redo stack, and pollItem moves one back. currentSize sums
 * the text lengths of pushed values, and once it exceeds maxSize the oldest entry is trimmed.
 */
package unnamed;

public final class TimedBuffer {
    public boolean flushPending;
    public Node head;
    public Long lastTimestamp;
    public final int maxSize;
    public Node tail;
    public int currentSize;

    public static final class Node {
        public Node next;
        public ni9 value;

        public Node(Node next, ni9 value) {
            this.next = next;
            this.value = value;
        }

        public final Node getNext() {
            return this.next;
        }

        public final ni9 getValue() {
            return this.value;
        }

        public final void setNext(Node node) {
            this.next = node;
        }

        public final void setValue(ni9 value) {
            this.value = value;
        }
    }

    /**
     * Mask bit 2 replaces the timestamp with yz9.a(); the last parameter is ignored.
     */
    public static void offer$default(TimedBuffer buffer, ni9 value, long timestamp, int mask, Object unused) {
        if ((mask & 2) != 0) {
            timestamp = yz9.a();
        }
        buffer.offer(value, timestamp);
    }

    public TimedBuffer(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Mask bit 1 substitutes a maxSize of 100000; the marker is ignored.
     */
    public TimedBuffer(int maxSize, int mask, ag2 marker) {
        this((mask & 1) != 0 ? 100000 : maxSize);
    }

    public final void markPending() {
        this.flushPending = true;
    }

    /**
     * Does nothing when value equals the newest value. When only the j() texts match, the newest
     * node's value is replaced in place, leaving currentSize and the redo stack untouched.
     */
    public final void addItem(ni9 value) {
        this.flushPending = false;
        Node node = this.head;
        if (!uy4.b(value, node != null ? node.getValue() : null)) {
            String text = value.j();
            Node current = this.head;
            ni9 currentValue;
            String currentText;
            if (current != null && (currentValue = current.getValue()) != null) {
                currentText = currentValue.j();
            } else {
                currentText = null;
            }
            if (uy4.b(text, currentText)) {
                // Same text as the newest entry: replace it instead of stacking a new one.
                Node top = this.head;
                if (top != null) {
                    top.setValue(value);
                    return;
                }
                return;
            }
            // A real push discards all redo entries by nulling tail, then adds the new text length
            // to currentSize.
            this.head = new Node(this.head, value);
            this.tail = null;
            this.currentSize += value.j().length();
            // For example, with maxSize 10 and entries totalling 8, pushing a 5-character text
            // gives 13 > 10, so trimToCapacity drops exactly one oldest node.
            if (this.currentSize > this.maxSize) {
                trimToCapacity();
            }
        }
    }

    /**
     * Takes the top redo entry back onto the history and adds its text length; returns null when
     * the redo stack is empty.
     */
    public final ni9 pollItem() {
        Node node = this.tail;
        if (node == null) {
            return null;
        }
        this.tail = node.getNext();
        this.head = new Node(this.head, node.getValue());
        this.currentSize += node.getValue().j().length();
        return node.getValue();
    }

    /**
     * With fewer than two nodes nothing is removed, so the newest entry always survives trimming.
     */
    public final void trimToCapacity() {
        Node node = this.head;
        if ((node != null ? node.getNext() : null) == null) {
            return;
        }
        // Walk to the second-to-last node and drop the oldest entry.
        Node current = this.head;
        while (true) {
            Node following = null;
            Node next = current != null ? current.getNext() : null;
            if ((next != null ? next.getNext() : null) != null) {
                if (current != null) {
                    following = current.getNext();
                }
                current = following;
            } else if (current != null) {
                current.setNext(null);
                return;
            } else {
                return;
            }
        }
    }

    public final void offer(ni9 value, long timestamp) {
        // Unless a flush is pending, a value arriving within xz9.a() of the last accepted
        // timestamp is dropped; with no earlier timestamp the base is 0. For example, with last
        // 1000 and a window of 500, timestamp 1500 is dropped and 1501 accepted. addItem clears
        // flushPending, so markPending lets only the next offer bypass the check.
        if (!this.flushPending) {
            Long last = this.lastTimestamp;
            if (timestamp <= (last != null ? last.longValue() : 0) + xz9.a()) {
                return;
            }
        }
        this.lastTimestamp = Long.valueOf(timestamp);
        addItem(value);
    }

    /**
     * Needs at least two history entries: the newest moves to the redo stack with its length
     * subtracted, and the entry below it is returned as the current value. Otherwise returns null
     * and changes nothing.
     */
    public final ni9 undo() {
        Node node = this.head;
        if (node == null) {
            return null;
        }
        Node next = node.getNext();
        if (next == null) {
            return null;
        }
        this.head = next;
        this.currentSize -= node.getValue().j().length();
        Node redoTop = this.tail;
        this.tail = new Node(redoTop, node.getValue());
        return next.getValue();
    }
}
