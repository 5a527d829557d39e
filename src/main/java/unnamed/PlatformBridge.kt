package unnamed

object PlatformBridge : i91<suspend (oj4) -> oj4?> {
    override fun a(client: sg4, handler: suspend (oj4) -> oj4?) {
        // The handler sees each response. When it returns null, e is never called.
        client.D().l(pi4.g.a()) { response ->
            val replacement = handler(response)
            // continues the pipeline with the handler's result in place of the original subject
            if (replacement != null) {
                e(replacement)
            }
        }
    }
}
