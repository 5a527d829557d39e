/*
 * Static accessors for a DOM element's attributes, local name, namespace URI and prefix. Each one
 * first null-checks the element via getClass, so a null element throws NullPointerException. It
 * then returns the element's own value unchanged.
 */
package unnamed;

import nl.adaptivity.xmlutil.dom2.Element;
import nl.adaptivity.xmlutil.dom2.Attr;
import nl.adaptivity.xmlutil.dom2.NamedNodeMap;

public abstract class XmlElements {
   public static final NamedNodeMap<Attr> getAttributes(Element clz) {
      clz.getClass();
      NamedNodeMap<Attr> attributes = clz.getAttributes();
      return attributes;
   }

   public static final String getLocalName(Element clz) {
      clz.getClass();
      String localName = clz.getLocalName();
      return localName;
   }

   public static final String getNamespaceURI(Element clz) {
      clz.getClass();
      String namespaceUri = clz.getNamespaceURI();
      return namespaceUri;
   }

   public static final String getPrefix(Element clz) {
      clz.getClass();
      String prefix = clz.getPrefix();
      return prefix;
   }
}
