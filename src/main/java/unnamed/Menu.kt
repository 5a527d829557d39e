/*
 * Builds the app's dropdown menus and bottom-menu rows in Compose. appDropDownMenu puts together
 * the app's own actions, plus any caller items, and passes them as groups to slrGroupDropDownMenu.
 * slrDropDownMenu also hands its single list to that same function. slrGroupDropDownMenu holds the
 * expanded state: the caller's column lambda gets an open callback that sets it to true, and a
 * click on an item sets it back to false before the item's action runs. The other functions draw
 * single rows or pieces: a selectable item, a divider, item text, a text button and a cookie stats
 * row.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.AppPopup
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fixed-height clickable row centred in the full width. When selected is false, the check icon and
 * its 16dp end padding are left out, so only the label is centred.
 */
@Composable
fun bottomMenuItem(
    label: String,
    selected: Boolean = false,
    onClick: () -> Unit,
) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppTheme.typography.itemHeight.dp)
            .clickable { onClick.invoke() },
        contentAlignment = Alignment.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (selected) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp),
                    tint = AppTheme.colors.onSurface,
                )
            }
            Text(
                text = label,
                style = AppTheme.typography.body,
            )
        }
    }
}


@Composable
fun slrDropDownMenu(
    modifier: Modifier = Modifier,
    items: List<MenuItemData>,
    column: @Composable (open: () -> Unit) -> Unit,
) {
    // Wraps the list as one group, so no group divider is ever drawn.
    slrGroupDropDownMenu(modifier, listOf(items), column)
}


@Composable
fun slrGroupDropDownMenu(
    modifier: Modifier = Modifier,
    groups: List<List<MenuItemData>>,
    column: @Composable (open: () -> Unit) -> Unit
) {

    val type = LocalPlatformActions.current.type
    val menu = rememberMenuState(false)
    // Keyed on the menu state, so the same open lambda is reused across recompositions as long as
    // that state object stays the same.
    val onOpen = remember(menu) {
        { menu.expanded = true }
    }
    val scope = rememberCoroutineScope()

    Menu(
        state = menu,
        modifier = modifier
    ) {
        // the panel is as wide as the widest item label
        val maxLabelWidth = groups.flatten().maxOfOrNull {
            rememberTextWidth(it.label, AppTheme.typography.body)
        }
        // The fallback applies only when there are no items at all, because maxOfOrNull returns
        // null for an empty list. For labels measuring 80 and 120, the width is 120 plus twice the
        // horizontal padding. A single short label is not raised to minWidth.
        val labelWidth = maxLabelWidth ?: MenuItemDimens.minWidth

        // The caller's content is drawn inside Menu ahead of the panel and gets onOpen, so it acts
        // as the trigger.
        column(onOpen)

        MenuContent(
            modifier = Modifier
                .menuPanelStyle()
                .width(labelWidth + MenuItemDimens.horizontalPadding * 2)
                .padding(vertical = 8.dp),
            enter = menuEnterTransition(),
            exit = menuExitTransition(),
        ) {
            groups.forEachIndexed { index, group ->
                group.forEach { item ->
                    MenuItem(
                        onClick = {

                            menu.expanded = false
                            when (type) {
                                // The menu is collapsed first on every platform. On iOS the action
                                // then runs 120 ms later in the remembered scope. On other
                                // platforms it runs straight away in the click handler.
                                PlatformType.Ios -> { scope.launch { delay(120); item.action.invoke() } }
                                else ->  item.action.invoke()
                            }
                        },
                    ) {
                        slrMenuItemText(text = item.label)
                    }
                }

                // Draws dividers only between groups. Empty groups and the last group get none.
                // For example, [A,B], [], [C] renders A, B, divider, C.
                if (index < groups.lastIndex && group.isNotEmpty()) {
                    slrMenuItemDivider()
                }
            }
        }
    }
}


@Composable
internal fun slrMenuItemDivider() {
    Box(
        modifier = Modifier.height(12.dp)
    ) {
        Divider(
            modifier = Modifier.align(Alignment.Center),
            color = AppTheme.colors.onSurface.copy(alpha = 0.08f),
            thickness = 1.dp,
        )
    }
}


@Composable
internal fun slrMenuItemText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Takes the body font size in sp as a plain number and uses it as dp padding. For example,
    // 16sp gives 15.2, which rounds to 15dp above and below the text.
    val fontSize = (AppTheme.typography.body.fontSize.value * 0.95f).roundToInt()
    Box(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = fontSize.dp),
    ) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterStart),
            style = AppTheme.typography.body,
        )
    }
}


@Composable
internal fun bottomAppBarMenuItem(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {

    TextButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Text(
            text = text,
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body,
        )
    }
}


@Composable
internal fun bottomMenuCookieItem(
    modifier: Modifier = Modifier,
    cookieInfo: CookieStats?,
    onClick: () -> Unit
) {

    // A null cookieInfo shows "..." as a placeholder. Otherwise the row shows the count, then the
    // size formatted by formatFileSize after being widened to Long.
    val cookieText = cookieInfo?.let {
        "${it.count}개 (${formatFileSize(it.size.toLong())})"
    } ?: "..."

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append("저장된 쿠키  ")
                    }
                    append(cookieText)
                },
                style = AppTheme.typography.body,
            )
            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                        append("* 뽐뿌 오류날 때 삭제해주세요")
                    }
                },
                style = AppTheme.typography.caption,
            )
        }
        // SpaceBetween keeps this button at the end of the row, across from the text column. Its
        // click goes straight to the caller's onClick.
        SlrComponents.textButton(
            onClick = onClick,
            text = "삭제"
        )
    }
}


@Composable
internal fun appDropDownMenu(
    onEnvironment: (AppPopup) -> Unit,
    onAppAction: (AppEvent) -> Unit,
    additionalItems: List<MenuItemData>? = null,
    column: @Composable (open: () -> Unit) -> Unit
) {

    val context = LocalPlatformActions.current

    // The list is mutable so that the Android-only entry can be appended below.
    val appItems = mutableListOf(
        MenuItemData(label = "개발자에게 메일보내기", action = { onAppAction(AppEvent.SendMail) }),
        MenuItemData(label = "환경설정", action = { onEnvironment(AppPopup.Settings) }),
        MenuItemData(label = "화면설정", action = { onEnvironment(AppPopup.ColorSchemes) }),
    )
    val entitlement = LocalEntitlement.current
    // Counts as ads removed only when the entitlement is PremiumTrue and also active. Every other
    // state adds the entry on Android.
    val adsRemoved = entitlement is EntitlementState.PremiumTrue && entitlement.isActive
    if (context.type == PlatformType.Android && !adsRemoved) {
        appItems.add(MenuItemData(label = "광고 제거", action = { onAppAction(AppEvent.RemoveAds) }))
    }

    // Caller items become a second group, so a divider separates them from the app items. When
    // additionalItems is null, there is only one group.
    val groups = additionalItems?.let { listOf(appItems, it) } ?: listOf(appItems)

    slrGroupDropDownMenu(
        groups = groups,
        column = column,
    )
}
