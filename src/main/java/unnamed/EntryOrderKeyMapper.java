package unnamed;

import kotlin.jvm.functions.Function4;

/**
 * Default mapper of StateDetail.sq:getEntryOrderKey: builds a GetEntryOrderKey from the 4 column
 * values in SELECT order.
 */
public final class EntryOrderKeyMapper implements Function4 {
    public static final EntryOrderKeyMapper INSTANCE = new EntryOrderKeyMapper();

    @Override
    public Object invoke(Object pageIndex, Object commentPage, Object parentId, Object orderKey) {
        return new GetEntryOrderKey((Integer) pageIndex, (Integer) commentPage, (String) parentId, (Long) orderKey);
    }
}
