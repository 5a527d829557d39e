package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The history screen's fixed pieces of content. */
object HistoryScreenSingletons {
    /** The button that opens the app menu at the end of the bottom bar. */
    val topBarContent: @Composable (open: () -> Unit) -> Unit = { open ->
        IconButton(onClick = open) {
            Icon(Icons.Default.MoreVert, contentDescription = null)
        }
    }

    /** Space after each date's visits. */
    val groupFooter: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }
}
