package unnamed

/** A yes/no outcome with the form values that came with it. */
data class BooleanResult(
    val success: Boolean = false,
    val params: Map<String, String> = emptyMap(),
)
