/*
 * Ktor ResponseException whose message names the request method, the URL, the response status and
 * the supplied text.
 */
package unnamed;

import io.ktor.client.plugins.ResponseException;
import io.ktor.client.statement.HttpResponse;

public final class UnhandledRedirectException extends ResponseException {
    public final String message;

    public UnhandledRedirectException(HttpResponse httpResponse, String str) {
        super(httpResponse, str);
        httpResponse.getClass();
        str.getClass();
        // The message is built once at construction. A null response or text throws at the
        // getClass checks, which run after super.
        this.message = "Unhandled redirect: " + httpResponse.getCall().getRequest().getMethod().getValue() + " " + httpResponse.getCall().getRequest().getUrl() + ". Status: " + httpResponse.getStatus() + ". Text: \"" + str + "\"";
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
