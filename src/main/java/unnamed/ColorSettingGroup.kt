package unnamed

/**
 * A titled group of editable colours in [ColorSettingCatalog].
 */
class ColorSettingGroup(
    val title: String,
    val items: List<ColorSettingItem>,
)
