/*
 * Creates an n67 once for this composition position and keeps it in step with its inputs through
 * two effects, each restarting only when its own key changes.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

@Composable
fun rememberPresentationState(
    player: v07,
    shouldKeepScreenOn: Boolean = false,
): n67 {
    val state = remember {
        n67(shouldKeepScreenOn)
    }
    LaunchedEffect(
        key1 = player,
        block = {
            state.g(player)
        },
    )
    // remember captured only the first flag value, so this effect forwards later changes to the
    // remembered state.
    LaunchedEffect(
        key1 = shouldKeepScreenOn,
        block = {
            state.i(shouldKeepScreenOn)
        },
    )
    return state
}
