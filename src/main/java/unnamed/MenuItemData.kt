package unnamed

/** One entry of a drop-down menu: its label and what it does. */
data class MenuItemData(
    val label: String,
    val action: () -> Unit,
)
