package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse

object PlatformBridge : ClientHook<suspend (HttpResponse) -> HttpResponse?> {
    override fun install(client: HttpClient, handler: suspend (HttpResponse) -> HttpResponse?) {
        // The handler sees each response. When it returns null, proceedWith is never called.
        client.receivePipeline.intercept(HttpReceivePipeline.State) { response ->
            val replacement = handler(response)
            // continues the pipeline with the handler's result in place of the original subject
            if (replacement != null) {
                proceedWith(replacement)
            }
        }
    }
}
