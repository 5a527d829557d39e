/*
 * Adapts a W3C DOM Document to the XmlDocument interface by forwarding each call to the wrapped
 * Document held as the NodeWrapper delegate. Most factory methods wrap the node the Document
 * creates in a matching wrapper type. Methods that take nodes from callers first convert them
 * through DomConverter, then wrap the DOM result again, so callers stay on the view types. Many
 * arguments and DOM results are null-checked with getClass() or requireNonNull, so a missing value
 * raises a NullPointerException at the call itself.
 */
package unnamed;

import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every method casts the delegate back to Document, which holds because the only constructor
 * accepts a non-null Document.
 */
public final class DocumentWrapper extends NodeWrapper implements XmlDocument {

    public DocumentWrapper(Document document) {
        super(Objects.requireNonNull(document));
    }

    @Override
    public ExtendedProcessingInstruction createProcessingInstruction(String target, String data) {
        // getClass() serves as a null check: a null target or data throws NullPointerException
        // before the DOM is touched.
        target.getClass();
        data.getClass();
        return new ProcessingInstructionWrapper(
                Objects.requireNonNull(((Document) getDelegate()).createProcessingInstruction(target, data)));
    }

    @Override
    public TextView createTextNode(String data) {
        data.getClass();
        return new TextWrapper(Objects.requireNonNull(((Document) getDelegate()).createTextNode(data)));
    }

    @Override
    public ExtendedDocumentType getDoctype() {
        DocumentType d = ((Document) getDelegate()).getDoctype();
        // A document without a DOCTYPE yields null rather than a wrapper.
        return d != null ? new DocumentTypeWrapper(d) : null;
    }

    @Override
    public ElementView getDocumentElement() {
        Element di = ((Document) getDelegate()).getDocumentElement();
        // A document with no root element returns null.
        return (di != null) ? DomConverter.wrapElement(di) : null;
    }

    @Override
    public ElementView getElementById(String elementId) {
        elementId.getClass();
        Element e = ((Document) getDelegate()).getElementById(elementId);
        // Unlike getDocumentElement, a lookup that finds no element with this id throws
        // NullPointerException here instead of returning null.
        e.getClass();
        return DomConverter.wrapElement(e);
    }

    @Override
    public NodeListView getElementsByTagName(String tagname) {
        tagname.getClass();
        return new NodeListWrapper(Objects.requireNonNull(((Document) getDelegate()).getElementsByTagName(tagname)));
    }

    @Override
    public ImplementationView getImplementation() {
        // Returns the shared instance without consulting the wrapped Document.
        return DomImplementationWrapper.INSTANCE;
    }

    @Override
    public NodeView importNode(Node nodeView, boolean deep) {
        nodeView.getClass();
        // DomConverter.unwrap yields the DOM node passed to the native call, and the imported copy
        // is wrapped again so the caller receives a NodeView.
        Node w = DomConverter.unwrap(nodeView);
        Node importedNode = ((Document) getDelegate()).importNode(w, deep);
        importedNode.getClass();
        return DomConverter.wrapNode(importedNode);
    }

    @Override
    public NodeView renameNode(Node n, String namespaceURI, String qualifiedName) {
        // namespaceURI is not checked, so null passes through to the DOM, which treats it as no
        // namespace.
        n.getClass();
        qualifiedName.getClass();
        Node w = DomConverter.unwrap(n);
        Node ren = ((Document) getDelegate()).renameNode(w, namespaceURI, qualifiedName);
        ren.getClass();
        return DomConverter.wrapNode(ren);
    }

    @Override
    public EntityReference createEntityReference(String name) {
        // Returns the DOM EntityReference itself rather than a wrapper. name is not checked before
        // the call, but a null result throws.
        EntityReference r = ((Document) getDelegate()).createEntityReference(name);
        r.getClass();
        return r;
    }

    @Override
    public String getDocumentURI() {
        String uri = ((Document) getDelegate()).getDocumentURI();
        // A document whose URI is unset throws NullPointerException here. getXmlEncoding and
        // getXmlVersion below check their results the same way.
        uri.getClass();
        return uri;
    }

    @Override
    public DOMConfiguration getDomConfig() {
        DOMConfiguration cfg = ((Document) getDelegate()).getDomConfig();
        cfg.getClass();
        return cfg;
    }

    @Override
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        localName.getClass();
        return new NodeListWrapper(
                Objects.requireNonNull(((Document) getDelegate()).getElementsByTagNameNS(namespaceURI, localName)));
    }

    @Override
    public String getInputEncoding() {
        // Returned as-is, so null is possible when the encoding is unknown.
        return ((Document) getDelegate()).getInputEncoding();
    }

    @Override
    public boolean getStrictErrorChecking() {
        return ((Document) getDelegate()).getStrictErrorChecking();
    }

    @Override
    public String getXmlEncoding() {
        String enc = ((Document) getDelegate()).getXmlEncoding();
        enc.getClass();
        return enc;
    }

    @Override
    public boolean getXmlStandalone() {
        return ((Document) getDelegate()).getXmlStandalone();
    }

    @Override
    public String getXmlVersion() {
        String version = ((Document) getDelegate()).getXmlVersion();
        version.getClass();
        return version;
    }

    @Override
    public void normalizeDocument() {
        ((Document) getDelegate()).normalizeDocument();
    }

    @Override
    public NodeView adoptDomNode(nl.adaptivity.xmlutil.dom2.Node source) {
        source.getClass();
        // The dom2 node is converted to a DOM node first. adoptNode moves that node into this
        // document rather than copying it.
        Node adopted = ((Document) getDelegate()).adoptNode(DomConverter.fromDom2(source));
        adopted.getClass();
        return DomConverter.wrapNode(adopted);
    }

    @Override
    public NodeView adoptNode(Node source) {
        source.getClass();
        // Same as adoptDomNode, except the argument is converted with unwrap.
        Node adopted = ((Document) getDelegate()).adoptNode(DomConverter.unwrap(source));
        adopted.getClass();
        return DomConverter.wrapNode(adopted);
    }

    @Override
    public void setDocumentURI(String documentURI) {
        ((Document) getDelegate()).setDocumentURI(documentURI);
    }

    @Override
    public void setStrictErrorChecking(boolean strictErrorChecking) {
        ((Document) getDelegate()).setStrictErrorChecking(strictErrorChecking);
    }

    @Override
    public void setXmlStandalone(boolean xmlStandalone) {
        ((Document) getDelegate()).setXmlStandalone(xmlStandalone);
    }

    @Override
    public void setXmlVersion(String xmlVersion) {
        ((Document) getDelegate()).setXmlVersion(xmlVersion);
    }

    @Override
    public AttrView createAttribute(String name) {
        name.getClass();
        return new AttributeWrapper(Objects.requireNonNull(((Document) getDelegate()).createAttribute(name)));
    }

    @Override
    public AttrView createAttributeNS(String namespaceURI, String qualifiedName) {
        // namespaceURI may be null here, while createElementNS below rejects a null namespace.
        qualifiedName.getClass();
        return new AttributeWrapper(
                Objects.requireNonNull(((Document) getDelegate()).createAttributeNS(namespaceURI, qualifiedName)));
    }

    @Override
    public CDataSectionView createCDATASection(String data) {
        data.getClass();
        return new CDataSectionWrapper(Objects.requireNonNull(((Document) getDelegate()).createCDATASection(data)));
    }

    @Override
    public CommentView createComment(String data) {
        data.getClass();
        return new CommentWrapper(Objects.requireNonNull(((Document) getDelegate()).createComment(data)));
    }

    @Override
    public FragmentView createDocumentFragment() {
        return new FragmentWrapper(Objects.requireNonNull(((Document) getDelegate()).createDocumentFragment()));
    }

    @Override
    public ElementView createElement(String tagName) {
        tagName.getClass();
        return new WrappedElement(Objects.requireNonNull(((Document) getDelegate()).createElement(tagName)));
    }

    @Override
    public ElementView createElementNS(String namespaceURI, String qualifiedName) {
        // A null namespaceURI throws here, so elements without a namespace must be made with
        // createElement.
        namespaceURI.getClass();
        qualifiedName.getClass();
        Element wrappedElement = Objects.requireNonNull(((Document) getDelegate()).createElementNS(namespaceURI, qualifiedName));
        return new WrappedElement(wrappedElement);
    }

}
