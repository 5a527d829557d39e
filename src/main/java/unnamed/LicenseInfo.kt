package unnamed

/** One open-source component in the licence dialog; url and author are left out when unknown. */
data class LicenseInfo(
    val name: String,
    val url: String?,
    val author: String?,
    val license: String,
)
