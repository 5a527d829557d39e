/*
 * Client config that null-checks its inputs, then wraps the source config's request and response
 * parts, binding both wrappers to itself and passing the handler and observer to the response
 * wrapper.
 */
package unnamed;

public final class CombinedModifier extends ClientConfig {
    public CombinedModifier(HttpClient httpClient, ClientConfig source, Function1 handler, HeadersView responseObserver) {
        httpClient.getClass();
        source.getClass();
        handler.getClass();
        responseObserver.getClass();
        super(httpClient);
        setRequestPart(new RequestWrapper(this, source.getRequestPart()));
        setResponsePart(new ResponseWrapper(this, source.getResponsePart(), handler, responseObserver));
    }
}
