/*
 * Iterates over a StringHolder one character at a time, and yields each character wrapped in a new
 * one-character StringHolder.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public final class StringCharIterator implements Iterator {
    public final StringHolder source;
    public int index;

    public StringCharIterator(StringHolder source) {
        Objects.requireNonNull(source);

        this.source = source;
        index = 0;
    }

    @Override
    public final boolean hasNext() {
        // Re-reads the length on every call, so the iteration follows the holder's current value.
        return index < (source.getValue().length());
    }

    @Override
    public final Object next() {
        StringHolder source = this.source;
        if (index < (source.getValue().length())) {
            // Advances first and then reads index - 1. For "ab", it returns "a" and then "b", and
            // the third call throws NoSuchElementException.
            index = ++index;
            return new StringHolder(String.valueOf(source.getValue().charAt(index - 1)));
        } else {
            ThrowHelper.throwNoSuchElement();
            return null;
        }
    }
}
