package unnamed

/**
 * An item of the user menu: its label, the action key passed back to updateMemo and how the
 * result is shown ("result_type_none" or "result_type_string").
 */
data class MenuItem2(
    val title: String,
    val action: String,
    val resultType: String,
)
