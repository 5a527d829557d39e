/*
 * Item with a size and a settable source, convertible to a form that copies back into an item.
 */
package unnamed;

public interface CloneableItem extends xz5 {

    public interface Copyable extends xz5, Cloneable {
        CloneableItem copyItem();
    }

    int getSize();

    void setSource(pb1 source);

    Copyable toCopyable();
}
