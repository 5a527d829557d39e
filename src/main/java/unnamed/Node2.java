/*
 * Models a node in a tree of Element2 parents, with attribute access, sibling navigation,
 * structural edits, cloning and serialization. Each node keeps its parent and a cached
 * siblingIndex. Edits that shift children invalidate the parent's index state, and getSiblingIndex
 * reindexes the parent lazily before returning, so positional reads go through it rather than the
 * raw field. Most child-editing methods cast this to Element2, so the receiver must be one.
 * Attribute names with an "abs:" prefix resolve the named attribute against baseUri.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class Node2 {
    public static final Companion Companion = new Companion(null);
    /**
     * Returned to every caller that gets an empty child list from childNodesCopy or emptyNodes, so
     * it must stay empty; anything added would show up for all of them.
     */
    public static final List<Node2> EMPTY_NODES = new ArrayList();
    public Element2 parent;
    /**
     * Position within the parent's child list; it may be stale after edits until getSiblingIndex
     * reindexes the parent.
     */
    public int siblingIndex;

    public abstract Attributes attributes();

    public abstract String baseUri();

    public abstract List<Node2> childNodesRaw();

    public abstract int childNodeCountRaw();

    public abstract Node2 detachFromDocument();

    public abstract boolean hasAttributes();

    public abstract Node2 newInstance();

    public abstract String nodeName();

    public abstract Node2 ownerDocument();

    public abstract void outputTo(Output output, Document2.OutputSettings outputSettings);

    public abstract void setNodeValue(String str);

    public abstract String valueText();

    public static final class Companion {
        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

        public final List<Node2> getEMPTY_NODES() {
            return Node2.emptyNodes();
        }

        public Companion() {
        }
    }

    public static final List<Node2> emptyNodes() {
        return EMPTY_NODES;
    }

    public final Node2 parentNode() {
        return this.parent;
    }

    public final Element2 getParent() {
        return this.parent;
    }

    public final void setParent(Element2 element2) {
        this.parent = element2;
    }

    /**
     * Walks from this node up through its parents and returns the first Document2, counting this
     * node itself; returns null when the chain ends without one.
     */
    public final Document2 closestElement() {
        Node2 node2 = this;
        do {
            if (node2 instanceof Document2) {
                return (Document2) node2;
            }
            node2 = node2.parent;
        } while (node2 != null);
        return null;
    }

    /**
     * A node without a parent counts as its own first sibling.
     */
    public final Node2 firstSibling() {
        Node2 node2 = this;
        Element2 element2 = this.parent;
        if (element2 != null) {
            node2 = element2.firstChild();
        }
        return node2;
    }

    public final Elements selectorQuery() {
        return Selector.INSTANCE.query(this, KotlinClasses.of(Node2.class));
    }

    public final Elements selectorQueryFor(ClassRef classRef) {
        return Selector.INSTANCE.query(this, classRef);
    }

    public final boolean nodeNameIs(String str) {
        return ObjectChecks.areEqual(getNodeName(), str);
    }

    public String getNodeName() {
        return nodeName();
    }

    /**
     * A node without a parent never matches.
     */
    public final boolean parentNameIs(String str) {
        Element2 element2 = this.parent;
        if (element2 != null) {
            if (ObjectChecks.areEqual(element2.getNodeName(), str)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasParent() {
        return this.parent != null;
    }

    public boolean hasAttr(String str) {
        if (!hasAttributes()) {
            return false;
        }
        // With an "abs:" prefix the check passes when the stripped key exists and resolves to a
        // non-empty URL; otherwise it falls back to testing the literal key, so "abs:href" is also
        // true when an attribute with that exact name exists.
        if (StringExtensions.startsWith(str, "abs:", false, 2, null)) {
            String substring = str.substring(4);
            if (attributes().hasKey(substring) && absUrl(substring).length() > 0) {
                return true;
            }
        }
        return attributes().hasKey(str);
    }

    public String attr(String str) {
        if (!hasAttributes()) {
            return "";
        }
        // A non-empty stored value wins; only when it is empty does an "abs:" name fall back to
        // resolving the stripped key, and any other name yields "".
        String value = attributes().get(str);
        if (value.length() > 0) {
            return value;
        }
        if (StringExtensions.startsWith(str, "abs:", false, 2, null)) {
            return absUrl(str.substring(4));
        }
        return "";
    }

    public Node2 attr(String str, String value) {
        // The key is normalized with the settings of the nearest document's parser; with no
        // document, or a document without a parser, the default settings are used.
        Document2 closestElement = closestElement();
        ParserSettings parserSettings;
        if (closestElement != null) {
            DocumentParser parser = closestElement.getParser();
            if (parser != null) {
                parserSettings = parser.settings();
            } else {
                parserSettings = ParserSettings.Companion.getDefault();
            }
        } else {
            parserSettings = ParserSettings.Companion.getDefault();
        }
        String normalized = parserSettings.normalizeAttribute(str);
        attributes().put(normalized, value);
        return this;
    }

    public Node2 removeAttr(String str) {
        if (hasAttributes()) {
            attributes().remove(str);
        }
        return this;
    }

    public String absUrl(String str) {
        Checks.instance.notNull(str);
        // The stored value is resolved against baseUri; when there are no attributes or the key is
        // absent, the result is "".
        if (hasAttributes() && attributes().hasKey(str)) {
            return StringUtil.instance.resolve(baseUri(), attributes().get(str));
        }
        return "";
    }

    public final void updateNodeValue(String str) {
        setNodeValue(str);
    }

    /**
     * Copies the node through newInstance and links the copy to the given parent when it is an
     * Element2; with a null parent, a non-document copy is appended under the root element of this
     * node's document, if there is one.
     */
    public Node2 shallowClone(Node2 node2) {
        Node2 newInstance = newInstance();
        Element2 element2 = null;
        if (node2 instanceof Element2) {
            element2 = (Element2) node2;
        }
        newInstance.parent = element2;
        // The copy keeps this node's position only when it is placed under a given parent.
        newInstance.siblingIndex = node2 == null ? 0 : getSiblingIndex();
        if (node2 == null && !(this instanceof Document2)) {
            Document2 closestElement = closestElement();
            if (closestElement != null) {
                Element2 rootElement = closestElement.getRootElement();
                newInstance.parent = rootElement;
                rootElement.childNodesRaw().add(newInstance);
            }
        }
        return newInstance;
    }

    @Override
    public Node2 clone() {
        // Works breadth-first: for each copy taken from the queue, every child in its raw list is
        // replaced by a shallow clone parented to that copy, and each clone is queued so its own
        // children follow.
        Node2 shallowClone = shallowClone(null);
        List<Node2> pending = new ArrayList<>();
        pending.add(shallowClone);
        while (!pending.isEmpty()) {
            Node2 node2 = pending.remove(0);
            int childNodeCountRaw = node2.childNodeCountRaw();
            for (int i = 0; i < childNodeCountRaw; i++) {
                List<Node2> childNodesRaw = node2.childNodesRaw();
                Node2 shallowClone2 = childNodesRaw.get(i).shallowClone(node2);
                childNodesRaw.set(i, shallowClone2);
                pending.add(shallowClone2);
            }
        }
        return shallowClone;
    }

    /**
     * Returns null for a node without children.
     */
    public final Node2 firstChild() {
        if (childNodeCountRaw() == 0) {
            return null;
        }
        return childNodesRaw().get(0);
    }

    public final Node2 nextSibling() {
        Element2 element2 = this.parent;
        if (element2 == null) {
            return null;
        }
        List<Node2> childNodesRaw = element2.childNodesRaw();
        // getSiblingIndex refreshes a stale index before looking one position ahead; past the last
        // child the result is null.
        int siblingIndex = getSiblingIndex() + 1;
        if (childNodesRaw.size() > siblingIndex) {
            return childNodesRaw.get(siblingIndex);
        }
        return null;
    }

    public final Node2 previousSibling() {
        Element2 element2 = this.parent;
        if (element2 == null) {
            return null;
        }
        if (getSiblingIndex() > 0) {
            // getSiblingIndex above has already refreshed siblingIndex, so the raw field is
            // current here.
            return element2.childNodesRaw().get(this.siblingIndex - 1);
        }
        return null;
    }

    public Element2 nextElementSibling() {
        Node2 node2 = this;
        // Steps past siblings that are not Element2 until one is found or the list ends.
        do {
            node2 = node2.nextSibling();
            if (node2 == null) {
                return null;
            }
        } while (!(node2 instanceof Element2));
        return (Element2) node2;
    }

    public Element2 previousElementSibling() {
        Node2 node2 = this;
        do {
            node2 = node2.previousSibling();
            if (node2 == null) {
                return null;
            }
        } while (!(node2 instanceof Element2));
        return (Element2) node2;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Identity equality: two nodes with the same content are still different, so removing a
        // child by object finds that exact node.
        return this == obj;
    }

    public Node2 before(Node2 node2) {
        // A node already under the same parent is removed first, so it is not listed twice; its
        // removal invalidates indexes before this node's position is read.
        if (node2.parentNode() == parentNode()) {
            node2.removeFromParent();
        }
        Node2 parentNode = parentNode();
        parentNode.insertChildren(getSiblingIndex(), node2);
        return this;
    }

    /**
     * Parses the string as markup relative to this node and inserts the resulting nodes right
     * after it in its parent.
     */
    public Node2 after(String str) {
        insertChildrenFromUrl(getSiblingIndex() + 1, str);
        return this;
    }

    public Node2 wrap(Node2 node2) {
        if (node2.parentNode() == parentNode()) {
            node2.removeFromParent();
        }
        Node2 parentNode = parentNode();
        if (parentNode != null) {
            parentNode.insertChildren(getSiblingIndex(), node2);
        }
        return this;
    }

    public final void insertChildren(int i, Node2... node2Arr) {
        if (node2Arr.length == 0) {
            return;
        }
        List<Node2> childNodesRaw = childNodesRaw();
        Node2 node2 = node2Arr[0].ownerDocument();
        // The batch path applies only when the first node's ownerDocument holds exactly as many
        // children as were given.
        if (node2 != null && node2.childNodeCountRaw() == node2Arr.length) {
            List<Node2> childNodesRaw2 = node2.childNodesRaw();
            int length = node2Arr.length;
            while (true) {
                int i1 = length - 1;
                if (length <= 0) {
                    // All given nodes are the complete, ordered children of one parent: move them at once.
                    node2.detachFromDocument();
                    childNodesRaw.addAll(i, CollectionUtils.listOf(Arrays.copyOf(node2Arr, node2Arr.length)));
                    int length2 = node2Arr.length;
                    while (true) {
                        int i2 = length2 - 1;
                        if (length2 <= 0) {
                            break;
                        }
                        // Only parent links are set; positions are left to the invalidation below.
                        node2Arr[i2].parent = (Element2) this;
                        length2 = i2;
                    }
                    ((Element2) this).invalidateChildren();
                    return;
                }
                // Compared from last to first; any position that differs falls back to moving the
                // nodes one at a time.
                if (!ObjectChecks.areEqual(node2Arr[i1], childNodesRaw2.get(i1))) {
                    break;
                }
                length = i1;
            }
        }
        // Each node leaves its old parent before the whole group is inserted at position i.
        for (Node2 node22 : node2Arr) {
            adoptChild(node22);
        }
        childNodesRaw.addAll(i, CollectionUtils.listOf(Arrays.copyOf(node2Arr, node2Arr.length)));
        ((Element2) this).invalidateChildren();
    }

    /**
     * Appends at the end and sets each position from the list size: the first node appended to an
     * empty list gets 0, the next 1. No invalidation follows.
     */
    public final void appendChildren(Node2... node2Arr) {
        List<Node2> childNodesRaw = childNodesRaw();
        for (Node2 node2 : node2Arr) {
            adoptChild(node2);
            childNodesRaw.add(node2);
            node2.siblingIndex = childNodesRaw.size() - 1;
        }
    }

    public final void adoptChild(Node2 node2) {
        node2.reparentTo(this);
    }

    public final void insertChildrenFromUrl(int i, String str) {
        Element2 element2 = this.parent;
        if (element2 == null) {
            element2 = null;
        }
        Collection collection = Selector.INSTANCE.parserFor(this).parseListFromString(str, element2, baseUri());
        // The parsed nodes are inserted only when this node has a parent.
        Node2 parentNode = this.parent;
        if (parentNode != null) {
            Node2[] array = (Node2[]) collection.toArray(new Node2[0]);
            parentNode.insertChildren(i, Arrays.copyOf(array, array.length));
        }
    }

    /**
     * Leaves the old parent first, so a node is never listed under two parents; the new parent
     * must be an Element2 for the cast to succeed.
     */
    public final void reparentTo(Node2 node2) {
        Node2 node22 = this.parent;
        if (node22 != null) {
            node22.removeChild(this);
        }
        this.parent = (Element2) node2;
    }

    /**
     * The child's parent must be this node. Indexed parents remove by cached position, others by
     * object; either way indexes are invalidated and the child's parent link is cleared.
     */
    public void removeChild(Node2 node2) {
        Checks.instance.isTrue(node2.parent == this);
        Element2 element2 = (Element2) this;
        if (element2.isIndexed()) {
            element2.childNodesRaw().remove(node2.siblingIndex);
        } else {
            element2.childNodesRaw().remove(node2);
        }
        element2.invalidateChildren();
        node2.parent = null;
    }

    /**
     * Does nothing for a node without a parent.
     */
    public final void removeFromParent() {
        Element2 element2 = this.parent;
        if (element2 != null) {
            element2.removeChild(this);
        }
    }

    public final void replaceWith(Node2 node2) {
        Element2 element2 = this.parent;
        // A detached node takes the replacement's parent, so replaceChild has a parent to run on.
        if (element2 == null) {
            element2 = node2.parent;
            this.parent = element2;
        }
        element2.replaceChild(this, node2);
    }

    public final void replaceChild(Node2 node2, Node2 node22) {
        Checks.instance.isTrue(node2.parent == this);
        if (node2 == node22) {
            return;
        }
        // The replacement leaves its old parent before the old node's position is read; if both
        // shared a parent and the replacement came first, that removal shifts the position and
        // getSiblingIndex picks up the new value.
        Node2 node23 = node22.parent;
        if (node23 != null) {
            node23.removeChild(node22);
        }
        int siblingIndex = node2.getSiblingIndex();
        childNodesRaw().set(siblingIndex, node22);
        Element2 element2 = (Element2) this;
        node22.parent = element2;
        node22.siblingIndex = siblingIndex;
        node2.parent = null;
        // The new node was given the old node's position directly; the index state is still
        // invalidated so the parent renumbers on the next positional read.
        element2.getIndexState().invalidate();
    }

    public final int childNodeSize() {
        return hasAttributes() ? attributes().size() : 0;
    }

    public final Node2 childNode(int i) {
        return childNodesRaw().get(i);
    }

    /**
     * Returns a fresh copy that callers may change without touching the tree, except when there
     * are no children, which returns the shared EMPTY_NODES.
     */
    public final List<Node2> childNodesCopy() {
        if (childNodeCountRaw() == 0) {
            return EMPTY_NODES;
        }
        List<Node2> childNodesRaw = childNodesRaw();
        ArrayList arrayList = new ArrayList(childNodesRaw.size());
        arrayList.addAll(childNodesRaw);
        return arrayList;
    }

    public Node2 traverse(NodeVisitor nodeVisitor) {
        nodeVisitor.visit(this);
        return this;
    }

    @Override
    public String toString() {
        return outerHtml();
    }

    public final void outerHtmlHead(Output output) {
        NodeTraversor.instance.create(this, output).visit(this);
    }

    public String outerHtml() {
        StringUtil stringUtil = StringUtil.instance;
        // The builder is borrowed from StringUtil and goes back through releaseBuilder, which also
        // returns the built string.
        StringBuilder borrowBuilder = stringUtil.borrowBuilder();
        outerHtmlHead(Output.Companion.wrap(borrowBuilder));
        return stringUtil.releaseBuilder(borrowBuilder);
    }

    public final int getSiblingIndex() {
        Element2 element2 = this.parent;
        // When the parent's index state is invalid, the parent renumbers its children before the
        // cached value is returned.
        if (element2 != null && !element2.getIndexState().isValid()) {
            Element2 element22 = this.parent;
            element22.reindexChildren();
        }
        return this.siblingIndex;
    }

    public final void setSiblingIndex(int i) {
        this.siblingIndex = i;
    }

    public final List<Node2> siblingNodes() {
        Element2 element2 = this.parent;
        if (element2 == null) {
            return CollectionUtils.emptyList();
        }
        List<Node2> childNodesRaw = element2.childNodesRaw();
        // Capacity is one less than the parent's child count, since this node is left out; the
        // other siblings keep their order.
        ArrayList arrayList = new ArrayList(childNodesRaw.size() - 1);
        for (Node2 node2 : childNodesRaw) {
            if (!ObjectChecks.areEqual(node2, this)) {
                arrayList.add(node2);
            }
        }
        return arrayList;
    }
}
