package unnamed

import androidx.compose.ui.unit.dp

/** Sizes of a drop-down menu panel. */
object MenuItemDimens {
    val minWidth = 112.dp
    val horizontalPadding = 16.dp
}
