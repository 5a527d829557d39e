package unnamed

/** A remote JSON address; a null or blank url turns the fetch off. */
class RemoteUrl(
    private val url: String?,
    private val minAppVersion: Int? = null,
) {
    fun url(): String? = url

    fun minAppVersion(): Int? = minAppVersion
}
