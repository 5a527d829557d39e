/*
 * Builds a new Item, passing both ints and the content function straight through.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ItemFactory {
    public final Item create(int first, int second, Function0 content) {
        return new Item(first, second, content);
    }
}
