/*
 * Joins the DOM DocumentType with the ExtendedNode and ExtendedValue contracts and adds no
 * members.
 */
package unnamed;

import org.w3c.dom.DocumentType;

public interface ExtendedDocumentType extends ExtendedNode, DocumentType, ExtendedValue {
}
