package unnamed;

public final class UnhandledRedirectException extends HttpException {
    public final String message;

    public UnhandledRedirectException(HttpResponse httpResponse, String str) {
        super(httpResponse, str);
        httpResponse.getClass();
        str.getClass();
        // The message is built once from the request method, URL, status and response text, and
        // getMessage returns it.
        this.message = "Unhandled redirect: " + httpResponse.h().d().getMethod().a() + " " + httpResponse.h().d().getUrl() + ". Status: " + httpResponse.e() + ". Text: \"" + str + "\"";
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
