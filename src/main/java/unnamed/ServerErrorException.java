package unnamed;

public final class ServerErrorException extends BadResponseException {
	public final String message;

	@Override
	public String getMessage() {
		return this.message;
	}

	public ServerErrorException(ServerResponse response, String body) {
		super(response, body);

		// The message is fixed at construction from the request method, URL, status and body.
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
