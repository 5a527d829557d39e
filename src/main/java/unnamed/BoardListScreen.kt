/*
 * Draws one board's article list and wires its controls to ListPagingViewModel. Title, status,
 * rows and load state are collected from the view model's flows. Menu actions, category tabs and
 * search either reload this pager slot through loadInitialPage or open another board through
 * onOpenBoard. The grid holds the notices item, the rows and a footer. When the footer shows a
 * next-page URL, it requests that page itself, so scrolling to the end pages the list. The bottom
 * bar's buttons depend on the status's canSearch, canWrite, writeUrl and menu actions.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.ListPageStatus
import com.torvolio.slrclub.core.model.ScrollPosition
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * A board's article list in one pager slot (pageIndex): notices apart, the rows (forum lines,
 * thumbnail lines, gallery tiles, ad rows), the next page loaded when the end of the list shows,
 * search with the recent keywords, the board menu (login, logout and the site's own actions) and
 * write. A click opens the article (onItemClick), a long press the alternate way (onItemAltClick).
 */
@Composable
fun BoardListScreen(
    key: String,
    pageIndex: Int,
    url: String,
    title: String,
    isDesktop: Boolean,
    isCurrentPage: Boolean,
    gridState: LazyGridState,
    selectedUrl: String?,
    scrollPosition: ScrollPosition?,
    onScrollPositionChange: (ScrollPosition) -> Unit,
    viewModel: ListPagingViewModel,
    onItemClick: (ArticleListItem) -> Unit,
    onItemAltClick: (ArticleListItem) -> Unit,
    onOpenBoard: (url: String, title: String, keyword: String) -> Unit,
    showMessage: (String) -> Unit,
    enqueueDeferred: (suspend () -> String) -> Unit,
    onWrite: (String) -> Unit,
    showPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit,
) {
    val pageTitle by viewModel.titleState.collectAsState()
    val status by viewModel.statusState.collectAsState()
    val display by viewModel.displayState.collectAsState()
    val loadState by viewModel.refreshingState.collectAsState()
    // Until emptyFlow emits, the image marker is shown, because the initial value is true.
    val showHasImage by viewModel.emptyFlow.collectAsState(initial = true)
    val platform = LocalPlatformActions.current
    val scope = rememberCoroutineScope()
    var showSearch by remember { mutableStateOf(false) }
    // The page's own name takes over from the passed title once the view model has a title state.
    // Until then the title from the caller is shown.
    val boardTitle = pageTitle?.pageName ?: title

    RestoreLazyGridState(key, gridState, scrollPosition, isCurrentPage, true, onScrollPositionChange)

    // login opens the board in the browser (its cookies come back through updateCachedList);
    // logout clears the session here; other actions are the site's own.
    val runAction: (ListActionParam) -> Unit = { param ->
        when (param.action) {
            "open_in_browser" -> platform.openUrl(param.loadUrl)
            "clear_session" -> viewModel.prefetchThenLoadSilently()
            else -> scope.launch {
                // OpenList opens another board with no keyword. Link reloads this same slot,
                // passing the returned URL for both URL arguments. Task is queued through
                // enqueueDeferred, and ErrorAction only shows its message.
                when (val result = viewModel.runAction(url, param)) {
                    is ActionResult.OpenList -> onOpenBoard(result.url, result.title, "")
                    is ActionResult.Link -> viewModel.loadInitialPage(pageIndex, result.url, result.url, result.title)
                    is ActionResult.Task -> enqueueDeferred(result.task)
                    is ActionResult.ErrorAction -> showMessage(result.message)
                }
            }
        }
    }

    // The scaffold's padding is passed to the grid as content padding, so the last rows are not
    // hidden under the bottom bar.
    AppScaffold(
        bottomBar = {
            BoardListBottomBar(
                status = status,
                onSearch = { showSearch = true },
                onWrite = onWrite,
                onRefresh = { viewModel.loadCurrentUrl() },
                onAction = runAction,
                showPopup = showPopup,
                onEvent = onEvent,
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize()) {
            // A category tab reloads this slot with the category URL and keeps the current board
            // title.
            BoardListHeader(
                title = boardTitle,
                site = pageTitle?.domainName,
                categories = pageTitle?.categories.orEmpty(),
                onCategory = { category -> viewModel.loadInitialPage(pageIndex, category.url, category.url, boardTitle) },
            )
            // weight(1f) gives the grid whatever height the header leaves.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // Adaptive(160.dp) fits as many columns as the width allows. At 400dp that is two
                // columns (400 / 160 = 2.5, rounded down). Gallery tiles take one column each, and
                // every other row spans the whole line.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 160.dp),
                    state = gridState,
                    contentPadding = padding,
                    modifier = Modifier.fillMaxSize(),
                ) {
                    boardRows(
                        display = display,
                        selectedUrl = selectedUrl,
                        showHasImage = showHasImage,
                        onItemClick = onItemClick,
                        onItemAltClick = onItemAltClick,
                    )
                    // The footer always spans the full line, so it is the last grid item even
                    // below a half-filled line of tiles.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        BoardListFooter(
                            loadState = loadState,
                            status = status,
                            onNextPage = { viewModel.loadNextPage() },
                            onNextSearch = { viewModel.loadNextSearchPage() },
                            onRetry = { viewModel.refreshPage() },
                            onOpenInBrowser = { status?.requestUrl?.let(platform::openUrl) },
                        )
                    }
                }
                // The centred spinner shows only on a first load with nothing yet to show. Once
                // rows exist, the footer's own spinner shows progress instead.
                if (loadState == ListUiState.Loading && display.items.isEmpty() && display.notices.isEmpty()) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppTheme.colors.primary)
                }
            }
        }
    }

    // The search URL is built in a coroutine. If it comes back null the dialog stays open.
    // Otherwise the dialog closes and a board opens titled with the board and keyword; board
    // "Free" and keyword "lens" give "Free: lens".
    if (showSearch) {
        BoardSearchDialog(
            viewModel = viewModel,
            boardUrl = url,
            onSearch = { type, keyword ->
                scope.launch {
                    val searchUrl = viewModel.buildSearchUrl(type, keyword)
                    if (searchUrl != null) {
                        showSearch = false
                        onOpenBoard(searchUrl, "$boardTitle: $keyword", keyword)
                    }
                }
            },
            onDismiss = { showSearch = false },
        )
    }
}

/** The board title with its site, and the category tabs the board page offers. */
@Composable
private fun BoardListHeader(
    title: String,
    site: String?,
    categories: List<com.torvolio.slrclub.core.model.ListPageCategory>,
    onCategory: (com.torvolio.slrclub.core.model.ListPageCategory) -> Unit,
) {
    // Title and site badge go on one line, and the category tabs go on a scrollable line below.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // With no site name, for example before the page title loads, only the title shows.
            if (!site.isNullOrEmpty()) {
                PageBadge(site = site, style = AppTheme.typography.caption)
            }
            SlrComponents.text(text = title, maxLines = 1, style = AppTheme.typography.title)
        }
        if (categories.isNotEmpty()) {
            LazyRow(
                modifier = Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The selected category gets the primary colour for both text and border. Others
                // get a faint outline.
                items(categories) { category ->
                    SlrComponents.badgeText(
                        text = category.name,
                        color = if (category.selected) AppTheme.colors.primary else AppTheme.colors.onSurface,
                        borderColor = if (category.selected) AppTheme.colors.primary else AppTheme.colors.outline.copy(alpha = 0.3f),
                        style = AppTheme.typography.caption,
                        modifier = Modifier.clickable { onCategory(category) },
                    )
                }
            }
        }
    }
}

/** The notices (folded behind one line until opened), then the rows; gallery tiles share a line. */
private fun LazyGridScope.boardRows(
    display: DisplayState,
    selectedUrl: String?,
    showHasImage: Boolean,
    onItemClick: (ArticleItem) -> Unit,
    onItemAltClick: (ArticleItem) -> Unit,
) {
    // The notices item exists only when the page has notices. Its header always shows the count,
    // and the rows appear only while it is expanded.
    if (display.notices.isNotEmpty()) {
        item(key = "notices", span = { GridItemSpan(maxLineSpan) }) {
            // The expanded flag lives in this item's composition and starts folded.
            var expanded by remember { mutableStateOf(false) }
            Column {
                SlrComponents.text(
                    text = "공지 ${display.notices.size}",
                    color = AppTheme.colors.primary,
                    style = AppTheme.typography.caption,
                    modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded }.padding(horizontal = 12.dp, vertical = 6.dp),
                )
                if (expanded) {
                    display.notices.forEach { notice ->
                        ArticleRow(notice, notice.url == selectedUrl, showHasImage, onItemClick, onItemAltClick)
                    }
                }
                // The divider is drawn whether the notices are folded or open, so the header stays
                // apart from the first row.
                SlrComponents.defaultDivider()
            }
        }
    }
    // Each row's key must be unique across the grid, including the "notices" key, or the lazy grid
    // rejects the duplicate.
    items(
        items = display.items,
        key = { it.key },
        span = { item -> if (item is ArticleItem.GalleryArticle) GridItemSpan(1) else GridItemSpan(maxLineSpan) },
    ) { item ->
        when (item) {
            is ArticleItem.AdArticle -> {
                // The ad loader is taken from Koin inside the ad row, so only pages that have ad
                // rows ask for it.
                val adLoader = koinInject<AdLoader>()
                AdListItem(modifier = Modifier.fillMaxWidth(), loadAd = { adLoader.loadAd() })
            }
            is ArticleItem.GalleryArticle -> GalleryTile(item, item.url == selectedUrl, onItemClick, onItemAltClick)
            else -> ArticleRow(item, item.url == selectedUrl, showHasImage, onItemClick, onItemAltClick)
        }
    }
}

/**
 * A tap calls onClick and a long press calls onAltClick. The selected row, the one whose URL
 * equals selectedUrl, gets a faint primary tint behind it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Modifier.rowClicks(item: ArticleItem, selected: Boolean, onClick: (ArticleItem) -> Unit, onAltClick: (ArticleItem) -> Unit) =
    combinedClickable(onClick = { onClick(item) }, onLongClick = { onAltClick(item) })
        .then(if (selected) Modifier.background(AppTheme.colors.primary.copy(alpha = 0.08f)) else Modifier)

/**
 * A forum or thumbnail line: title (dimmed once read, in the accent colour when a highlight keyword
 * matches), author, time and counts; the comment count shows how many came since the last visit.
 */
@Composable
private fun ArticleRow(
    item: ArticleItem,
    selected: Boolean,
    showHasImage: Boolean,
    onClick: (ArticleItem) -> Unit,
    onAltClick: (ArticleItem) -> Unit,
) {
    // At most one of these casts succeeds. A row of another type gets the defaults below: not
    // read, no highlight, and no read count or view count.
    val forum = item as? ArticleItem.ForumArticle
    val thumbnail = item as? ArticleItem.ThumbnailArticle
    val isRead = forum?.isRead ?: thumbnail?.isRead ?: false
    val highlight = forum?.highlight ?: thumbnail?.highlight ?: false
    val readCount = forum?.readCommentCount ?: thumbnail?.readCommentCount
    val category = thumbnail?.category
    val viewCount = forum?.viewCount ?: thumbnail?.viewCount
    // Highlight is checked first, so a highlighted row keeps the accent colour even after it is
    // read.
    val titleColor = when {
        highlight -> AppTheme.colors.accent
        isRead -> AppTheme.colors.onSurface.copy(alpha = 0.5f)
        else -> AppTheme.colors.onSurface
    }
    Column(modifier = Modifier.fillMaxWidth().rowClicks(item, selected, onClick, onAltClick)) {
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = AppTheme.typography.itemHeight.dp).padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    if (!category.isNullOrEmpty()) {
                        SlrComponents.defaultChip(text = category)
                    }
                    SlrComponents.styledText(
                        text = item.title,
                        color = titleColor,
                        fontWeight = if (forum?.isNotice == true) FontWeight.Bold else null,
                        maxLines = 2,
                        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f, fill = false),
                    )
                    // Only forum rows carry hasImage. The marker is dimmed to match a read title.
                    if (showHasImage && forum?.hasImage == true) {
                        val marker = if (isRead) ArticleListComposables.dimmedSpacerLambda else ArticleListComposables.spacerLambda
                        marker.invoke("image", currentComposer, 0)
                    }
                    // A non-empty market implies thumbnail is not null, so the !! below cannot
                    // throw.
                    if (!thumbnail?.market.isNullOrEmpty()) {
                        SlrComponents.badgeText(thumbnail!!.market!!, AppTheme.colors.accent, null, AppTheme.typography.caption)
                    }
                }
                // The author line ends with the author's memos, local then remote.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Null parts are dropped before joining. Author "user1", time "10:05" and 42
                    // views give three parts joined by " · ". A row with no view count gives just
                    // the author and time.
                    SlrComponents.text(
                        text = listOfNotNull(item.author.name, item.time, viewCount?.let { "조회 $it" }).joinToString(" · "),
                        modifier = Modifier.weight(1f, fill = false),
                        color = AppTheme.colors.onSurface.copy(alpha = 0.6f),
                        maxLines = 1,
                        style = AppTheme.typography.caption,
                    )
                    // The local memo comes before the remote one, and both receive isRead.
                    SlrLocalMemo(item.author, isRead)
                    SlrRemoteMemo(item.author, isRead)
                }
            }
            // Sits at the right end of the row, outside the weighted title column.
            CommentCount(item.commentCount, readCount, isRead)
        }
        SlrComponents.defaultDivider()
    }
}

/** The comment count, with the comments added since the visit ("+n") when there are any. */
@Composable
private fun CommentCount(count: String?, readCount: String?, isRead: Boolean) {
    // Nothing is drawn when the count is missing, not a number, zero or negative.
    val total = count?.toIntOrNull() ?: return
    if (total <= 0) return
    // New comments are the total minus the count at the last visit. Total 12 and read 9 give "+3".
    // A missing or non-numeric read count gives 0, and a read count above the total gives a
    // negative number, which counts as nothing new.
    val added = readCount?.toIntOrNull()?.let { total - it } ?: 0
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.padding(start = 8.dp)) {
        // The count is dimmed only when the row is read and has no new comments. An unread row
        // always shows it at full strength.
        SlrComponents.badgeText(
            text = total.toString(),
            color = if (isRead && added <= 0) AppTheme.colors.onSurface.copy(alpha = 0.5f) else AppTheme.colors.onSurface,
            borderColor = AppTheme.colors.outline.copy(alpha = 0.3f),
            style = AppTheme.typography.caption,
        )
        if (isRead && added > 0) {
            SlrComponents.text(text = "+$added", color = AppTheme.colors.accent, style = AppTheme.typography.caption)
        }
    }
}

/** A gallery tile: the title and author over the tile's preview text. */
@Composable
private fun GalleryTile(
    item: ArticleItem.GalleryArticle,
    selected: Boolean,
    onClick: (ArticleItem) -> Unit,
    onAltClick: (ArticleItem) -> Unit,
) {
    // The outer 4dp padding comes before the click and tint modifier, so it stays outside the tap
    // area. The inner 8dp padding is inside the tap area.
    Column(
        modifier = Modifier.padding(4.dp).fillMaxWidth().rowClicks(item, selected, onClick, onAltClick).padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        SlrComponents.styledText(
            text = item.title,
            color = if (item.highlight) AppTheme.colors.accent else if (item.isRead) AppTheme.colors.onSurface.copy(alpha = 0.5f) else AppTheme.colors.onSurface,
            maxLines = 2,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
        // The comment part is left out when the count is null, so the line may show only the
        // author.
        SlrComponents.text(
            text = listOfNotNull(item.author.name, item.commentCount?.let { "댓글 $it" }).joinToString(" · "),
            color = AppTheme.colors.onSurface.copy(alpha = 0.6f),
            maxLines = 1,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * The end of the list: a load error with retry and open in browser, the next page (loaded as soon
 * as this shows), the next search range (on request), or nothing more.
 */
@Composable
private fun BoardListFooter(
    loadState: ListUiState,
    status: ListPageStatus?,
    onNextPage: () -> Unit,
    onNextSearch: () -> Unit,
    onRetry: () -> Unit,
    onOpenInBrowser: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val nextUrl = status?.nextUrl
        // An error from the load state takes priority over the page status's own error message.
        val errorMessage = (loadState as? ListUiState.Error)?.message ?: status?.errorMessage
        // The branches are tried in order: error, then next page, then loading, then next search.
        // A page with both a next URL and a next search URL therefore pages normally first.
        when {
            !errorMessage.isNullOrEmpty() -> {
                SlrComponents.text(text = errorMessage, color = AppTheme.colors.onSurface)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SlrComponents.textActionButton(text = "다시 시도", onClick = onRetry)
                    SlrComponents.textActionButton(text = "브라우저에서 열기", onClick = onOpenInBrowser)
                }
            }
            !nextUrl.isNullOrEmpty() -> {
                // Keyed on nextUrl, so it fires once per next-page URL while the footer is
                // composed. When a loaded page brings a new nextUrl and the footer is still in
                // view, the following page is requested as well.
                LaunchedEffect(nextUrl) { onNextPage() }
                CircularProgressIndicator(color = AppTheme.colors.primary)
            }
            // While loading with no next page, nothing is drawn, which also hides the next-search
            // button until the load ends.
            loadState == ListUiState.Loading -> Unit
            // The next search range is loaded only when the button is tapped, unlike the next
            // page.
            !status?.nextSearchUrl.isNullOrEmpty() -> SlrComponents.textActionButton(text = "다음 검색", onClick = onNextSearch)
        }
        Spacer(modifier = Modifier.padding(bottom = 24.dp))
    }
}

/** Search, write, reload, the board menu (behind the account icon) and the app menu. */
@Composable
private fun BoardListBottomBar(
    status: ListPageStatus?,
    onSearch: () -> Unit,
    onWrite: (String) -> Unit,
    onRefresh: () -> Unit,
    onAction: (ListActionParam) -> Unit,
    showPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit,
) {
    AppBottomBar {
        // A null status, before the first load, hides both search and write.
        if (status?.canSearch == true) {
            bottomAppBarMenuItem(text = "검색", onClick = onSearch)
        }
        val writeUrl = status?.writeUrl
        // Write needs both the canWrite flag and a non-empty URL. The URL is copied to a local so
        // the click lambda sends the value that was checked.
        if (status?.canWrite == true && !writeUrl.isNullOrEmpty()) {
            bottomAppBarMenuItem(text = "글쓰기", onClick = { onWrite(writeUrl) })
        }
        // The spacer pushes reload and the menus to the right end of the bar.
        Spacer(Modifier.weight(1f))
        @Suppress("UNCHECKED_CAST")
        IconButton(onClick = onRefresh, content = ArticleListComposables.refreshLabelLambda as @Composable () -> Unit)
        // The board menu icon appears only when the page offers menu actions. Each entry passes
        // its parameters to onAction.
        val actions = status?.menuActionParams.orEmpty()
        if (actions.isNotEmpty()) {
            slrDropDownMenu(items = actions.map { MenuItemData(it.title) { onAction(it) } }) { open ->
                @Suppress("UNCHECKED_CAST")
                IconButton(onClick = open, content = ArticleListComposables.accountLabelLambda as @Composable () -> Unit)
            }
        }
        // The app menu shows on every board, whatever the status.
        appDropDownMenu(onEnvironment = showPopup, onAppAction = onEvent) { open ->
            ArticleListComposables.iconButtonLambda.invoke(open, currentComposer, 0)
        }
    }
}

/**
 * The search form: the keyword, the search types the site offers (the first when there are
 * none to choose), and the recent keywords (a tap searches again, × removes one, 모두 지우기 all).
 */
@Composable
private fun BoardSearchDialog(
    viewModel: ListPagingViewModel,
    boardUrl: String,
    onSearch: (type: Int, keyword: String) -> Unit,
    onDismiss: () -> Unit,
) {
    val recent by viewModel.itemsState.collectAsState()
    var keyword by remember { mutableStateOf("") }
    // The type index starts at 0. When the site offers one type or none, no chooser is shown and 0
    // is sent.
    var type by remember { mutableIntStateOf(0) }
    var types by remember { mutableStateOf(emptyList<String>()) }
    // The types are fetched once per board URL. A failure gives an empty list, so the chooser
    // stays hidden and the type stays 0.
    LaunchedEffect(boardUrl) {
        types = runCatching { viewModel.fetchBoard(boardUrl) }.getOrDefault(emptyList())
    }
    Dialog(onDismissRequest = onDismiss) {
        SlrComponents.dialog(
            confirmButton = { SlrComponents.textButton(text = "검색", onClick = { onSearch(type, keyword.trim()) }) },
            dismissButton = { SlrComponents.textButton(text = "취소", onClick = onDismiss) },
            content = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    SlrComponents.searchTextField(query = keyword, onQueryChange = { keyword = it }, onSearch = { onSearch(type, it.trim()) })
                    // The chooser appears only with two or more types.
                    if (types.size > 1) {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            items(types.size) { index ->
                                SlrComponents.badgeText(
                                    text = types[index],
                                    color = if (index == type) AppTheme.colors.primary else AppTheme.colors.onSurface,
                                    borderColor = if (index == type) AppTheme.colors.primary else AppTheme.colors.outline.copy(alpha = 0.3f),
                                    style = AppTheme.typography.caption,
                                    modifier = Modifier.clickable { type = index },
                                )
                            }
                        }
                    }
                    // The recent-keyword block, with its clear-all button, shows only when there
                    // are recent keywords.
                    if (recent.isNotEmpty()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            SlrComponents.text(text = "최근 검색어", style = AppTheme.typography.caption, modifier = Modifier.weight(1f))
                            SlrComponents.textButton(text = "모두 지우기", onClick = { viewModel.clearRecentSearches() })
                        }
                        recent.forEach { word ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Tapping a recent keyword searches it with the type chosen now,
                                // not the type it was first searched with.
                                SlrComponents.text(
                                    text = word,
                                    maxLines = 1,
                                    modifier = Modifier.weight(1f).clickable { onSearch(type, word) }.padding(vertical = 6.dp),
                                )
                                SlrComponents.textButton(text = "×", onClick = { viewModel.saveLastBoard(word) })
                            }
                        }
                    }
                }
            },
        )
    }
}
