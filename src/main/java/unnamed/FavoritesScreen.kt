/*
 * Shows a user's favorite pages in groups under collapsible headers, with an edit mode for adding,
 * renaming, removing and drag-reordering groups and pages. The three FavoritesScreen overloads
 * form a chain. The outermost owns the edit-mode flag and the bottom bar, the middle one reads
 * TrackViewModel's UI state and hosts the add and rename dialogs, and the innermost lays out a
 * LazyColumn from a plain list of groups. favoriteGroup adds a header item for each group, plus
 * its page items when the group is expanded, and both kinds wrap their rows in ReorderableItem
 * with the shared ReorderController. The key of the topmost visible header flows back up to the
 * outer screen, and a new group is added at that key.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.core.os.trace
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.Screen
import com.torvolio.slrclub.core.model.ScrollPosition
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.compose.getKoin
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import unnamed.TimelineItem.TimelineClip
import unnamed.TimelineItem.TimelineTrack

/**
 * Top-level entry point. Edit mode, the add-group dialog flag and the last reported top header key
 * live here because both the bottom bar and the list need them. The list itself is handed to the
 * overload that reads the view model.
 */
@Composable
fun FavoritesScreen(
    title: String,
    isActive: Boolean,
    lazyListState: LazyListState,
    viewModel: TrackViewModel,
    selectedPageUrl: String?,
    scrollPosition: ScrollPosition?,
    onScrollPositionChange: (ScrollPosition) -> Unit,
    onPageClick: (String, String) -> Unit,
    onNavigate: (Screen) -> Unit,
    onMenuAction: (AppPopup) -> Unit,
    onMenuResult: (AppEvent) -> Unit
) {
    // Starts as true, so the bottom bar is shown before the flow emits its first value.
    val isBottomBarVisible by viewModel.isBottomBarVisible.collectAsState(initial = true)
    // Toggled from the bottom bar and reset by Back, then passed down to every header and page
    // row.
    var isEditMode by remember { mutableStateOf(false) }
    var showAddGroupDialog by remember { mutableStateOf(false) }
    // Stays null until the list reports a Long key, so adding a group before any report passes
    // null to addGroup.
    var topVisibleKey by remember { mutableStateOf<Long?>(null) }

    // The scaffold's padding is handed to the list as content padding, so rows are not hidden
    // behind the bottom bar.
    AppScaffold(
        showBottomBar = isBottomBarVisible,
        bottomBar = {
            FavoriteBottomBar(
                isEditMode = isEditMode,
                onToggleEdit = { isEditMode = !isEditMode },
                onAddGroup = { showAddGroupDialog = true },
                onBookmark = { onNavigate(Screen.Bookmark()) },
                onMemo = { onNavigate(Screen.UserMemo()) },
                onHistory = { onNavigate(Screen.History()) },
                onMenuAction = onMenuAction,
                onMenuResult = onMenuResult
            )
        }
    ) { paddingValues ->
        FavoritesScreen(
            title = title,
            isActive = isActive,
            lazyListState = lazyListState,
            viewModel = viewModel,
            selectedPageUrl = selectedPageUrl,
            isEditMode = isEditMode,
            paddingValues = paddingValues,
            scrollPosition = scrollPosition,
            onScrollPositionChange = onScrollPositionChange,
            onTopItemChange = { key: Long -> topVisibleKey = key },
            onPageClick = { page -> onPageClick(page.url, page.pageName) }
        )
        // Opened from the edit-mode bottom bar item, and with initialName null the field starts
        // empty. On confirm the group is added at the current topVisibleKey, and the dialog clears
        // its own flag through onDismiss.
        if (showAddGroupDialog) {
            EditHeaderNameDialog(
                initialName = null,
                isNameAvailable = { name -> viewModel.isGroupNameAvailable(name) },
                onConfirm = { name -> viewModel.addGroup(topVisibleKey, name) },
                onDismiss = { showAddGroupDialog = false }
            )
        }
    }

    // Enabled only while editing, so Back first leaves edit mode. Outside edit mode the handler is
    // disabled and Back goes to the next handler.
    BackHandler(enabled = isEditMode) {
        isEditMode = false
    }
}

/**
 * Connects TrackViewModel to the stateless list. List actions are forwarded to the view model,
 * while rename and the three add actions only set a local state value that opens the matching
 * dialog.
 */
@Composable
fun FavoritesScreen(
    title: String,
    isActive: Boolean,
    lazyListState: LazyListState,
    viewModel: TrackViewModel,
    selectedPageUrl: String?,
    isEditMode: Boolean,
    paddingValues: PaddingValues,
    scrollPosition: ScrollPosition?,
    onScrollPositionChange: (ScrollPosition) -> Unit,
    onTopItemChange: (Long) -> Unit,
    onPageClick: (TimelineClip) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each of these four holds the target of one dialog: a non-null value shows that dialog, and
    // resetting it to null closes it. The list-add dialog keeps only the group name.
    var addFromListGroupName by remember { mutableStateOf<String?>(null) }
    var renameGroup by remember { mutableStateOf<TimelineTrack?>(null) }
    var webGroup by remember { mutableStateOf<TimelineTrack?>(null) }
    var urlGroup by remember { mutableStateOf<TimelineTrack?>(null) }
    // Collected here, so the list and dialogs recompose whenever TrackViewModel emits a new state.
    val uiState by viewModel.uiState.collectAsState()

    // Only the Success state draws anything; for any other state neither the list nor any dialog
    // is composed.
    if (uiState is FavoritesUiState.Success) {
        val groups = (uiState as FavoritesUiState.Success).groups
        FavoritesScreen(
            title = title,
            isActive = isActive,
            lazyListState = lazyListState,
            groups = groups,
            selectedPageUrl = selectedPageUrl,
            isEditMode = isEditMode,
            paddingValues = paddingValues,
            scrollPosition = scrollPosition,
            onScrollPositionChange = onScrollPositionChange,
            onTopItemChange = onTopItemChange,
            onHeaderClick = { group -> viewModel.toggleGroup(group) },
            onPageClick = onPageClick,
            onMove = { from, to -> viewModel.move(from, to) },
            canMove = { from, to -> viewModel.canMove(from, to) },
            onRemoveGroup = { group -> viewModel.removeGroup(group) },
            onRemovePage = { page -> viewModel.removePage(page) },
            onRenameGroup = { group -> renameGroup = group },
            onAddFromList = { group -> addFromListGroupName = group.name },
            onAddUrl = { group -> urlGroup = group },
            onAddFromWeb = { group -> webGroup = group },
            modifier = modifier
        )

        if (addFromListGroupName != null) {
            Dialog(onDismissRequest = { addFromListGroupName = null }) {
                // Read again inside the Dialog content because that lambda can run after the state
                // has changed. The delegated var cannot be smart-cast, so the null check works on
                // a local copy.
                val groupName = addFromListGroupName
                if (groupName != null) {
                    // The ViewModel key is the group name, so each group gets its own
                    // AddFavoritesViewModel built with that name instead of reusing one created
                    // for another group.
                    AddFavoritesDialog(
                        koinViewModel<AddFavoritesViewModel>(key = groupName, parameters = { parametersOf(groupName) }),
                        onDismiss = { addFromListGroupName = null }
                    )
                }
            }
        }

        // onConfirm reads renameGroup!!.name as the old name. EditHeaderNameDialog calls onConfirm
        // before onDismiss, so the value is still set when it is read and is cleared only
        // afterwards.
        if (renameGroup != null) {
            EditHeaderNameDialog(
                initialName = renameGroup!!.name,
                isNameAvailable = { name -> viewModel.isGroupNameAvailable(name) },
                onConfirm = { name -> viewModel.renameGroup(renameGroup!!.name, name) },
                onDismiss = { renameGroup = null }
            )
        }

        if (webGroup != null) {
            Dialog(onDismissRequest = { webGroup = null }) {
                val group = webGroup
                if (group != null) {
                    // The web dialog builds an AddFavoritesViewModel with the group name as a Koin
                    // parameter, alongside a UrlViewModel. It closes when AddWebScreen calls
                    // complete, which clears webGroup.
                    val addBoardViewModel: AddFavoritesViewModel =
                        koinViewModel(parameters = { parametersOf(group.name) })
                    val urlViewModel: UrlViewModel = koinViewModel()
                    AddWebScreen(
                        addBoardViewModel,
                        urlViewModel,
                        group.name,
                        complete = { webGroup = null }
                    )
                }
            }
        }

        if (urlGroup != null) {
            // Unlike the web dialog, this UrlViewModel comes from koinInject rather than
            // koinViewModel.
            val urlViewModel = koinInject<UrlViewModel>()
            AddUrlDialog(
                viewModel = urlViewModel,
                groupName = urlGroup!!.name,
                onDismiss = { urlGroup = null }
            )
        }
    }
}

/**
 * Stateless list that turns groups into LazyColumn items, reports the first visible key, and wires
 * the reorder controller and scrollbar around the list state passed in.
 */
@Composable
fun FavoritesScreen(
    title: String,
    isActive: Boolean,
    lazyListState: LazyListState,
    groups: List<TimelineTrack>,
    selectedPageUrl: String?,
    isEditMode: Boolean,
    paddingValues: PaddingValues,
    scrollPosition: ScrollPosition?,
    onScrollPositionChange: (ScrollPosition) -> Unit,
    onTopItemChange: (Long) -> Unit,
    onHeaderClick: (TimelineTrack) -> Unit,
    onPageClick: (TimelineClip) -> Unit,
    onMove: (String, String) -> Unit,
    canMove: (String, String) -> Boolean,
    onRemoveGroup: (TimelineTrack) -> Unit,
    onRemovePage: (TimelineClip) -> Unit,
    onRenameGroup: (TimelineTrack) -> Unit,
    onAddFromList: (TimelineTrack) -> Unit,
    onAddUrl: (TimelineTrack) -> Unit,
    onAddFromWeb: (TimelineTrack) -> Unit,
    modifier: Modifier = Modifier
) {
    val fontSize = AppTheme.typography.body.fontSize
    // Derived from the body font size: a 16 sp body gives 16 * 2 = 32, used as dp of top padding
    // above every header after the first.
    val groupSpacing = remember(fontSize) { (fontSize.value * 2f).toInt() }
    val density = LocalDensity.current
    // The controller gets the list state, the same groupSpacing the headers use as padding, and
    // the density. Move requests and move checks go to the caller's onMove and canMove with the
    // two drag keys.
    val controller = rememberReorderController(
        lazyListState,
        groupSpacing,
        density,
        onMove = { from, to -> onMove(from, to) },
        canMove = { from, to -> canMove(from, to) }
    )
    val scrollbarState = rememberScrollbarState(lazyListState)
    // Remembered per list state, so the LaunchedEffect below, keyed on this flow, restarts only
    // when a different LazyListState is passed. distinctUntilChanged drops repeats while the same
    // item stays on top.
    val distinctFlow: Flow<Any?> = remember(lazyListState) {
        snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.key }
            .distinctUntilChanged()
    }

    RestoreLazyListState(title, lazyListState, scrollPosition, isActive, groups.isNotEmpty(), onScrollPositionChange)

    // Reports the key of the first visible item.
    LaunchedEffect(distinctFlow) {
        distinctFlow.collect { key ->
            if (key is Long) {
                onTopItemChange(key)
            }
        }
    }

    // The Scrollbar is placed in the same box after the list, so it is drawn over it.
    ScrollbarBox(scrollbarState) {
        LazyColumn(
            modifier = modifier.testTag("favorite_list"),
            state = lazyListState,
            contentPadding = paddingValues
        ) {
            // Groups are emitted in list order, and the index lets FavoriteHeader skip the top
            // padding for the first group only.
            groups.forEachIndexed { index, group ->
                favoriteGroup(
                    index = index,
                    group = group,
                    groupSpacing = groupSpacing,
                    isEditMode = isEditMode,
                    controller = controller,
                    selectedPageUrl = selectedPageUrl,
                    onHeaderClick = onHeaderClick,
                    onPageClick = onPageClick,
                    onRemoveGroup = onRemoveGroup,
                    onRemovePage = onRemovePage,
                    onRenameGroup = onRenameGroup,
                    onAddFromList = onAddFromList,
                    onAddUrl = onAddUrl,
                    onAddFromWeb = onAddFromWeb
                )
            }
        }
        Scrollbar()
    }
}

/**
 * Bottom bar whose left items switch with edit mode: one add-group item while editing and three
 * navigation items otherwise. The weighted spacer pushes the edit toggle and the overflow menu to
 * the end.
 */
@Composable
fun FavoriteBottomBar(
    isEditMode: Boolean,
    onToggleEdit: () -> Unit,
    onAddGroup: () -> Unit,
    onBookmark: () -> Unit,
    onMemo: () -> Unit,
    onHistory: () -> Unit,
    onMenuAction: (AppPopup) -> Unit,
    onMenuResult: (AppEvent) -> Unit
) {
    AppBottomBar {
        if (isEditMode) {
            bottomAppBarMenuItem(text = "\uc0c8 \uadf8\ub8f9 \ucd94\uac00", onClick = onAddGroup)
        } else {
            bottomAppBarMenuItem(text = "\ubd81\ub9c8\ud06c", onClick = onBookmark)
            bottomAppBarMenuItem(text = "\uc0ac\uc6a9\uc790\uba54\ubaa8", onClick = onMemo)
            bottomAppBarMenuItem(text = "\ubc29\ubb38\uae30\ub85d", onClick = onHistory)
        }
        Spacer(Modifier.weight(1f))
        // Both branches call the same onToggleEdit. Only the label and the test tag change:
        // done_button while editing, edit_button otherwise.
        if (isEditMode) {
            bottomAppBarMenuItem(
                modifier = Modifier.testTag("done_button"),
                text = "\uc644\ub8cc",
                onClick = onToggleEdit
            )
        } else {
            bottomAppBarMenuItem(
                modifier = Modifier.testTag("edit_button"),
                text = "\ud3b8\uc9d1",
                onClick = onToggleEdit
            )
        }
        // The overflow menu appears in both modes and reports through the caller's popup and event
        // callbacks.
        BottomBarMenu(onMenuAction, onMenuResult, icon = {
            Icon(Icons.Default.MoreVert, contentDescription = null)
        })
    }
}

/**
 * Adds one group's items to the list: always a header, and the group's pages only while it is
 * expanded. Headers and pages both register with the controller, so either kind can be dragged.
 */
fun LazyListScope.favoriteGroup(
    index: Int,
    group: TimelineTrack,
    groupSpacing: Int,
    isEditMode: Boolean,
    controller: ReorderController,
    selectedPageUrl: String?,
    onHeaderClick: (TimelineTrack) -> Unit,
    onPageClick: (TimelineClip) -> Unit,
    onRemoveGroup: (TimelineTrack) -> Unit,
    onRemovePage: (TimelineClip) -> Unit,
    onRenameGroup: (TimelineTrack) -> Unit,
    onAddFromList: (TimelineTrack) -> Unit,
    onAddUrl: (TimelineTrack) -> Unit,
    onAddFromWeb: (TimelineTrack) -> Unit
) {
    // Distinct content types let the list reuse header and page compositions separately.
    // A header's list key is the group id: the top visible Long key is the group addGroup places
    // the new group after. Its drag key stays group.key ("Header_<id>").
    item(key = group.id, contentType = "favorite_header") {
        ReorderableItem(controller, key = group.key) { _ ->
            trace("FavoriteHeader") {
                FavoriteHeader(
                    index = index,
                    group = group,
                    groupSpacing = groupSpacing,
                    isEditMode = isEditMode,
                    controller = controller,
                    onClick = onHeaderClick,
                    onRemove = onRemoveGroup,
                    onRename = onRenameGroup,
                    onAddFromList = onAddFromList,
                    onAddUrl = onAddUrl,
                    onAddFromWeb = onAddFromWeb
                )
            }
            HorizontalDivider()
        }
    }
    // A collapsed group contributes only its header, so its pages are neither composed nor
    // available to drag.
    if (!group.collapsed) {
        // Pages are keyed by page.key, so each row's state stays with its page when pages are
        // moved or removed.
        items(group.pages, key = { it.key }, contentType = { "favorite_page" }) { page ->
            ReorderableItem(controller, key = page.key) { _ ->
                FavoritePage(
                    page = page,
                    isEditMode = isEditMode,
                    controller = controller,
                    isSelected = page.url == selectedPageUrl,
                    onClick = onPageClick,
                    onRemove = onRemovePage
                )
            }
        }
    }
}

/**
 * Header row where a tap toggles the group through onClick. In edit mode it shows the add menu and
 * a rename button, and a collapsed group also gets a remove button at the start and a drag handle
 * at the end.
 */
@Composable
fun FavoriteHeader(
    index: Int,
    group: TimelineTrack,
    groupSpacing: Int,
    isEditMode: Boolean,
    controller: ReorderController,
    onClick: (TimelineTrack) -> Unit,
    onRemove: (TimelineTrack) -> Unit,
    onRename: (TimelineTrack) -> Unit,
    onAddFromList: (TimelineTrack) -> Unit,
    onAddUrl: (TimelineTrack) -> Unit,
    onAddFromWeb: (TimelineTrack) -> Unit
) {
    // No padding above the first header; each later header gets groupSpacing dp to separate it
    // from the previous group.
    val topModifier = if (index > 0) Modifier.padding(top = groupSpacing.dp) else Modifier
    val itemHeight = AppTheme.typography.itemHeight
    val iconSize = AppTheme.typography.iconSize
    Row(
        modifier = topModifier
            .testTag("favorite_header")
            .height(itemHeight.dp)
            .background(AppTheme.colors.background)
            .clickable { onClick(group) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Removing a group is offered only when it is collapsed and edit mode is on. The button
        // slides in from the left edge.
        AnimatedVisibility(visible = group.collapsed && isEditMode) {
            RemoveButton(
                onClick = { onRemove(group) },
                size = iconSize,
                modifier = Modifier.animateEnterExit(
                    enter = slideInHorizontally { -it },
                    exit = slideOutHorizontally { -it }
                )
            )
        }
        // Uses the exact opposite condition of the remove button, so when the button is hidden a
        // 12 dp spacer keeps the name indented.
        AnimatedVisibility(visible = !group.collapsed || !isEditMode) {
            Spacer(Modifier.width(12.dp))
        }
        Text(text = group.name, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(8.dp))
        AnimatedVisibility(visible = isEditMode, enter = fadeIn(), exit = fadeOut()) {
            Row(modifier = Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
                // Rebuilt only when group changes, and each entry calls its callback with this
                // group.
                val menuItems = remember(group) {
                    listOf(
                        MenuItemData("\ubaa9\ub85d\uc5d0\uc11c \ucd94\uac00") { onAddFromList(group) },
                        MenuItemData("\uc6f9\uc5d0\uc11c \ucd94\uac00") { onAddFromWeb(group) },
                        MenuItemData("Url \ucd94\uac00") { onAddUrl(group) }
                    )
                }
                DropdownMenuButton(items = menuItems, icon = {
                    Icon(Icons.Default.Add, contentDescription = null)
                })
                SlrComponents.textButton(
                    text = "\uc774\ub984\ubcc0\uacbd",
                    onClick = { onRename(group) },
                    fontSize = AppTheme.typography.button.fontSize
                )
            }
        }
        Spacer(Modifier.weight(1f))
        // Fades between the expand and collapse icons when collapsed changes.
        Crossfade(targetState = group.collapsed) { collapsed ->
            if (collapsed) {
                Icon(
                    Icons.Default.ExpandMore,
                    "Expand all",
                    Modifier.height(iconSize.dp).padding(horizontal = 4.dp),
                    tint = AppTheme.colors.accent
                )
            } else {
                Icon(
                    Icons.Default.ExpandLess,
                    "Collapse all",
                    Modifier.height(iconSize.dp).padding(horizontal = 4.dp),
                    tint = AppTheme.colors.accent
                )
            }
        }
        // As with removal, dragging a header is possible only for a collapsed group in edit mode.
        // The handle slides in from the right, and its key "Header_<id>" matches the group.key
        // given to ReorderableItem.
        AnimatedVisibility(visible = group.collapsed && isEditMode) {
            Row(
                modifier = Modifier.animateEnterExit(
                    enter = slideInHorizontally { it },
                    exit = slideOutHorizontally { it }
                )
            ) {
                DragHandle(controller, "Header_${group.id}", iconSize)
            }
        }
        Spacer(Modifier.width(12.dp))
    }
}

/**
 * Page row showing a domain badge and the page name. Edit mode swaps the left spacer for a remove
 * button, adds a drag handle on the right, and disables the tap.
 */
@Composable
fun FavoritePage(
    page: TimelineClip,
    isEditMode: Boolean,
    controller: ReorderController,
    isSelected: Boolean,
    onClick: (TimelineClip) -> Unit,
    onRemove: (TimelineClip) -> Unit
) {
    val itemHeight = AppTheme.typography.itemHeight
    val iconSize = AppTheme.typography.iconSize
    val accent = AppTheme.colors.accent
    val background = AppTheme.colors.background
    // A selected page gets the accent color at 7% alpha. The color is recomputed only when the
    // selection or either theme color changes.
    val backgroundColor = remember(isSelected, accent, background) {
        if (isSelected) accent.copy(alpha = 0.07f) else background
    }
    // The click is disabled in edit mode, so tapping a row while editing does not open the page.
    Row(
        modifier = Modifier
            .testTag("favorite_item")
            .height(itemHeight.dp)
            .background(backgroundColor)
            .clickable(enabled = !isEditMode) { onClick(page) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same condition as the drag handle below, so the remove button and the handle appear and
        // leave together.
        AnimatedVisibility(visible = isEditMode) {
            RemoveButton(
                onClick = { onRemove(page) },
                size = iconSize,
                modifier = Modifier.animateEnterExit(
                    enter = slideInHorizontally { -it },
                    exit = slideOutHorizontally { -it }
                )
            )
        }
        AnimatedVisibility(visible = !isEditMode) {
            Spacer(Modifier.width(12.dp))
        }
        PageBadge(page.domainName, AppTheme.typography.caption)
        val bodyStyle = AppTheme.typography.body
        // Selected pages are drawn semibold and the rest in normal weight. The copied style is
        // cached per body style and selection.
        val textStyle = remember(bodyStyle, isSelected) {
            bodyStyle.copy(fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
        }
        // Weight 1f lets the name fill the space between the badge and the handle, and maxLines 1
        // keeps it on one line.
        Text(
            text = page.pageName,
            modifier = Modifier.padding(horizontal = 8.dp).weight(1f),
            maxLines = 1,
            style = textStyle
        )
        AnimatedVisibility(visible = isEditMode) {
            Row(
                modifier = Modifier.animateEnterExit(
                    enter = slideInHorizontally { it },
                    exit = slideOutHorizontally { it }
                )
            ) {
                // The handle key is built from the page id in the same way as the header handle's
                // key is built from the group id.
                DragHandle(controller, "Page_${page.id}", iconSize)
                Spacer(Modifier.width(12.dp))
            }
        }
    }
}

/**
 * Delete icon button tinted with the accent color. fillMaxHeight makes it span the full row
 * height.
 */
@Composable
fun RemoveButton(
    onClick: () -> Unit,
    size: Int,
    modifier: Modifier = Modifier
) {
    IconButton(
        onClick = { onClick() },
        modifier = modifier.fillMaxHeight().padding(horizontal = 4.dp)
    ) {
        Icon(
            Icons.Default.Delete,
            "Remove",
            Modifier.height(size.dp),
            tint = AppTheme.colors.accent
        )
    }
}

/**
 * Wraps the drag icon in a full-height box. The dragHandle modifier ties the box to the controller
 * under the given key and receives the current haptic feedback.
 */
@Composable
fun DragHandle(
    controller: ReorderController,
    key: String,
    size: Int,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .fillMaxHeight()
            .dragHandle(controller, key, LocalHapticFeedback.current),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            Icons.Default.DragHandle,
            "Drag handle",
            Modifier.height(size.dp),
            tint = AppTheme.colors.accent
        )
    }
}

/**
 * Name dialog used both to add and to rename a group. Save stays disabled until the text is
 * non-empty and isNameAvailable accepts it, and pressing it calls onConfirm with the text and then
 * onDismiss.
 */
@Composable
fun EditHeaderNameDialog(
    initialName: String?,
    isNameAvailable: (String) -> Boolean,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The initial text is fully selected, so typing replaces it. For example, "Work" starts with
    // selection 0..4, and a null initialName gives empty text with selection (0, 0).
    var name by remember {
        mutableStateOf(
            TextFieldValue(
                text = initialName ?: "",
                selection = TextRange(0, (initialName ?: "").length)
            )
        )
    }
    // Starts false, so Save is disabled until the effect below has checked the first value.
    var isValid by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on the whole TextFieldValue, so the check also reruns when only the selection or
    // cursor moves.
    LaunchedEffect(name) {
        isValid = name.text.isNotEmpty() && isNameAvailable(name.text)
    }

    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.dialogContainer()) {
            Box(modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 0.dp)) {
                AppTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.focusRequester(focusRequester)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.End
            ) {
                SlrComponents.textButton(text = "\ucde8\uc18c", onClick = onDismiss)
                SlrComponents.textButton(
                    text = "\uc800\uc7a5",
                    onClick = {
                        onConfirm(name.text)
                        onDismiss()
                    },
                    enabled = isValid
                )
            }
        }
    }

    // Waits 100 ms before requesting focus so the field inside the Dialog's window has been
    // composed. It then shows the soft keyboard if a controller is present.
    LaunchedEffect(Unit) {
        delay(100)
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}

/**
 * Two-step URL dialog. The entered URL goes to UrlViewModel.validate, and on Success the dialog
 * shows an editable title and saves the page into groupName through addUser.
 */
@Composable
fun AddUrlDialog(
    viewModel: UrlViewModel,
    groupName: String,
    onDismiss: () -> Unit
) {
    // UrlState drives the dialog: Loading shows a spinner and disables the action button, Error
    // marks the field and shows the message, and Success reveals the title field.
    val state by viewModel.uiState.collectAsState()
    var url by remember { mutableStateOf("") }
    var title by remember { mutableStateOf("") }

    // On each Success both fields are overwritten from the state. The URL the view model returns
    // replaces what was typed, and the title is prefilled.
    LaunchedEffect(state) {
        if (state is UrlState.Success) {
            url = (state as UrlState.Success).url
            title = (state as UrlState.Success).title
        }
    }

    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.dialogContainer()) {
            Column(
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = "\ube0c\ub77c\uc6b0\uc800\uc5d0\uc11c \ud574\ub2f9 \uac8c\uc2dc\ud310\uc758 URL\uc744 \ubcf5\uc0ac\ud574 \ubd99\uc5ec\ub123\uc73c\uc138\uc694",
                    modifier = Modifier.padding(horizontal = 4.dp),
                    style = AppTheme.typography.caption
                )
                // The keyboard's Next action starts the same validation as the button, using the
                // current field text.
                AppTextField(
                    value = url,
                    onValueChange = { url = it },
                    isError = state is UrlState.Error,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Uri,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { viewModel.validate(url) }),
                    modifier = Modifier.fillMaxWidth().height(TextFieldDefaults.MinHeight)
                )
                // The title field exists only in the Success state. Any later non-Success state
                // hides it, but the typed title stays in local state.
                if (state is UrlState.Success) {
                    AppTextField(
                        value = title,
                        onValueChange = { title = it },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().height(TextFieldDefaults.MinHeight)
                    )
                }
                // The error text comes straight from the state's message.
                if (state is UrlState.Error) {
                    Text(
                        text = (state as UrlState.Error).message,
                        modifier = Modifier.padding(horizontal = 4.dp),
                        style = AppTheme.typography.caption
                    )
                }
            }
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                // During Loading the spinner sits at the start of the button row, and the weighted
                // spacer still pushes both buttons to the end.
                if (state is UrlState.Loading) {
                    Spacer(Modifier.width(16.dp))
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterVertically))
                }
                Spacer(Modifier.weight(1f))
                SlrComponents.textButton(text = "\ucde8\uc18c", onClick = onDismiss)
                // The button has two steps. It checks the URL first and becomes Save once the
                // state is Success. It stays disabled while the URL is blank, including whitespace
                // only, or while a check is loading.
                SlrComponents.textButton(
                    text = if (state is UrlState.Success) "\uc800\uc7a5" else "\ub2e4\uc74c",
                    onClick = {
                        if (state is UrlState.Success) {
                            // Saves with the current url and title, which the user may have edited
                            // after validation, then closes the dialog.
                            viewModel.addUser(groupName, url, title)
                            onDismiss()
                        } else {
                            viewModel.validate(url)
                        }
                    },
                    enabled = !url.isBlank() && state !is UrlState.Loading
                )
            }
        }
    }
}
