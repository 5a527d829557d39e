package unnamed;

import java.util.Objects;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

public final class WrappedElement extends NodeWrapper implements ElementView {

    public WrappedElement(final Element node) {
        // A null element is rejected here, before it reaches the NodeWrapper constructor, so the
        // casts of getNode() in the other methods start from a non-null Element.
        super(Objects.requireNonNull(node));
    }

    @Override
    public AttrView setAttributeNodeNS(final Attr attribute) {
        // Calling getClass() is only a null check, throwing NullPointerException before the DOM is
        // touched.
        attribute.getClass();
        final var old = ((Element) getNode()).setAttributeNodeNS(DomConverter.unwrap(attribute));
        // The DOM returns the attribute that had the same namespace and local name and was
        // replaced, or null when there was none; that null is passed through unwrapped.
        return old != null ? DomConverter.wrap(old) : null;
    }

    @Override
    public String getAttribute(final String name) {
        name.getClass();
        return ((Element) getNode()).getAttribute(name);
    }

    @Override
    public AttrView getAttributeNode(final String name) {
        name.getClass();
        final var attribute = ((Element) getNode()).getAttributeNode(name);
        // A null result means the element has no attribute with that name, and it is returned as
        // null rather than wrapped by AttrFactory.
        return attribute != null ? AttrFactory.create(attribute) : null;
    }

    @Override
    public String getAttributeNS(String namespaceURI, String localName) {
        localName.getClass();
        return ((Element) getNode()).getAttributeNS(namespaceURI, localName);
    }

    @Override
    public AttrView getAttributeNodeNS(String namespaceURI, String localName) {
        localName.getClass();
        final var attribute = ((Element) getNode()).getAttributeNodeNS(namespaceURI, localName);
        return attribute != null ? AttrFactory.create(attribute) : null;
    }

    @Override
    public NamedNodeMapView getAttributes() {
        // requireNonNull makes a DOM implementation that returns no attribute map fail here
        // instead of building a wrapper around null.
        return new NamedNodeMapWrapper(Objects.requireNonNull(((Element) getNode()).getAttributes()));
    }

    @Override
    public NodeListView getElementsByTagName(String name) {
        name.getClass();
        return new NodeListWrapper(Objects.requireNonNull(((Element) getNode()).getElementsByTagName(name)));
    }

    @Override
    public NodeListView getElementsByTagNameNS(String namespaceURI, String localName) {
        localName.getClass();
        return new NodeListWrapper(Objects.requireNonNull(((Element) getNode()).getElementsByTagNameNS(namespaceURI, localName)));
    }

    @Override
    public String getLocalName() {
        // The DOM gives a null local name for elements created without namespace support, for
        // example through createElement.
        String localName = ((Element) getNode()).getLocalName();
        if (localName != null) {
            return localName;
        }
        // In that case the tag name is used, so an element created as "svg:rect" reports
        // "svg:rect" as its local name.
        final var tagName = ((Element) getNode()).getTagName();
        tagName.getClass();
        return tagName;
    }

    @Override
    public TypeInfo getSchemaTypeInfo() {
        final TypeInfo typeInfo = ((Element) getNode()).getSchemaTypeInfo();
        // A null type info from the DOM throws here instead of reaching callers.
        typeInfo.getClass();
        return typeInfo;
    }

    @Override
    public String getTagName() {
        final var tagName = ((Element) getNode()).getTagName();
        tagName.getClass();
        return tagName;
    }

    @Override
    public boolean hasAttribute(String name) {
        name.getClass();
        return ((Element) getNode()).hasAttribute(name);
    }

    @Override
    public boolean hasAttributeNS(String namespaceURI, String localName) {
        localName.getClass();
        return ((Element) getNode()).hasAttributeNS(namespaceURI, localName);
    }

    @Override
    public void removeAttribute(String name) {
        name.getClass();
        ((Element) getNode()).removeAttribute(name);
    }

    @Override
    public void removeAttributeNS(String namespaceURI, String localName) {
        localName.getClass();
        ((Element) getNode()).removeAttributeNS(namespaceURI, localName);
    }

    @Override
    public AttrView removeAttributeNode(Attr attribute) {
        attribute.getClass();
        // The DOM signals an attribute that is not on this element by throwing, so the check on
        // the next line only catches an implementation that returns null instead.
        final var attr = ((Element) getNode()).removeAttributeNode(DomConverter.unwrap(attribute));
        attr.getClass();
        return DomConverter.wrap(attr);
    }

    @Override
    public AttrView removeAttributeNode(AttrWrapper attribute) {
        attribute.getClass();
        final var attr = ((Element) getNode()).removeAttributeNode(DomConverter.toDomAttr(attribute));
        attr.getClass();
        return DomConverter.wrap(attr);
    }

    @Override
    public void setAttribute(String name, String value) {
        name.getClass();
        ((Element) getNode()).setAttribute(name, value);
    }

    @Override
    public AttrView setAttributeNode(Attr attribute) {
        attribute.getClass();
        final var old = ((Element) getNode()).setAttributeNode(DomConverter.unwrap(attribute));
        return old != null ? DomConverter.wrap(old) : null;
    }

    @Override
    public AttrView setAttributeNode(AttrWrapper attribute) {
        attribute.getClass();
        final var old = ((Element) getNode()).setAttributeNode(DomConverter.toDomAttr(attribute));
        return old != null ? DomConverter.wrap(old) : null;
    }

    @Override
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) {
        qualifiedName.getClass();
        // Unlike setAttribute, this method also requires a non-null value.
        value.getClass();
        ((Element) getNode()).setAttributeNS(namespaceURI, qualifiedName, value);
    }

    @Override
    public AttrView setAttributeNodeNS(AttrWrapper attribute) {
        attribute.getClass();
        final var old = ((Element) getNode()).setAttributeNodeNS(DomConverter.toDomAttr(attribute));
        return old != null ? DomConverter.wrap(old) : null;
    }

    @Override
    public void setIdAttribute(String name, boolean isId) {
        name.getClass();
        ((Element) getNode()).setIdAttribute(name, isId);
    }

    @Override
    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) {
        localName.getClass();
        ((Element) getNode()).setIdAttributeNS(namespaceURI, localName, isId);
    }

    @Override
    public void setIdAttributeNode(final Attr idAttribute, boolean isId) {
        ((Element) getNode()).setIdAttributeNode(DomConverter.unwrap(idAttribute), isId);
    }
}
