/*
 * Builds the bar of buttons at the bottom of a screen and two icon buttons that open menus.
 * AppBottomBar puts a faint divider above a fixed-height row and lets callers fill the row with
 * RowScope content. BottomBarMenu and DropdownMenuButton both give their menu composable a
 * trailing lambda that receives the menu's open action and shows an icon button that calls it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.AppPopup

/** The bar of buttons at the bottom of a screen. */
@Composable
fun AppBottomBar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The background is applied before navigationBarsPadding, so the bar's colour reaches under
    // the system navigation bar while the divider and row stay above it.
    Column(modifier = modifier.fillMaxWidth().background(AppTheme.colors.background).navigationBarsPadding()) {
        HorizontalDivider(color = AppTheme.colors.divider.copy(alpha = 0.1f))
        // The row height is the same bottomBarHeight token that AppScaffold reserves as bottom
        // padding for content, so a change to it moves both together.
        Row(
            modifier = Modifier.fillMaxWidth().height(AppTheme.tokens.bottomBarHeight).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/** The app menu (mail the developer, settings, screen settings, remove ads) behind an icon button. */
@Composable
fun BottomBarMenu(
    onShowPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit,
    icon: @Composable () -> Unit,
) {
    // Popup requests go in as onEnvironment and app events as onAppAction. The menu's open action
    // is handed to the icon button's onClick.
    appDropDownMenu(onEnvironment = onShowPopup, onAppAction = onEvent) { open ->
        IconButton(onClick = open) { icon() }
    }
}

/** A drop-down menu of the items behind an icon button. */
@Composable
fun DropdownMenuButton(
    items: List<MenuItemData>,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    slrDropDownMenu(modifier = modifier, items = items) { open ->
        IconButton(onClick = open) { icon() }
    }
}
