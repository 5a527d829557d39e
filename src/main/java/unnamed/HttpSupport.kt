/*
 * Adapts a callback-based network client to coroutines and converts its errors and metadata into
 * the request layer's types. awaitResponse creates a call and enqueues it with a ResponseCallback
 * that resumes the continuation. Cancelling the caller's job cancels the call. IOExceptions pass
 * through unwrapException: a WrappedIOException gives back its cause, and a socket timeout becomes
 * a connect timeout or a general timeout depending on its message text.
 */
package unnamed

import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Case-insensitive substring test, so "Connect timed out" gives true and "Read timed out" gives
 * false; a null message becomes empty and gives false.
 */
internal fun isConnectFailure(error: IOException): Boolean {
    val message = error.message.orEmpty()
    return message.contains("connect", ignoreCase = true)
}

/**
 * A WrappedIOException whose cause is null is returned as is.
 */
internal fun unwrapException(context: RequestContext, error: IOException): Throwable {
    return when (error) {
        is WrappedIOException -> error.cause ?: error
        is SocketTimeoutException -> {
            if (isConnectFailure(error)) {
                ErrorFactory.connectTimeout(context, error)
            } else {
                ErrorFactory.timeout(context, error)
            }
        }

        else -> error
    }
}

internal fun asThrowable(context: RequestContext, error: IOException): Throwable = unwrapException(context, error)

@OptIn(InternalCoroutinesApi::class)
internal suspend fun awaitResponse(
    client: NetworkClient,
    request: NetworkRequest,
    context: RequestContext,
    coroutineContext: CoroutineContext
): NetworkResponse = suspendCancellableCoroutine { continuation ->
    val callback = ResponseCallback(
        context = context,
        continuation = continuation
    )
    // The call is created before the cancellation handler is registered, so the handler has a call
    // to cancel.
    val call = client.newCall(request)
    // Cancel the pending call as soon as the calling job starts cancelling
    coroutineContext[Job]!!.invokeOnCompletion(onCancelling = true) {
        call.cancel()
    }
    // enqueue returns at once; the coroutine stays suspended until the callback resumes it or the
    // job is cancelled.
    call.enqueue(callback)
}

/**
 * The object keeps a reference to the receiver and reads from it on each call; isValid is always
 * true.
 */
internal fun ResponseSource.toHeadersMap(): HeadersSource = object : HeadersSource {
    private val lookup = this@toHeadersMap

    override val isValid: Boolean = true

    override fun entries(): Set<Map.Entry<String, List<String>>> = lookup.toMultimap().entries

    // An empty list becomes null, so a missing header and a header with no values look the same.
    override fun values(name: String): List<String>? = lookup.values(name).takeIf { values ->
        values.isNotEmpty()
    }

    override fun names(): Set<String> = lookup.names()
}

/**
 * Both HTTP_2 and H2_PRIOR_KNOWLEDGE map to HTTP_2; because the when is exhaustive, any new enum
 * constant stops compilation until it is mapped.
 */
internal fun ConnectionProtocol.toProtocol(): ProtocolVersion = when (this) {
    ConnectionProtocol.HTTP_1_0 -> ProtocolVersion.HTTP_1_0
    ConnectionProtocol.HTTP_1_1 -> ProtocolVersion.HTTP_1_1
    ConnectionProtocol.SPDY_3 -> ProtocolVersion.SPDY_3
    ConnectionProtocol.HTTP_2, ConnectionProtocol.H2_PRIOR_KNOWLEDGE -> ProtocolVersion.HTTP_2
    ConnectionProtocol.QUIC -> ProtocolVersion.QUIC
    ConnectionProtocol.HTTP_3 -> ProtocolVersion.HTTP_3
}
