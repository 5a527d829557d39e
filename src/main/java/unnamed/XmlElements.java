package unnamed;

import nl.adaptivity.xmlutil.dom2.Element;

public abstract class XmlElements {
   /**
    * Each accessor throws NullPointerException on a null element, before it delegates to that
    * element.
    */
   public static final Attributes getAttributes(Element clz) {
      clz.getClass();
      Attributes attributes = clz.getAttributes();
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
