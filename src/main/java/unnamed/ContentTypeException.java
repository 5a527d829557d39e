/*
 * Exception that records a rejected content type, builds a message that names it, and passes the
 * cause and two fixed codes on to BaseException.
 */
package unnamed;

public final class ContentTypeException extends BaseException {
    public final String contentType;

    public ContentTypeException(final String contentType, final ErrorCause errorCause) {
        super("Invalid content type: " + contentType, errorCause, 2003, 1);
        this.contentType = contentType;
    }
}
