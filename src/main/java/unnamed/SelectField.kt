package unnamed

/** A form field with a fixed set of choices: its name and the choices, label to value. */
data class SelectField(
    val name: String,
    val options: Map<String, String>,
)
