/*
 * Builds the app's root UI from the screen stack published by a ScreenStackViewModel. App collects
 * the screens, the pager snapshot and popup events, forwards lifecycle resume and stop to the view
 * model, and builds the link and image-loading actions. It then picks a single pager or a split
 * list/detail layout from the window width and a flag, and finally draws the popup on top of the
 * popup stack. Both layouts hand their pages to PanelContent, whose HorizontalPager has user
 * scrolling turned off; pagerScrollGestures drives it instead, reading a shared map from page
 * index to that page's scroll state so vertical drags reach the current list. Navigation targets
 * from the view model animate the pagers only while the lifecycle is at least STARTED, and every
 * settled page change is reported back through onPageChanged.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.core.layout.WindowWidthSizeClass
import com.torvolio.slrclub.core.model.AppColorDefinition
import com.torvolio.slrclub.core.model.AppColorScheme
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.BookmarkData
import com.torvolio.slrclub.core.model.PagerPane
import com.torvolio.slrclub.core.model.PagerSnapshot
import com.torvolio.slrclub.core.model.Screen
import com.torvolio.slrclub.core.model.ScrollPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Root composable. Flag and width parameters are passed down unchanged, except maxListPaneWidth,
 * which only travels with width updates to the view model; skipInitialization lets a caller skip
 * the view model's initialize call.
 */
@Composable
fun App(
    modifier: Modifier = Modifier,
    viewModel: ScreenStackViewModel,
    historyOption: Boolean,
    markSelectedBoard: Boolean,
    markSelectedArticle: Boolean,
    allowSplitLayout: Boolean,
    listPaneWidth: Int,
    maxListPaneWidth: Int,
    openAppLinks: Boolean,
    disableImageAutoLoad: Boolean,
    colorDefinition: AppColorDefinition,
    linkMatcher: RepositoryFactory,
    snapPositionalThreshold: Float,
    skipInitialization: Boolean = false,
    onDetailRequest: (String) -> Unit,
    onItemRequest: (String) -> Unit,
) {
    // Each collectAsState makes App recompose whenever the view model emits a new screen list,
    // image policy or pager snapshot.
    val screens by viewModel.screens.collectAsState()
    val imageAutoLoad by viewModel.imageAutoLoad.collectAsState()
    val pagerSnapshot by viewModel.pagerSnapshot.collectAsState()
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    // Runs on every recomposition of App, so it logs once per recomposition and not only when the
    // size class changes.
    Logger.debug { "windowSize: $windowSizeClass" }

    // The popup stack lives in Compose state, so any show or dismiss through the controller
    // recomposes App and the popup `when` block at the end.
    val popupStack = remember { mutableStateOf(emptyList<AppPopup>()) }
    val popupController = remember { PopupController(popupStack) }
    // Read on each recomposition; null means no popup is drawn.
    val popup = popupController.current
    LaunchedEffect(popupController) {
        // collectLatest cancels handling of a previous popup event that is still running when a
        // new one arrives; keying on the remembered controller keeps one collector for the
        // lifetime of App.
        viewModel.popupEvents.collectLatest { popupController.show(it) }
    }
    LaunchedEffect(skipInitialization) {
        // The effect is keyed on the flag, so a change from true to false runs initialize again.
        if (!skipInitialization) {
            viewModel.initialize()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val appLinkHandler = LocalAppLinkHandler.current
    val platformActions = LocalPlatformActions.current
    // The observer always reads the latest view model through this delegate, and the effect below
    // is also keyed on it, so a new view model re-registers the observer.
    val currentViewModel by rememberUpdatedState(viewModel)
    DisposableEffect(lifecycleOwner, currentViewModel) {
        // LifecycleRegistry brings a newly added observer up to the current state, so an owner
        // that is already resumed delivers ON_RESUME right after registration.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // onResume runs before refresh on every resume.
                    currentViewModel.onResume()
                    currentViewModel.refresh()
                }
                Lifecycle.Event.ON_STOP -> currentViewModel.onStop()
                else -> Unit
            }
        }
        // The observer is removed in onDispose, so a new owner or view model never leaves a stale
        // observer attached.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Every value the two lambdas capture is a key, so a new image policy or link setting rebuilds
    // LinkActions instead of leaving old values in closures.
    val linkActions = remember(
        imageAutoLoad,
        viewModel,
        linkMatcher,
        appLinkHandler,
        platformActions,
        openAppLinks,
        disableImageAutoLoad,
    ) {
        // The first lambda opens a link for a page index, the second answers whether images may
        // load right now.
        LinkActions(
            { pageIndex: Int, url: String ->
                // Links of the site stay inside the app; others go to an app link or the platform
                if (linkMatcher.isSupportedUrl(url)) {
                    viewModel.openLink(pageIndex, url)
                } else {
                    // Only a non-null app link with openAppLinks set goes to the app link handler;
                    // everything else falls to the platform browser.
                    val appLink = extractAppLink(url)
                    if (openAppLinks && appLink != null) {
                        appLinkHandler.open(appLink)
                    } else {
                        platformActions.openUrl(url)
                    }
                }
            },
            {
                // disableImageAutoLoad overrides the stored policy, so images never auto-load
                // while it is set.
                if (disableImageAutoLoad) {
                    false
                } else {
                    when (imageAutoLoad) {
                        // The Wi-Fi check runs on each call, not when the lambda is built, so it
                        // follows connection changes without a rebuild.
                        DownloadImagePolicy.ONLY_WIFI -> platformActions.isWifiConnected()
                        DownloadImagePolicy.ALWAYS -> true
                        DownloadImagePolicy.NEVER -> false
                    }
                }
            },
        )
    }

    // MEDIUM and EXPANDED count as wide; COMPACT always gets a single pane, even when split layout
    // is allowed.
    val isWideWindow = windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED ||
        windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.MEDIUM
    if (isWideWindow && allowSplitLayout) {
        // The split layout also receives the list pane width and a callback that sends a new width
        // to the view model together with maxListPaneWidth.
        LargeScreenLayout(
            modifier,
            screens,
            pagerSnapshot,
            historyOption,
            markSelectedBoard,
            markSelectedArticle,
            viewModel,
            colorDefinition,
            linkMatcher,
            snapPositionalThreshold,
            listPaneWidth,
            platformActions.isDesktop,
            linkActions.autoLoadImages,
            onDetailRequest,
            onItemRequest,
            linkActions.openLink,
            popupController::show,
            { event -> AppEventHub.INSTANCE.sendEvent(event) },
            viewModel::updatePagerSnapshot,
            { width -> viewModel.updateListPaneWidth(width, maxListPaneWidth) },
        )
    } else {
        // The single pane layout has no width handling and sends its events straight to the app
        // event hub inside SinglePaneLayout.
        SinglePaneLayout(
            modifier,
            screens,
            pagerSnapshot,
            historyOption,
            markSelectedBoard,
            markSelectedArticle,
            viewModel,
            colorDefinition,
            linkMatcher,
            snapPositionalThreshold,
            platformActions.isDesktop,
            linkActions.autoLoadImages,
            onDetailRequest,
            onItemRequest,
            linkActions.openLink,
            popupController::show,
            viewModel::updatePagerSnapshot,
        )
    }

    // Only the top of the popup stack is drawn; every dismiss path goes through
    // popupController::dismiss.
    when (popup) {
        null -> Unit
        AppPopup.Settings -> Dialog(onDismissRequest = popupController::dismiss) {
            // Obtained inside the dialog content, so it is only requested while the settings popup
            // is shown.
            val settingsViewModel = koinViewModel<AppSettingsViewModel>()
            AppSettingsScreen(
                settingsViewModel,
                { url: String -> platformActions.openUrl(url) },
                { viewModel.clearCache() },
                popupController::show,
                { event: AppEvent -> AppEventHub.INSTANCE.sendEvent(event) },
                popupController::dismiss,
            )
        }
        // The color scheme list opens the editor through the same controller, pushing a
        // ColorSchemeEditor popup carrying the picked scheme.
        AppPopup.ColorSchemes -> BottomSheetPopup(onDismiss = popupController::dismiss) { _ ->
            Box(
                modifier = Modifier.fillMaxWidth().sheetContainer(),
                contentAlignment = Alignment.Center,
            ) {
                val settingsViewModel = koinViewModel<AppSettingsViewModel>()
                ColorSchemeList(
                    Modifier,
                    settingsViewModel,
                    isWideWindow,
                    { scheme: AppColorScheme -> popupController.show(AppPopup.ColorSchemeEditor(scheme)) },
                    popupController::dismiss,
                )
            }
        }
        is AppPopup.ColorSchemeEditor -> Dialog(onDismissRequest = popupController::dismiss) {
            // Throws IllegalStateException when the editor opens while the view model has no color
            // state or no color definition.
            val definition = checkNotNull(viewModel.colorState.value?.colorDefinition) {
                "Current color definition is null"
            }
            // Without a scheme to edit, a new unnamed one starts from the current colors
            val scheme = popup.scheme ?: AppColorScheme(name = "", colors = definition, isSystemScheme = false)
            // The height cap of 640.dp keeps the editor inside a dialog on tall windows.
            Column(modifier = Modifier.dialogContainer().heightIn(max = 640.dp)) {
                EditColorSchemeScreen(
                    scheme,
                    { editedScheme: AppColorScheme ->
                        viewModel.applyColorScheme(editedScheme)
                        popupController.dismiss()
                    },
                    popupController::dismiss,
                )
            }
        }
        is AppPopup.Message -> Dialog(onDismissRequest = popupController::dismiss) {
            MessageDialogContent(popup.title, popup.message, popupController::dismiss, Modifier.dialogContainer())
        }
        is AppPopup.UserMemo -> Dialog(onDismissRequest = popupController::dismiss) {
            // The site name and user of the popup are passed as injection parameters, so each memo
            // popup gets a view model built for that user.
            val memoViewModel = koinInject<MemoViewModel>(
                parameters = { parametersOf(popup.siteName, popup.user) },
            )
            WriteUserMemoDialog(memoViewModel, popupController::dismiss)
        }
    }
}

/**
 * Shows all screens in one pager. It keeps scroll states per page, reports page changes and
 * animates to navigation targets from the view model.
 */
@Composable
fun SinglePaneLayout(
    modifier: Modifier,
    screens: List<Screen>,
    pagerSnapshot: PagerSnapshot,
    historyOption: Boolean,
    markSelectedBoard: Boolean,
    markSelectedArticle: Boolean,
    viewModel: ScreenStackViewModel,
    colorDefinition: AppColorDefinition,
    linkMatcher: RepositoryFactory,
    snapPositionalThreshold: Float,
    isDesktop: Boolean,
    autoLoadImages: () -> Boolean,
    onDetailRequest: (String) -> Unit,
    onItemRequest: (String) -> Unit,
    openLink: (Int, String) -> Unit,
    showPopup: (AppPopup) -> Unit,
    onPageChanged: (PagerPane, Int, Int) -> Unit,
) {
    // The initial page is computed once, when the state is first remembered; the page count lambda
    // reads the current screens on each call, so pushes and pops change it.
    val pagerState = rememberPagerState(initialPage = findPagePosition(pagerSnapshot, screens)) { screens.size }
    val scope = rememberCoroutineScope()
    // Filled by PanelContent as pages compose and read by pagerScrollGestures to find the current
    // page's list.
    val scrollStates = remember { mutableStateMapOf<Int, ScrollableState>() }
    val listFlingBehavior = ScrollableDefaults.flingBehavior()
    // snapPositionalThreshold decides how far past a page boundary the pager must be dragged
    // before a fling snaps to the next page.
    val pagerFlingBehavior = PagerDefaults.flingBehavior(
        state = pagerState,
        snapPositionalThreshold = snapPositionalThreshold,
    )
    // Drops the scroll states of pages that no longer exist
    LaunchedEffect(screens) {
        (scrollStates.keys.toSet() - screens.indices.toSet()).forEach { scrollStates.remove(it) }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both inputs, so a new view model or link matcher gets a new navigator.
    val navigator = remember(viewModel, linkMatcher) { ScreenNavigator(viewModel, linkMatcher) }
    // distinctUntilChanged drops repeats, so only real page changes are emitted.
    val currentPage = remember(pagerState) { snapshotFlow { pagerState.currentPage }.distinctUntilChanged() }
    // Keyed on screens so the size passed is always current; a restart re-emits the current page,
    // reporting it again for the new list.
    LaunchedEffect(currentPage, screens) {
        currentPage.collect { page -> onPageChanged(PagerPane.Single, page, screens.size) }
    }
    // Keyed on the color definition and lifecycle owner, so a color change cancels and restarts
    // the navigation collector.
    DisposableEffect(colorDefinition, lifecycleOwner) {
        Logger.info { "(App) observe navigation targets" }
        val job = scope.launch {
            // repeatOnLifecycle stops collecting below STARTED and starts again on return, so
            // targets are only handled while visible.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The single pager only uses the second component, the page; the pane in the first
                // is ignored.
                viewModel.navigationTargets.collect { (_, page) ->
                    pagerState.animateScrollToPage(page)
                    // Suspends until the current page reaches the target, so the next target is
                    // not taken until this scroll has landed.
                    currentPage.first { it == page }
                }
            }
        }
        // Cancelling the launched job also ends repeatOnLifecycle and the collector inside it.
        onDispose { job.cancel() }
    }
    Box(modifier = modifier.fillMaxSize()) {
        // The full stack is both the page list and the list given to screens for neighbour
        // lookups.
        PanelContent(
            screens,
            screens,
            pagerState,
            scrollStates,
            pagerFlingBehavior,
            listFlingBehavior,
            scope,
            historyOption,
            markSelectedBoard,
            markSelectedArticle,
            isDesktop,
            navigator,
            autoLoadImages,
            onDetailRequest,
            onItemRequest,
            openLink,
            showPopup,
            { event -> AppEventHub.INSTANCE.sendEvent(event) },
        )
    }
    // Drawn after the pager in the same parent so messages overlay the pages.
    MessageScreen(viewModel)
    // Enabled only past the first page; back steps the pager one page left instead of leaving the
    // app.
    BackHandler(enabled = pagerState.currentPage > 0) {
        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
    }
}

/**
 * Shows list screens and detail screens in two pagers side by side, with a draggable divider that
 * changes the list pane width.
 */
@Composable
fun LargeScreenLayout(
    modifier: Modifier,
    screens: List<Screen>,
    pagerSnapshot: PagerSnapshot,
    historyOption: Boolean,
    markSelectedBoard: Boolean,
    markSelectedArticle: Boolean,
    viewModel: ScreenStackViewModel,
    colorDefinition: AppColorDefinition,
    linkMatcher: RepositoryFactory,
    snapPositionalThreshold: Float,
    listPaneWidth: Int,
    isDesktop: Boolean,
    autoLoadImages: () -> Boolean,
    onDetailRequest: (String) -> Unit,
    onItemRequest: (String) -> Unit,
    openLink: (Int, String) -> Unit,
    showPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit,
    onPageChanged: (PagerPane, Int, Int) -> Unit,
    onListPaneWidthChanged: (Int) -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Everything that is not Screen.Detail goes to the left pane, so favorites, bookmarks,
        // history and memo screens all sit in the list pane.
        val listScreens = remember(screens) { screens.filter { it !is Screen.Detail } }
        val detailScreens = remember(screens) { screens.filter { it is Screen.Detail } }
        // max(size, 1) keeps the page count above zero while a pane has no screens; PanelContent
        // then shows EmptyScreen instead of the pager.
        val listPagerState = rememberPagerState(
            initialPage = getPageForPane(pagerSnapshot, PagerPane.List, listScreens.size),
        ) { max(listScreens.size, 1) }
        val detailPagerState = rememberPagerState(
            initialPage = getPageForPane(pagerSnapshot, PagerPane.Detail, detailScreens.size),
        ) { max(detailScreens.size, 1) }
        val scope = rememberCoroutineScope()
        val navigator = remember(viewModel, linkMatcher) { ScreenNavigator(viewModel, linkMatcher) }
        // One flow per pane, each remembered with its pager state, so a new state gets a new flow.
        val listCurrentPage = remember(listPagerState) {
            snapshotFlow { listPagerState.currentPage }.distinctUntilChanged()
        }
        val detailCurrentPage = remember(detailPagerState) {
            snapshotFlow { detailPagerState.currentPage }.distinctUntilChanged()
        }
        // Each pane reports its own page with its own pane tag and size, so the view model can
        // store both positions.
        LaunchedEffect(listCurrentPage, listScreens) {
            listCurrentPage.collect { page -> onPageChanged(PagerPane.List, page, listScreens.size) }
        }
        LaunchedEffect(detailCurrentPage, detailScreens) {
            detailCurrentPage.collect { page -> onPageChanged(PagerPane.Detail, page, detailScreens.size) }
        }
        // Separate maps per pane, because both panes number their pages from zero.
        val listScrollStates = remember { mutableStateMapOf<Int, ScrollableState>() }
        val detailScrollStates = remember { mutableStateMapOf<Int, ScrollableState>() }
        // The vertical list fling behavior is shared by both panes; only the pager flings differ.
        val listFlingBehavior = ScrollableDefaults.flingBehavior()
        val listPagerFlingBehavior = PagerDefaults.flingBehavior(
            state = listPagerState,
            snapPositionalThreshold = snapPositionalThreshold,
        )
        val detailPagerFlingBehavior = PagerDefaults.flingBehavior(
            state = detailPagerState,
            snapPositionalThreshold = snapPositionalThreshold,
        )
        // Drag state for the divider: whether a drag is running, the pixels moved so far and the
        // divider's start position in pixels.
        var isDragging by remember { mutableStateOf(false) }
        var dragOffset by remember { mutableFloatStateOf(0f) }
        var dividerStart by remember { mutableFloatStateOf(0f) }
        // Used to convert between the dp pane width and the pixel deltas of the drag.
        val density = LocalDensity.current
        // Drops the scroll states of pages that no longer exist
        LaunchedEffect(listScreens) {
            (listScrollStates.keys.toSet() - listScreens.indices.toSet()).forEach { listScrollStates.remove(it) }
        }
        LaunchedEffect(detailScreens) {
            (detailScrollStates.keys.toSet() - detailScreens.indices.toSet()).forEach { detailScrollStates.remove(it) }
        }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Same keying as the single layout: a color change or new owner restarts the collector.
        DisposableEffect(colorDefinition, lifecycleOwner) {
            Logger.info { "(App) observe split navigation targets" }
            val job = scope.launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The index is a position in the full screen stack; the pane says which pager
                    // should move.
                    viewModel.navigationTargets.collect { (pane, index) ->
                        if (pane == PagerPane.Detail) {
                            // The target is a stack index; the detail pane's pages start after
                            // the list pane's screens.
                            val page = index - viewModel.screens.value.count { it !is Screen.Detail }
                            detailPagerState.animateScrollToPage(page)
                            // As in the single layout, waits for the pager to land before the next
                            // target is taken.
                            detailCurrentPage.first { it == page }
                        } else {
                            // List pane pages start at stack index zero, so the index is used as
                            // is.
                            val page = index
                            listPagerState.animateScrollToPage(page)
                            listCurrentPage.first { it == page }
                        }
                    }
                }
            }
            onDispose { job.cancel() }
        }
        Row(modifier = modifier.fillMaxSize().background(AppTheme.colors.background)) {
            // The list pane has a fixed width in dp; the detail pane takes the remaining width.
            Box(modifier = Modifier.width(listPaneWidth.dp).fillMaxHeight()) {
                PanelContent(
                    screens,
                    listScreens,
                    listPagerState,
                    listScrollStates,
                    listPagerFlingBehavior,
                    listFlingBehavior,
                    scope,
                    historyOption,
                    markSelectedBoard,
                    markSelectedArticle,
                    isDesktop,
                    navigator,
                    autoLoadImages,
                    onDetailRequest,
                    onItemRequest,
                    openLink,
                    showPopup,
                    onEvent,
                )
            }
            // The width is only committed on drag end; during the drag only the preview bar below
            // moves.
            Splitter(
                onDragStart = {
                    isDragging = true
                    dragOffset = 0f
                    dividerStart = with(density) { listPaneWidth.dp.toPx() }
                },
                onDrag = { delta -> dragOffset += delta },
                onDragEnd = { totalDrag ->
                    isDragging = false
                    onListPaneWidthChanged((listPaneWidth + with(density) { totalDrag.toDp() }.value).roundToInt())
                },
                onDragCancel = { isDragging = false },
            )
            // weight(1f) gives the detail pane every pixel left after the list pane and the 8 dp
            // splitter.
            Box(modifier = Modifier.fillMaxHeight().weight(1f)) {
                PanelContent(
                    screens,
                    detailScreens,
                    detailPagerState,
                    detailScrollStates,
                    detailPagerFlingBehavior,
                    listFlingBehavior,
                    scope,
                    historyOption,
                    markSelectedBoard,
                    markSelectedArticle,
                    isDesktop,
                    navigator,
                    autoLoadImages,
                    onDetailRequest,
                    onItemRequest,
                    openLink,
                    showPopup,
                    onEvent,
                )
            }
        }
        // Shows where the divider will land while it is dragged
        if (isDragging) {
            // Drawn over the row at dividerStart + dragOffset pixels; the same 8 dp width as the
            // splitter.
            Box(
                modifier = Modifier
                    .offset { IntOffset((dividerStart + dragOffset).roundToInt(), 0) }
                    .width(8.dp)
                    .fillMaxHeight()
                    .background(AppTheme.colors.divider),
            )
        }
        // Drawn inside the BoxWithConstraints over both panes.
        MessageScreen(viewModel)
        // Back first walks the detail pager toward its first page and only then the list pager.
        BackHandler(enabled = detailPagerState.currentPage > 0 || listPagerState.currentPage > 0) {
            scope.launch {
                if (detailPagerState.currentPage > 0) {
                    detailPagerState.animateScrollToPage(detailPagerState.currentPage - 1)
                } else {
                    listPagerState.animateScrollToPage(listPagerState.currentPage - 1)
                }
            }
        }
    }
}

@Composable
fun MessageScreen(viewModel: ScreenStackViewModel) {
    // The bottom padding keeps messages above the bottom bar plus 8 dp, then above the navigation
    // bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = AppTheme.tokens.bottomBarHeight + 8.dp)
            .navigationBarsPadding(),
    ) {
        val messages by viewModel.messages.collectAsState()
        // Collected inside the box, so new messages recompose only this part.
        MessageList(Modifier.align(Alignment.BottomCenter), messages)
    }
}

/**
 * Hosts one pane's pages. allScreens is the full stack for neighbour lookups; screens are this
 * pane's pages.
 */
@Composable
fun PanelContent(
    allScreens: List<Screen>,
    screens: List<Screen>,
    pagerState: PagerState,
    scrollStates: MutableMap<Int, ScrollableState>,
    pagerFlingBehavior: FlingBehavior,
    listFlingBehavior: FlingBehavior,
    scope: CoroutineScope,
    historyOption: Boolean,
    markSelectedBoard: Boolean,
    markSelectedArticle: Boolean,
    isDesktop: Boolean,
    navigator: ScreenNavigator,
    autoLoadImages: () -> Boolean,
    onDetailRequest: (String) -> Unit,
    onItemRequest: (String) -> Unit,
    openLink: (Int, String) -> Unit,
    showPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit,
) {
    // An empty pane shows EmptyScreen, so the pager never composes with zero pages.
    if (screens.isNotEmpty()) {
        // User scrolling is off and the gesture modifier moves the pager itself; one page is kept
        // composed on each side of the visible one.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.pagerScrollGestures(pagerState, scrollStates, pagerFlingBehavior, listFlingBehavior, scope),
            beyondViewportPageCount = 1,
            userScrollEnabled = false,
        ) { page ->
            val screen = screens[page]
            // The key holds the page index, URL and time, so a new screen pushed at the same page
            // gets fresh scroll state instead of the old one.
            val stateKey = when (screen) {
                is Screen.Favorites -> "favorites"
                is Screen.List -> "list_${screen.pageIndex}_${screen.url}_${screen.time}"
                is Screen.Detail -> "detail_${screen.pageIndex}_${screen.url}_${screen.time}"
                is Screen.Bookmark -> "bookmark"
                is Screen.History -> "history"
                is Screen.UserMemo -> "user_memo"
            }
            // List screens get a grid state and all others a list state; the casts in ScreenItem
            // rely on this pairing.
            val scrollState: ScrollableState = remember(stateKey) {
                if (screen is Screen.List) LazyGridState() else LazyListState()
            }
            // Keeps the page's scroll state reachable for the drag handling of the pager
            if (scrollStates[page] != scrollState) {
                // Written only when it changed, so recomposing a page does not write to the state
                // map again.
                scrollStates[page] = scrollState
            }
            // isCurrentPage uses settledPage, so it is true only once the pager has come to rest
            // on this page.
            ScreenItem(
                screen,
                allScreens,
                scrollState,
                page == pagerState.settledPage,
                historyOption,
                markSelectedBoard,
                markSelectedArticle,
                isDesktop,
                navigator,
                autoLoadImages,
                onDetailRequest,
                onItemRequest,
                openLink,
                showPopup,
                onEvent,
            )
        }
    } else {
        // EmptyScreen fills the pane, so an empty detail pane still shows the background and a
        // placeholder.
        EmptyScreen()
    }
}

/**
 * Picks the screen composable and its view model for one Screen. Callbacks mostly go through the
 * navigator, using the screen's page index.
 */
@Composable
fun ScreenItem(
    screen: Screen,
    screens: List<Screen>,
    scrollState: ScrollableState,
    isCurrentPage: Boolean,
    historyOption: Boolean,
    markSelectedBoard: Boolean,
    markSelectedArticle: Boolean,
    isDesktop: Boolean,
    navigator: ScreenNavigator,
    autoLoadImages: () -> Boolean,
    onDetailRequest: (String) -> Unit,
    onItemRequest: (String) -> Unit,
    openLink: (Int, String) -> Unit,
    showPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit,
) {
    // Only the neighbour lookups use these; they are rebuilt only when the stack changes.
    val listScreens = remember(screens) { screens.filterIsInstance<Screen.List>() }
    val detailScreens = remember(screens) { screens.filterIsInstance<Screen.Detail>() }
    when (screen) {
        is Screen.Favorites -> {
            // Matches the LazyListState created for non-list screens in PanelContent.
            val listState = scrollState as LazyListState
            val key = "favorites-${screen.pageIndex}-${screen.time}"
            // The board opened next to the favorites is marked as selected
            val selectedUrl = if (markSelectedBoard) {
                // Example: favorites at page 0 mark the URL of the list screen at page 1; none
                // there gives null.
                listScreens.firstOrNull { it.pageIndex == screen.pageIndex + 1 }?.url
            } else {
                ""
            }
            // Remembered on the page index and navigator, so the callback keeps its identity
            // across recompositions.
            val onOpenBoard = remember(screen.pageIndex, navigator) {
                { url: String, title: String -> navigator.openBoard(screen.pageIndex, url, title) }
            }
            val onOpenScreen = remember(screen.pageIndex, navigator) {
                { target: Screen -> navigator.push(screen.pageIndex, target) }
            }
            // Requested without a key, unlike the other screens here.
            val favoritesViewModel = koinViewModel<TrackViewModel>()
            FavoritesScreen(
                key,
                isCurrentPage,
                listState,
                favoritesViewModel,
                selectedUrl,
                screen.scrollPosition,
                { position: ScrollPosition -> navigator.updateScrollPosition(screen, position.index, position.offset) },
                onOpenBoard,
                onOpenScreen,
                showPopup,
                onEvent,
            )
        }
        is Screen.List -> {
            // Same parts as the scroll state key, so the view model and the scroll state follow
            // the same screen.
            val key = "${screen.pageIndex}-${screen.url}-${screen.time}"
            val gridState = scrollState as LazyGridState
            // The article opened next to the list is marked as selected
            val selectedUrl = if (markSelectedArticle) {
                detailScreens.firstOrNull { it.pageIndex == screen.pageIndex + 1 }?.url
            } else {
                ""
            }
            // newPage true opens the article on a new page, false replaces; the two click handlers
            // below pass each.
            val onOpenArticle = remember(screen.pageIndex, navigator) {
                { url: String, newPage: Boolean -> navigator.navigate(screen.pageIndex, url, newPage) }
            }
            // The key gives each list screen its own view model; the last parameter is true only
            // when the screen has no saved scroll position.
            val listViewModel = koinViewModel<ListPagingViewModel>(
                key = key,
                parameters = { parametersOf(screen.pageIndex, screen.url, screen.title, screen.scrollPosition == null) },
            )
            val onItemClick = remember(onOpenArticle) {
                { item: ArticleListItem -> onOpenArticle(item.url, true) }
            }
            val onItemAltClick = remember(onOpenArticle) {
                { item: ArticleListItem -> onOpenArticle(item.url, false) }
            }
            BoardListScreen(
                key,
                screen.pageIndex,
                screen.url,
                screen.title,
                isDesktop,
                isCurrentPage,
                gridState,
                selectedUrl,
                screen.scrollPosition,
                { position: ScrollPosition -> navigator.updateScrollPosition(screen, position.index, position.offset) },
                listViewModel,
                onItemClick,
                onItemAltClick,
                { url: String, title: String, _: String -> navigator.openBoard(screen.pageIndex, url, title) },
                navigator::showMessage,
                navigator::enqueueDeferred,
                onItemRequest,
                showPopup,
                onEvent,
            )
        }
        is Screen.Detail -> {
            // Key built from the screen URL; the view model key below uses the resolved article
            // URL.
            val key = "${screen.pageIndex}-${screen.url}-${screen.time}"
            // Throws IllegalStateException when the navigator cannot resolve the detail URL.
            val articleUrl = checkNotNull(navigator.resolveDetailUrl(screen.url))
            val listState = scrollState as LazyListState
            val viewModelKey = "${screen.pageIndex}-$articleUrl-${screen.time}"
            // The last parameter is true only when no scroll position was saved for this screen.
            val articleViewModel = koinViewModel<PostDetailViewModel>(
                key = viewModelKey,
                parameters = { parametersOf(screen.pageIndex, articleUrl, screen.scrollPosition == null) },
            )
            ArticleDetailScreen(
                key,
                screen.pageIndex,
                screen.url,
                listState,
                screen.showImage,
                isCurrentPage,
                screen.scrollPosition,
                { position: ScrollPosition -> navigator.updateScrollPosition(screen, position.index, position.offset) },
                articleViewModel,
                autoLoadImages,
                onItemRequest,
                onDetailRequest,
                openLink,
                navigator::replaceDetail,
                navigator::deleteArticle,
                showPopup,
                onEvent,
                navigator::runArticleAction,
                navigator::runCommentAction,
                navigator::runUserAction,
            )
        }
        is Screen.Bookmark -> {
            // Bookmark, history and memo screens are never Screen.List, so they get list states.
            val listState = scrollState as LazyListState
            val key = "bookmark-${screen.time}"
            // Bookmarks always open at page 1 as a new page, whatever page the bookmark screen is
            // on.
            val openUrl = remember(navigator) {
                { url: String -> navigator.navigate(1, url, true) }
            }
            // Keyed on the screen time, so a new bookmark screen gets a new view model.
            val bookmarkViewModel = koinViewModel<SearchViewModel2>(key = key)
            val onOpenBookmark = remember(openUrl) {
                { bookmark: BookmarkData -> openUrl(bookmark.url) }
            }
            BookmarkScreen(
                key,
                isCurrentPage,
                listState,
                bookmarkViewModel,
                screen.scrollPosition,
                { position: ScrollPosition -> navigator.updateScrollPosition(screen, position.index, position.offset) },
                onOpenBookmark,
                { showPopup(AppPopup.Settings) },
                showPopup,
                onEvent,
            )
        }
        is Screen.History -> {
            // Key uses only the time, so history screens pushed at different times keep separate
            // view models.
            val listState = scrollState as LazyListState
            val key = "history-${screen.time}"
            // History entries open like bookmarks, at page 1 on a new page.
            val openUrl = remember(navigator) {
                { url: String -> navigator.navigate(1, url, true) }
            }
            val historyViewModel = koinViewModel<SearchViewModel>(key = key)
            val onOpenEntry = remember(openUrl) {
                { entry: HistoryEntry -> openUrl(entry.url) }
            }
            HistoryScreenRoot(
                key,
                isCurrentPage,
                listState,
                historyViewModel,
                historyOption,
                screen.scrollPosition,
                { position: ScrollPosition -> navigator.updateScrollPosition(screen, position.index, position.offset) },
                onOpenEntry,
                showPopup,
                onEvent,
            )
        }
        is Screen.UserMemo -> {
            // Same pattern as the other keyed list screens: a time-based key for the view model
            // and a list state cast.
            val listState = scrollState as LazyListState
            val key = "user_memo-${screen.time}"
            val memoViewModel = koinViewModel<LocalUserMemoViewModel>(key = key)
            LocalUserMemoScreen(
                key,
                isCurrentPage,
                listState,
                memoViewModel,
                screen.scrollPosition,
                { position: ScrollPosition -> navigator.updateScrollPosition(screen, position.index, position.offset) },
                showPopup,
                onEvent,
            )
        }
    }
}

/**
 * Placeholder for a pane with no pages, drawn in italic over the theme background.
 */
@Composable
fun EmptyScreen() {
    Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        Text(
            text = "\uac8c\uc2dc\ubb3c\uc744 \uc120\ud0dd\ud558\uc138\uc694",
            modifier = Modifier.align(Alignment.Center),
            fontStyle = FontStyle.Italic,
            style = AppTheme.tokens.placeholderTextStyle,
        )
    }
}

/**
 * An 8 dp wide vertical strip that reports horizontal drags in pixels, with a faint 1 dp line in
 * its center.
 */
@Composable
fun Splitter(
    modifier: Modifier = Modifier,
    onDragStart: () -> Unit,
    onDrag: (Float) -> Unit,
    onDragEnd: (Float) -> Unit,
    onDragCancel: () -> Unit,
) {
    // The pointer input below is started once with a Unit key, so it reads callbacks through these
    // delegates to always call the latest ones.
    val currentOnDragStart by rememberUpdatedState(onDragStart)
    val currentOnDrag by rememberUpdatedState(onDrag)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)
    val currentOnDragCancel by rememberUpdatedState(onDragCancel)
    Box(
        modifier = modifier
            .width(8.dp)
            .fillMaxHeight()
            .background(Color.Transparent)
            .pointerInput(Unit) {
                // Handles one press at a time, from first down to release or cancellation.
                awaitEachGesture {
                    val down = awaitFirstDown()
                    // Fires on the down event, before any movement, so a simple tap also starts
                    // and then ends a drag.
                    currentOnDragStart()
                    var totalDrag = 0f
                    // horizontalDrag returns true when the pointer is lifted and false when the
                    // gesture is cancelled or the pointer is consumed elsewhere.
                    val completed = horizontalDrag(down.id) { change ->
                        val delta = change.positionChange().x
                        // Consumed so parent scroll handling does not also act on the drag.
                        change.consume()
                        totalDrag += delta
                        currentOnDrag(delta)
                    }
                    if (completed) {
                        // totalDrag is the sum of all deltas, the value the caller converts into
                        // the new pane width.
                        currentOnDragEnd(totalDrag)
                    } else {
                        currentOnDragCancel()
                    }
                }
            },
    ) {
        // Only this 1 dp line is visible; the transparent 8 dp box around it is the touch area.
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .align(Alignment.TopCenter)
                .background(AppTheme.colors.divider.copy(alpha = 0.2f)),
        )
    }
}

// Drives the pager horizontally and the current page's list vertically from one drag gesture
fun Modifier.pagerScrollGestures(
    pagerState: PagerState,
    scrollStates: Map<Int, ScrollableState>,
    pagerFlingBehavior: FlingBehavior,
    listFlingBehavior: FlingBehavior,
    scope: CoroutineScope,
): Modifier = pointerInput(Unit) {
    // Kept inside the pointer input block, so it survives from one gesture to the next for as long
    // as the block runs.
    var orientation by mutableStateOf<Orientation?>(null)
    var velocityTracker by mutableStateOf<VelocityTracker?>(null)
    var scrollJob: Job? = null

    // Runs one scroll step at a time, cancelling the step still in progress
    fun launchScroll(block: suspend () -> Unit) {
        // Cancelling first means at most one scroll job runs at a time.
        scrollJob?.cancel()
        val job = scope.launch { block() }
        scrollJob = job
        // Clears the field only if no newer job has replaced this one in the meantime.
        job.invokeOnCompletion {
            if (scrollJob == job) {
                scrollJob = null
            }
        }
    }

    // One detector handles both directions; the direction is fixed per gesture in onDrag.
    detectDragGestures(
        onDragStart = { _ ->
            orientation = null
            velocityTracker = VelocityTracker()
            scrollJob?.cancel()
            scrollJob = null
        },
        onDragEnd = {
            val velocity = velocityTracker?.calculateVelocity()
            launchScroll {
                // The direction chosen during the drag decides which state gets the fling; a drag
                // without movement has no direction and no fling.
                when (orientation) {
                    // The velocity is negated like the drag deltas: a leftward finger velocity of
                    // -800 px/s flings the pager forward at 800.
                    Orientation.Horizontal -> pagerState.scroll {
                        with(pagerFlingBehavior) { performFling(-(velocity?.x ?: 0f)) }
                    }
                    // Flings the current page's list; nothing happens when no scroll state was
                    // registered for that page.
                    Orientation.Vertical -> scrollStates[pagerState.currentPage]?.scroll {
                        with(listFlingBehavior) { performFling(-(velocity?.y ?: 0f)) }
                    }
                    null -> Unit
                }
            }
            scrollJob?.invokeOnCompletion { cause ->
                // This runs after the fling job above finishes, so the gesture state is kept while
                // the fling is still running. A cancelled fling leaves it to the newer gesture.
                if (cause == null) {
                    // Reset only after a fling that finished normally.
                    orientation = null
                    velocityTracker = null
                }
            }
        },
        onDragCancel = {
            scrollJob?.cancel()
            scrollJob = null
            orientation = null
            velocityTracker = null
        },
        onDrag = { change, dragAmount ->
            change.consume()
            velocityTracker?.addPosition(change.uptimeMillis, change.position)
            // The first movement decides the direction for the whole gesture
            if (orientation == null) {
                // The larger axis wins; a tie such as (5, 5) counts as vertical.
                orientation = if (abs(dragAmount.x) > abs(dragAmount.y)) {
                    Orientation.Horizontal
                } else {
                    Orientation.Vertical
                }
            }
            when (orientation) {
                // Deltas are applied at once, so no drag event is lost. The sign is flipped because
                // dragging the finger left (dragAmount.x = -20) must scroll the pager forward (20).
                Orientation.Horizontal -> if (dragAmount.x != 0f) {
                    pagerState.dispatchRawDelta(-dragAmount.x)
                }
                Orientation.Vertical -> {
                    // The list is looked up on each event, so it follows the page the pager is on.
                    val scrollState = scrollStates[pagerState.currentPage]
                    if (scrollState != null && dragAmount.y != 0f) {
                        scrollState.dispatchRawDelta(-dragAmount.y)
                    }
                }
                // Not reached after the block above, which always sets a direction.
                null -> Unit
            }
        },
    )
}
