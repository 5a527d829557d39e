/*
 * Holds one observable flag that a menu reads and its pop-up resets on dismiss.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** Whether a drop-down menu is open. */
class MenuState(expanded: Boolean) {
    var expanded by mutableStateOf(expanded)
}

/**
 * The remember call has no key, so expanded sets only the first state.
 */
@Composable
fun rememberMenuState(expanded: Boolean = false): MenuState = remember { MenuState(expanded) }
