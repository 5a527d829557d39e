/*
 * Collects client state from the default position, runs each response through the processor and
 * sends any non-null result back through the callback.
 */
package unnamed

object PageStateLauncher2 : Launcher {
    override fun launchCollector(
        client: HttpClient,
        processor: suspend (HttpResponse) -> HttpResponse?
    ) {
        client.stateStore().collectState(StatePosition.defaultPosition()) { callback, response ->
            processor(response)?.also { next ->
                callback.send(next)
            }
        }
    }
}
