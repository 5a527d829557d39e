package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Corner shapes of the app. */
@Immutable
data class AppShapes(
    val small: Shape = RoundedCornerShape(4.dp),
    val medium: Shape = RoundedCornerShape(8.dp),
    // The parts of a split image: alone, first (rounded on top) and last (rounded below).
    val single: Shape = RoundedCornerShape(8.dp),
    val top: Shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
    val bottom: Shape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp),
)
