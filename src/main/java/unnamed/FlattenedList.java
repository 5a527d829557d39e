/*
 * A Node3 group whose children are the given nodes, with each nested FlattenedList replaced by its
 * own children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FlattenedList extends Node3 implements Group {
    public final List items;

    public FlattenedList(List list) {
        super(null);
        list.getClass();
        ArrayList arrayList = new ArrayList();
        for (Node3 node : (List<Node3>) list) {
            // One level of splicing is enough, because each FlattenedList was flattened when it
            // was built and so never holds another one.
            if (node instanceof FlattenedList) {
                MutableCollections.addAll(arrayList, ((Group) node).getChildren());
                continue;
            }
            arrayList.add(node);
        }
        this.items = arrayList;
    }

    @Override // unnamed.Group
    public List getChildren() {
        return this.items;
    }
}
