/*
 * Unchecked exception with a fixed message about missing required fields, which
 * toProtobufException copies into a new pob.
 */
package unnamed;

public final class InvalidMessageException extends RuntimeException {
  public InvalidMessageException(IndexedCollection indexedCollection) {
    super(
        "Message was missing required fields.  (Lite runtime could not determine which fields were"
            + " missing).");
  }

  public final pob toProtobufException() {
    return new pob(getMessage());
  }
}
