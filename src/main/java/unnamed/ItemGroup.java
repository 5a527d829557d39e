package unnamed;

import java.util.List;

/**
 * Abstract titled list of items. create returns an ItemGroupValue holding the given title and
 * list.
 */
public abstract class ItemGroup {
    public abstract List getItems();

    public abstract String getTitle();

    public static ItemGroup create(String title, List items) {
        return new ItemGroupValue(title, items);
    }
}
