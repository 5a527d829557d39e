/*
 * Reads an element at a given index, either as an object or as an int.
 */
package unnamed;

public interface IndexedAccessor {
    Object getValue(int index);

    int getInt(int index);
}
