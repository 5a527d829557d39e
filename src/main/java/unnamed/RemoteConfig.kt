package unnamed

/** Remote addresses of the parser and navigation JSON. */
data class RemoteConfig(
    val parserUrl: RemoteUrl,
    val navUrl: RemoteUrl = RemoteUrl(null),
)
