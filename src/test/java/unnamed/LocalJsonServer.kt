/*
 * Runs a JDK HttpServer on the loopback address with a port the system picks, and starts it on
 * construction. Every path goes to one handler, which records the request's headers and then
 * replies with whatever answer currently returns, a bare 500 by default. url always names
 * /update/parser.json on that port, although any path gets the same reply. close stops the server
 * with no delay.
 */
package unnamed

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A server on 127.0.0.1 (ephemeral port) whose answer the test sets; it records each request's headers. */
class LocalJsonServer : AutoCloseable {
    class Answer(val status: Int, val body: String = "", val headers: Map<String, String> = emptyMap())

    /**
     * Volatile because tests replace it on their own thread while server threads read it.
     */
    @Volatile
    var answer: (HttpExchange) -> Answer = { Answer(500) }
    /**
     * One map per request, holding the first value of each header; a copy-on-write list lets
     * server threads append while the test reads.
     */
    val requests = CopyOnWriteArrayList<Map<String, String?>>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestHeaders.keys.associateWith { exchange.requestHeaders.getFirst(it) }
            val reply = answer(exchange)
            reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            val bytes = reply.body.toByteArray()
            // -1 tells HttpServer there is no body; otherwise the exact byte length is sent.
            exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/update/parser.json"

    fun header(index: Int, name: String): String? =
        requests[index].entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

    override fun close() = server.stop(0)
}
