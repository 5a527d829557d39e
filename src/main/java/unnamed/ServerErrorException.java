/*
 * A ktor ResponseException whose message is built once in the constructor from the request method,
 * request URL, response status and the body text in quotes. The getMessage override returns that
 * stored string.
 */
package unnamed;

import io.ktor.client.plugins.ResponseException;
import io.ktor.client.statement.HttpResponse;

public final class ServerErrorException extends ResponseException {
	public final String message;

	@Override
	public String getMessage() {
		return this.message;
	}

	public ServerErrorException(HttpResponse response, String body) {
		super(response, body);

		this.message =
			"Server error(" +
			response.getCall().getRequest().getMethod().getValue() +
			' ' +
			response.getCall().getRequest().getUrl() +
			": " +
			response.getStatus() +
			". Text: \"" +
			body +
			"\"";
	}
}
