/*
 * Declares compare-and-set operations on an UpdaterTarget's owner, ref and value slots, plus plain
 * setters for a ThreadNode's thread and parent; subclasses supply how each is done.
 */
package unnamed;

public abstract class AbstractFieldUpdater {
    public AbstractFieldUpdater(UpdaterMarker marker) {
    }

    public abstract boolean compareAndSetOwner(UpdaterTarget target, ThreadNode expect, ThreadNode update);

    public abstract boolean compareAndSetRef(UpdaterTarget target, ValueRef expect, ValueRef update);

    public abstract boolean compareAndSetValue(UpdaterTarget target, Object expect, Object update);

    public abstract void setOwnerThread(ThreadNode node, Thread thread);

    public abstract void setParent(ThreadNode node, ThreadNode parent);
}
