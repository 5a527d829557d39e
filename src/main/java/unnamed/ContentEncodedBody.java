/*
 * Wraps an outgoing body so that its bytes pass through a ContentEncoder when read. Content type
 * comes straight from the delegate, and length is estimated from the delegate's length. Headers
 * are rebuilt once, on first request, with Content-Length dropped and Content-Encoding and Vary
 * set. readFrom takes a fresh source from bodySupplier and encodes it with the execution context.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ContentEncodedBody extends OutgoingBody.ChannelBody {
    public final OutgoingBody delegate;
    public final Function0 bodySupplier;
    public final ContentEncoder transform;
    public final ExecutionContext context;

    public final Lazy lazyHeaders;

    public ContentEncodedBody(OutgoingBody delegate, Function0 bodySupplier, ContentEncoder transform, ExecutionContext context) {
        delegate.getClass();
        bodySupplier.getClass();
        transform.getClass();
        context.getClass();
        this.delegate = delegate;
        this.bodySupplier = bodySupplier;
        this.transform = transform;
        this.context = context;
        // Header building waits until getHeaders first runs, and that result is reused afterwards.
        this.lazyHeaders = Lazies.create(LazyMode.NONE, () -> buildHeaders(this));
    }

    @Override
    public Long getContentLength() {
        // Returns null, meaning the length is unknown, when the delegate length is unknown or the
        // encoder's estimate is null or negative.
        Long contentLength = this.delegate.getContentLength();
        if (contentLength != null) {
            Long encodedLength = this.transform.estimateEncodedLength(contentLength.longValue());
            if (encodedLength != null && encodedLength.longValue() >= 0L) {
                return encodedLength;
            }
        }
        return null;
    }

    @Override
    public MediaType getContentType() {
        return this.delegate.getContentType();
    }

    @Override
    public HeadersView getHeaders() {
        return (HeadersView) this.lazyHeaders.getValue();
    }

    public static final HeadersView buildHeaders(ContentEncodedBody contentEncodedBody) {
        HeadersView.Companion companion = HeadersView.Companion;
        RequestBuilder builder = new RequestBuilder(0, 1, null);
        // copy every header except Content-Length, which changes after encoding
        HeaderCopying.appendFiltered(builder, contentEncodedBody.delegate.getHeaders(), false, (name, value) -> {
            return isNotContentLength((String) name, (String) value);
        }, 2, null);
        builder.set("Content-Encoding", contentEncodedBody.transform.getName());

        // An existing Vary value is extended: for example, "Origin" becomes "Origin,
        // Accept-Encoding", so caches still vary on the original headers.
        String str = contentEncodedBody.delegate.getHeaders().get("Vary");
        if (str != null) {
            builder.set("Vary", str + ", Accept-Encoding");
        } else {
            builder.set("Vary", "Accept-Encoding");
        }

        return builder.build();
    }

    public static final boolean isNotContentLength(String name, String value) {
        name.getClass();
        value.getClass();
        return !StringPrefixKt.textEquals(name, "Content-Length", true);
    }

    @Override
    public BufferedSource readFrom() {
        // The supplier is invoked on every read, so each call encodes a new source rather than a
        // consumed one.
        BufferedSource bufferedSource = (BufferedSource) this.bodySupplier.invoke();
        return this.transform.encode(bufferedSource, this.context);
    }
}
