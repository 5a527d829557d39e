@file:JvmName("UserInfoScreenEntry")

package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * The user-info sheet as Kotlin callers call it. Its body, UserInfoScreenKt (Java), takes the
 * composer, the change flags and the default flags as parameters.
 */
@Composable
fun UserInfoScreen(viewModel: UserInfoViewModel, modifier: Modifier = Modifier) {
    UserInfoScreenKt.UserInfoScreen(viewModel, modifier, currentComposer, 0, 0)
}
