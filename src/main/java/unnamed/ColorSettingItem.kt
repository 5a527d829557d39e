package unnamed

import com.torvolio.slrclub.core.model.AppColorDefinition

/**
 * One editable colour: reads its value from a definition and returns a copy with a new value.
 */
class ColorSettingItem(
    val title: String,
    val valueOf: (AppColorDefinition) -> String?,
    val withValue: (AppColorDefinition, String) -> AppColorDefinition,
    val withAlpha: Boolean = false,
)
