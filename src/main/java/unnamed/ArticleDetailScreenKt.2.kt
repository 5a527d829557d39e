/*
 * Glue functions for an article detail screen: one-line forwarders that call view-model actions,
 * set or read state holders, invoke callbacks or navigate, plus builders that add keyed items to a
 * bg5 list and functions that draw the bottom action bar and a sheet. ArticleDetailBottomBar
 * gathers the bookmark state, a coroutine scope, a navigator, a local service and a Boolean
 * delete-confirm holder, then hands them all to bottomBarContent through a lambda, so both
 * functions share that holder and that scope. Many small forwarders here are the targets of the
 * lambdas those functions build, such as dismissSheetAndReload or dismissSheet. Each composing
 * function branches on composer.D, and the other branch calls composer.B.
 */
package unnamed

import com.torvolio.slrclub.core.model.BookmarkData
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.ContentEntry
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.SimpleArticle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Calls ArticleItem again with the same arguments, but changed goes through ki7.a with bit 0
 * forced on, so a caller value of 0 becomes 1 and 6 becomes 7; changedFlags is not read.
 */
fun articleItemRestart(
    modifier: f36,
    article: SimpleArticle,
    onClick: v14,
    changed: Int,
    defaults: Int,
    composer: pq1,
    changedFlags: Int,
): g0a {
    ArticleItem(modifier, article, onClick, composer, ki7.a(changed or 1), defaults)
    return g0a.a
}

/**
 * Launches LoadedStateJob in scope only when the state read through getDetailState is
 * ArticleDetailUiState.Success; in any other state no coroutine starts and the function just
 * returns g0a.a.
 */
fun launchIfLoaded(
    scope: CoroutineScope,
    detailState: iv8,
    model: ArticleDetailViewModel,
    onResult: v14,
): g0a {
    if (getDetailState(detailState) is ArticleDetailUiState.Success) {
        scope.launch(block = LoadedStateJob(model, onResult, null))
    }
    return g0a.a
}

/**
 * The throwable is cast to AppError before it reaches the view model, so any other Throwable type
 * fails here with a ClassCastException and onError is not called.
 */
fun onErrorResult(model: ArticleDetailViewModel, throwable: Throwable): g0a {
    model.onError(throwable as AppError)
    return g0a.a
}

fun emitString(onValue: v14, value: String): g0a {
    onValue.invoke(value)
    return g0a.a
}

/**
 * Runs action only when flag is false, the mirror of invokeIfSet below; input is not read.
 */
fun invokeUnlessSet(flag: Boolean, action: Function0<*>, input: ih6): g0a {
    if (!flag) {
        action.invoke()
    }
    return g0a.a
}

fun articleDetailContentBridge(
    firstState: a96,
    secondState: a96,
    detailState: iv8,
    onValue: v14,
    text: String,
    thirdState: a96,
    options: m24,
    index: Int,
    fourthState: a96,
    onOtherValue: v14,
    action: Function0<*>,
    composer: pq1,
    changed: Int,
): g0a {
    return articleDetailContent(
        firstState, secondState, detailState, onValue, text, thirdState, options, index, fourthState,
        onOtherValue, action, composer, changed,
    )
}

fun expandMenu(state: a96): g0a {
    setExpanded(state, true)
    return g0a.a
}

fun navigateTo(navigator: uz6, route: String): g0a {
    navigator.b(route)
    return g0a.a
}

/**
 * Reads the playback held in state and starts it; when the holder is null nothing happens.
 * resumePlayback below has the same body.
 */
fun startPlayback(state: a96): g0a {
    val playback = getPlayback(state)
    if (playback != null) {
        playback.start()
    }
    return g0a.a
}

/**
 * Runs action only when flag is true; input is not read.
 */
fun invokeIfSet(flag: Boolean, action: Function0<*>, input: ih6): g0a {
    if (flag) {
        action.invoke()
    }
    return g0a.a
}

fun commentRowBridge(modifier: f36, item: CommentItem, itemScope: sb5, composer: pq1, changed: Int): g0a {
    return commentRowContent(modifier, item, itemScope, composer, changed)
}

fun setItems(state: a96, items: List<*>) {
    state.setValue(items)
}

fun retryLoad(model: ArticleDetailViewModel): g0a {
    model.retry()
    return g0a.a
}

fun emitLink(onValue: v14, value: String): g0a {
    onValue.invoke(value)
    return g0a.a
}

/**
 * Adds one footer entry whose key comes from footerItemKey; modifier is captured by the content
 * lambda, so footerItemContent receives it on every call.
 */
fun bg5.addFooterItem(modifier: f36) {
    bg5.d(
        this, null, ::footerItemKey,
        cm1.b(695479416, true,
            { itemScope: sb5, composer: pq1, changed: Int -> footerItemContent(modifier, itemScope, composer, changed) }),
        1, null,
    )
}

fun commentContentBridge(onClick: v14, comment: Comment, commentState: ot2, composer: pq1, changed: Int): g0a {
    return commentContent(onClick, comment, commentState, composer, changed)
}

/**
 * The key is built from the entry id alone and index is ignored, so an entry with id 42 gets
 * "entry_42" and two entries sharing an id get the same key.
 */
fun contentEntryKey(index: Int, entry: ContentEntry): Any {
    return "entry_" + entry.id
}

fun localFileBridge(state: a96, file: LocalFile, entry: ContentEntry): g0a {
    return selectLocalFile(state, file, entry)
}

fun selectComment(state: a96, comment: Comment): g0a {
    setSelectedComment(state, comment)
    return g0a.a
}

fun navigateToTarget(navigator: uz6, route: String): g0a {
    navigator.b(route)
    return g0a.a
}

fun resumePlayback(state: a96): g0a {
    val playback = getPlayback(state)
    if (playback != null) {
        playback.start()
    }
    return g0a.a
}

/**
 * Adds one entry keyed by emptyItemKey whose content comes from
 * ArticleSingletons.emptyItemContent.
 */
fun bg5.addEmptyItem() {
    bg5.d(this, null, ::emptyItemKey, ArticleSingletons.emptyItemContent(), 1, null)
}

fun tapBridge(flag: Boolean, action: Function0<*>, input: ih6): g0a {
    return handleTap(flag, action, input)
}

fun selectCommentItem(state: a96, item: CommentItem): g0a {
    setSelectedCommentItem(state, item)
    return g0a.a
}

fun refreshDetail(model: ArticleDetailViewModel): g0a {
    model.refresh()
    return g0a.a
}

fun emitText(onValue: v14, value: String): g0a {
    onValue.invoke(value)
    return g0a.a
}

/**
 * Keys the footer by the comment's dbId, e.g. dbId 7 gives "comment_footer_7", and tags it with
 * the fixed string "comment_footer"; NormalItems sharing a dbId would share a key.
 */
fun bg5.addCommentFooter(modifier: f36, item: CommentItem.NormalItem, commentState: ot2) {
    g(
        "comment_footer_" + item.dbId, "comment_footer",
        cm1.b(1919065363, true,
            { itemScope: sb5, composer: pq1, changed: Int ->
                commentFooterContent(modifier, commentState, itemScope, composer, changed)
            }),
    )
}

fun articleHeaderRestart(
    title: String,
    subtitle: String,
    onClick: Function0<*>,
    onValue: v14,
    firstFlag: Boolean,
    secondFlag: Boolean,
    modifier: f36,
    changed: Int,
    defaults: Int,
    composer: pq1,
    changedFlags: Int,
): g0a {
    ArticleHeader(title, subtitle, onClick, onValue, firstFlag, secondFlag, modifier, composer, ki7.a(changed or 1), defaults)
    return g0a.a
}

/**
 * Draws the row of the bar: ks8.a with a modifier from bt7.b and 1.0f, then delete, edit and an
 * optional extra action for a loaded article, scroll-up and scroll-down buttons, a bookmark
 * button, an open-link button, a comment button wrapped with onAnchorPositioned, and the overflow
 * menu. Each click lambda is stored with composer.K and read back with composer.f, and is rebuilt
 * only when T or k reports one of its captured inputs, or when f yields the pq1.a_4.a() sentinel.
 */
fun bottomBarContent(
    state: ArticleDetailUiState,
    onEdit: v14,
    showExtraAction: Boolean,
    onExtraAction: Function0<*>,
    scope: CoroutineScope,
    listState: lg5,
    model: ArticleDetailViewModel,
    bookmarkState: iv8,
    navigator: uz6,
    link: String,
    onPositioned: v14,
    localService: zn2,
    onCommentClick: Function0<*>,
    onMenuExpand: v14,
    onMenuSelect: v14,
    deleteConfirmState: a96,
    onBlockImages: Function0<*>,
    onSelectText: Function0<*>,
    rowScope: bt7,
    composer: pq1,
    changed: Int,
): g0a {
    var dirty = changed
    // Fills rowScope's bits only when the caller left bits 1 and 2 empty: 4 when T reports
    // rowScope, 2 otherwise.
    if ((dirty and 6) == 0) {
        dirty = dirty or (if (composer.T(rowScope)) 4 else 2)
    }
    // The first argument is false only when the bits under 0x13 equal 18, meaning bits 1 and 4 set
    // and bit 0 clear; dirty 18 gives false, while 19 or 20 gives true.
    if (composer.D((dirty and 0x13) != 18, dirty and 1)) {
        if (uq1.j()) {
            uq1.m(811798195, dirty, -1,
                "com.torvolio.slrclub.feature.posts.ArticleDetailBottomBar.<anonymous> (ArticleDetailScreen.kt:693)")
        }
        val modifier = f36.a_4
        ks8.a(bt7.b(rowScope, modifier, 1.0f, false, 2, null), composer, 0)
        // loaded gates the article-specific actions and is also the third argument of the scroll
        // buttons and the add-bookmark button, so those receive false until the state is Success.
        val loaded = state is ArticleDetailUiState.Success
        if (loaded) {
            composer.U(-680701116)
            val success = state as ArticleDetailUiState.Success
            if (success.article.canDelete) {
                composer.U(-680676626)
                // This lambda captures only deleteConfirmState, so it is built only on the
                // sentinel path; it calls showDeleteConfirm on the same holder
                // ArticleDetailBottomBar reads through isDeleteConfirmShown.
                var onDelete = composer.f()
                if (onDelete == pq1.a_4.a()) {
                    onDelete = { showDeleteConfirm(deleteConfirmState) }
                    composer.K(onDelete)
                }
                CommonComponents.TextActionButton("\uc0ad\uc81c", onDelete as Function0<*>, false, 0L, null, composer, 54, 28)
                composer.J()
            } else {
                composer.U(-680521905)
                composer.J()
            }
            // The edit action appears only when canEdit is true and editUrl is neither null nor
            // empty; an empty string hides it exactly as null does.
            if (success.article.canEdit && !success.article.editUrl.isNullOrEmpty()) {
                composer.U(-680424999)
                // Both onEdit and the whole state are checked because the lambda hands both to
                // editArticle.
                val editChanged = composer.T(onEdit) or composer.k(state)
                var onEditClick = composer.f()
                if (editChanged || onEditClick == pq1.a_4.a()) {
                    onEditClick = { editArticle(onEdit, state) }
                    composer.K(onEditClick)
                }
                CommonComponents.TextActionButton("\uc218\uc815", onEditClick as Function0<*>, false, 0L, null, composer, 6, 28)
                composer.J()
            } else {
                composer.U(-680250097)
                composer.J()
            }
            if (showExtraAction) {
                composer.U(-680203628)
                xm4.b(onExtraAction, null, false, null, ArticleSingletons.extraActionIcon(), composer, 24576, 14)
                composer.J()
            } else {
                composer.U(-679900913)
                composer.J()
            }
            composer.J()
        } else {
            composer.U(-679890993)
            composer.J()
        }
        // The scroll lambdas capture scope and listState, so each is rebuilt when either one is
        // reported.
        val scrollUpChanged = composer.k(scope) or composer.T(listState)
        var onScrollUp = composer.f()
        if (scrollUpChanged || onScrollUp == pq1.a_4.a()) {
            onScrollUp = { scrollUp(scope, listState) }
            composer.K(onScrollUp)
        }
        val scrollUpAction = onScrollUp as Function0<*>
        val singletons = ArticleSingletons
        xm4.b(scrollUpAction, null, loaded, null, singletons.scrollUpIcon(), composer, 24576, 10)
        val scrollDownChanged = composer.k(scope) or composer.T(listState)
        var onScrollDown = composer.f()
        if (scrollDownChanged || onScrollDown == pq1.a_4.a()) {
            onScrollDown = { scrollDown(scope, listState) }
            composer.K(onScrollDown)
        }
        xm4.b(onScrollDown as Function0<*>, null, loaded, null, singletons.scrollDownIcon(), composer, 24576, 10)
        // Picks one of two bookmark buttons: with stored BookmarkData the button calls
        // removeBookmark with the holder; with none it calls addBookmark with the state and gets
        // loaded as its third argument.
        if (getBookmark(bookmarkState) != null) {
            composer.U(-678960435)
            val bookmarkChanged = composer.k(model) or composer.T(bookmarkState)
            var onBookmark = composer.f()
            if (bookmarkChanged || onBookmark == pq1.a_4.a()) {
                onBookmark = { removeBookmark(model, bookmarkState) }
                composer.K(onBookmark)
            }
            xm4.b(onBookmark as Function0<*>, null, false, null, singletons.bookmarkedIcon(), composer, 24576, 14)
            composer.J()
        } else {
            composer.U(-678584343)
            val bookmarkChanged = composer.k(state) or composer.k(model)
            var onBookmark = composer.f()
            if (bookmarkChanged || onBookmark == pq1.a_4.a()) {
                onBookmark = { addBookmark(state, model) }
                composer.K(onBookmark)
            }
            xm4.b(onBookmark as Function0<*>, null, loaded, null, singletons.bookmarkIcon(), composer, 24576, 10)
            composer.J()
        }
        val openChanged = composer.k(navigator) or composer.T(link)
        var onOpen = composer.f()
        if (openChanged || onOpen == pq1.a_4.a()) {
            onOpen = { openArticleLink(navigator, link) }
            composer.K(onOpen)
        }
        xm4.b(onOpen as Function0<*>, null, false, null, singletons.openLinkIcon(), composer, 24576, 14)
        val anchorChanged = composer.T(onPositioned) or composer.T(localService)
        var onAnchor = composer.f()
        if (anchorChanged || onAnchor == pq1.a_4.a()) {
            // The callback receives an untyped value, casts it to o75 and forwards it with
            // onPositioned and localService to onAnchorPositioned; anchorModifier wraps this
            // callback around the bare modifier and is given only to the comment button.
            onAnchor = v14 { coordinates -> onAnchorPositioned(onPositioned, localService, coordinates as o75) }
            composer.K(onAnchor)
        }
        val anchorModifier = ak6.a(modifier, onAnchor as v14)
        // The comment lambda captures state, navigator and onCommentClick, so all three are
        // checked.
        val commentChanged = composer.k(state) or composer.k(navigator) or composer.T(onCommentClick)
        var onComment = composer.f()
        if (commentChanged || onComment == pq1.a_4.a()) {
            onComment = { openComments(state, navigator, onCommentClick) }
            composer.K(onComment)
        }
        xm4.b(
            onComment as Function0<*>, anchorModifier, false, null,
            cm1.d(1537583614, true,
                { iconComposer: pq1, iconChanged: Int -> commentIconContent(navigator, iconComposer, iconChanged) },
                composer, 54),
            composer, 24576, 12,
        )
        // The three overflow entries are rebuilt when T reports state or link; the middle entry
        // calls copyUrl with navigator and link, while the other two hand over onBlockImages and
        // onSelectText as they came in.
        val menuChanged = composer.T(state) or composer.T(link)
        var menuItems = composer.f()
        if (menuChanged || menuItems == pq1.a_4.a()) {
            menuItems = cc1.s(arrayOf(
                MenuItem("\uc774\ubbf8\uc9c0 \ucc28\ub2e8", onBlockImages),
                MenuItem("URL \ubcf5\uc0ac", { copyUrl(navigator, link) }),
                MenuItem("\ud14d\uc2a4\ud2b8 \uc120\ud0dd", onSelectText),
            ))
            composer.K(menuItems)
        }
        MenuComponents.OverflowMenu(onMenuExpand, onMenuSelect, menuItems as List<*>, singletons.menuIcon(), composer, 3072, 0)
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return g0a.a
}

/**
 * Sets the sheet target holder to null; dismissSheet below has the same effect.
 */
fun clearSheetTarget(state: a96): g0a {
    setSheetTarget(state, null)
    return g0a.a
}

fun navigateWithIndex(navigator: uz6, route: String, index: Int): g0a {
    navigator.j(route, index)
    return g0a.a
}

fun setPlayback(state: a96, playback: so4.a?) {
    state.setValue(playback)
}

/**
 * Keys the header as "comment_header_" plus dbId, e.g. dbId 7 gives "comment_header_7"; the
 * nullable commentState is passed on to commentHeaderContent without a check.
 */
fun bg5.addCommentHeader(
    item: CommentItem.NormalItem,
    commentState: ot2?,
    onRefresh: v14,
    onDeleteClick: v14,
    modifier: f36,
) {
    g(
        "comment_header_" + item.dbId, "comment_header",
        cm1.b(-1095026055, true,
            { itemScope: sb5, composer: pq1, changed: Int ->
                commentHeaderContent(modifier, onDeleteClick, item, onRefresh, commentState, itemScope, composer, changed)
            }),
    )
}

/**
 * Builds the sheet for target: a parameter factory is stored until link or target is reported, its
 * hr6 result is passed with ArticleSheetViewModel's class to koinScope.n, and the returned object
 * is cast to ArticleSheetViewModel. ArticleSheet gets two dismiss callbacks: one clears the target
 * and reloads the article, the other only clears the target.
 */
fun sheetContent(
    link: String,
    target: ArticleSheetTarget,
    sheetState: a96,
    model: ArticleDetailViewModel,
    composer: pq1,
    changed: Int,
): g0a {
    // The first argument to D is false only when (changed and 3) equals 2: changed 2 gives false,
    // while 0 or 3 gives true.
    if (composer.D((changed and 3) != 2, changed and 1)) {
        if (uq1.j()) {
            uq1.m(-994500071, changed, -1,
                "com.torvolio.slrclub.feature.posts.ArticleDetailScreen.<anonymous>.<anonymous>.<anonymous> (ArticleDetailScreen.kt:346)")
        }
        val parametersChanged = composer.T(link) or composer.k(target)
        var parametersFactory = composer.f()
        if (parametersChanged || parametersFactory == pq1.a_4.a()) {
            parametersFactory = { sheetParameters(link, target) }
            composer.K(parametersFactory)
        }
        val parameters = parametersFactory as Function0<*>
        val koinScope: v18 = v55.i(composer, 0)
        // The factory is invoked on every pass through this branch, not only when it is rebuilt,
        // and its hr6 result is one of the three values checked before koinScope.n is called
        // again.
        val holder = parameters.invoke() as hr6
        val viewModelChanged = composer.T(null) or composer.T(koinScope) or composer.T(holder)
        var resolvedViewModel = composer.f()
        if (viewModelChanged || resolvedViewModel == pq1.a_4.a()) {
            resolvedViewModel = koinScope.n(xj7.b(ArticleSheetViewModel::class.java), null, holder)
            composer.K(resolvedViewModel)
        }
        val sheetViewModel = resolvedViewModel as ArticleSheetViewModel
        val dismissAndReloadChanged = composer.T(sheetState) or composer.k(model)
        var onDismissAndReload = composer.f()
        if (dismissAndReloadChanged || onDismissAndReload == pq1.a_4.a()) {
            // Captures sheetState and model, so the lambda is rebuilt when either is reported.
            onDismissAndReload = { dismissSheetAndReload(model, sheetState) }
            composer.K(onDismissAndReload)
        }
        val dismissAction = onDismissAndReload as Function0<*>
        val dismissChanged = composer.T(sheetState)
        var onDismiss = composer.f()
        if (dismissChanged || onDismiss == pq1.a_4.a()) {
            onDismiss = { dismissSheet(sheetState) }
            composer.K(onDismiss)
        }
        ArticleSheets.ArticleSheet(sheetViewModel, dismissAction, onDismiss as Function0<*>, composer, 0)
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return g0a.a
}

fun reloadDetail(model: ArticleDetailViewModel): g0a {
    model.reload()
    return g0a.a
}

/**
 * Returns null for an empty holder; a value of any type other than ll5 throws ClassCastException.
 */
fun readLayoutState(state: iv8): ll5? {
    return state.getValue() as ll5?
}

fun onCommentIdClick(onClick: v14, item: CommentItem.NormalItem): g0a {
    onClick.invoke(item.commentId)
    return g0a.a
}

fun textChangedBridge(state: a96, text: String): g0a {
    return onTextChanged(state, text)
}

/**
 * Computes per-parameter change bits, then obtains the bookmark state, a coroutine scope, the
 * navigator, a local service and a Boolean delete-confirm holder, draws
 * CommonComponents.BottomActionBar with bottomBarContent, and adds BottomSheetDialog with
 * deleteSheetContent whenever the holder reads true. The first ten parameters report into dirty
 * and the five after onEdit report into dirty1, each in its own 3-bit slot.
 */
fun ArticleDetailBottomBar(
    articleId: Int,
    articleUrl: String,
    model: ArticleDetailViewModel,
    state: ArticleDetailUiState,
    listState: lg5,
    onCommentClick: Function0<*>,
    onPositioned: v14,
    showExtraAction: Boolean,
    onExtraAction: Function0<*>,
    onEdit: v14,
    onDelete: v14,
    onSelectText: Function0<*>,
    onBlockImages: Function0<*>,
    onMenuExpand: v14,
    onMenuSelect: v14,
    composer: pq1,
    changed: Int,
    changed1: Int,
) {
    var dirty = changed
    var dirty1 = changed1
    val bottomBarComposer = composer.o(-533603562)
    // Record for each parameter whether it changed since the last composition
    if ((changed and 6) == 0) {
        // The first slot sits at bits 1 and 2: 4 means h reported articleId, 2 means it did not.
        // Each later slot is shifted 3 bits, so articleUrl writes 32 or 16 and model writes 256 or
        // 128. A slot the caller already filled is left untouched.
        dirty = (if (bottomBarComposer.h(articleId)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (bottomBarComposer.T(articleUrl)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (bottomBarComposer.k(model)) 256 else 128)
    }
    // 1024 is the no-change code of the fourth slot in either word and is reused for onMenuExpand
    // in dirty1; 8192 below serves listState and onMenuSelect the same way.
    val unchangedMenuBit = 1024
    if ((changed and 0xc00) == 0) {
        // When bit 0x1000 of changed is clear, state is compared with T; when it is set, state is
        // compared with k. Both paths then write 2048 or 1024.
        dirty = dirty or (if (if ((changed and 0x1000) == 0) bottomBarComposer.T(state) else bottomBarComposer.k(state)) 2048 else 1024)
    }
    val unchangedMenuSelectBit = 8192
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (bottomBarComposer.T(listState)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (bottomBarComposer.k(onCommentClick)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (bottomBarComposer.k(onPositioned)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (bottomBarComposer.c(showExtraAction)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (bottomBarComposer.k(onExtraAction)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (bottomBarComposer.k(onEdit)) 536870912 else 268435456)
    }
    if ((changed1 and 6) == 0) {
        // dirty1 is rebuilt from changed1 here; when the caller already filled this slot, dirty1
        // keeps changed1 as it came in.
        dirty1 = changed1 or (if (bottomBarComposer.k(onDelete)) 4 else 2)
    }
    if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (bottomBarComposer.k(onSelectText)) 32 else 16)
    }
    if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (bottomBarComposer.k(onBlockImages)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (bottomBarComposer.k(onMenuExpand)) 2048 else unchangedMenuBit)
    }
    val finalDirty1 = if ((changed1 and 0x6000) == 0) {
        dirty1 or (if (bottomBarComposer.k(onMenuSelect)) 16384 else unchangedMenuSelectBit)
    } else {
        dirty1
    }
    // 0x12492493 selects bit 0 and the low bit of each of the ten slots, and 306783378 is
    // 0x12492492, the same pattern without bit 0; 0x2493 and 9362 (0x2492) do the same for the
    // five slots of the second word. The first argument is false only when all fifteen slots hold
    // 2 and bit 0 is clear, e.g. dirty 0x12492492 with finalDirty1 0x2492; one slot holding 4
    // makes it true.
    if (bottomBarComposer.D((dirty and 0x12492493) != 306783378 || (finalDirty1 and 0x2493) != 9362, dirty and 1)) {
        if (uq1.j()) {
            uq1.m(-533603562, dirty, finalDirty1,
                "com.torvolio.slrclub.feature.posts.ArticleDetailBottomBar (ArticleDetailScreen.kt:684)")
        }
        // bookmarkState is read later by getBookmark, which casts its value to BookmarkData?; it
        // is produced from model.bookmark by pq8.b.
        val bookmarkState = pq8.b(model.bookmark, null, bottomBarComposer, 0, 1)
        var rememberedScope = bottomBarComposer.f()
        val composerCompanion = pq1.a_4
        // The scope and the confirm holder are built only when f yields the sentinel; otherwise
        // the object f returned is used. Neither depends on any parameter.
        if (rememberedScope == composerCompanion.a()) {
            rememberedScope = e43.k(g63.a, bottomBarComposer)
            bottomBarComposer.K(rememberedScope)
        }
        val scope = rememberedScope as CoroutineScope
        val navigator = bottomBarComposer.A(xz6.b()) as uz6
        val localService = bottomBarComposer.A(wr1.e()) as zn2
        var rememberedConfirmState = bottomBarComposer.f()
        if (rememberedConfirmState == composerCompanion.a()) {
            // The holder starts at Boolean false, and isDeleteConfirmShown reads it with a
            // non-null cast.
            rememberedConfirmState = pq8.i(java.lang.Boolean.FALSE, null, 2, null)
            bottomBarComposer.K(rememberedConfirmState)
        }
        val deleteConfirmState = rememberedConfirmState as a96
        // The lambda closes over every value bottomBarContent needs, including deleteConfirmState,
        // so the delete button in the row and the dialog check below use one holder.
        val barContent = { rowScope: bt7, rowComposer: pq1, rowChanged: Int ->
            bottomBarContent(
                state, onEdit, showExtraAction, onExtraAction, scope, listState, model, bookmarkState,
                navigator, articleUrl, onPositioned, localService, onCommentClick, onMenuExpand, onMenuSelect,
                deleteConfirmState, onBlockImages, onSelectText, rowScope, rowComposer, rowChanged,
            )
        }
        CommonComponents.BottomActionBar(cm1.d(811798195, true, barContent, bottomBarComposer, 54), bottomBarComposer, 6)
        // Read after the bar is drawn: while the holder is true, the dialog is added with
        // deleteSheetContent, which receives state, onDelete, articleId, the holder and the hide
        // callback.
        if (isDeleteConfirmShown(deleteConfirmState)) {
            bottomBarComposer.U(-903937289)
            var onDismiss = bottomBarComposer.f()
            if (onDismiss == composerCompanion.a()) {
                // Captures only the holder, so it is built only on the sentinel path; it calls
                // hideDeleteConfirm.
                onDismiss = { hideDeleteConfirm(deleteConfirmState) }
                bottomBarComposer.K(onDismiss)
            }
            CommonComponents.BottomSheetDialog(
                null, onDismiss as Function0<*>,
                cm1.d(1248138265, true,
                    { hide: Function0<*>, sheetComposer: pq1, sheetChanged: Int ->
                        deleteSheetContent(state, onDelete, articleId, deleteConfirmState, hide, sheetComposer, sheetChanged)
                    },
                    bottomBarComposer, 54),
                bottomBarComposer, 432, 1,
            )
            bottomBarComposer.J()
        } else {
            bottomBarComposer.U(-903486580)
            bottomBarComposer.J()
        }
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        bottomBarComposer.B()
    }
    // The restart lambda passes the caller's original changed and changed1, not the computed dirty
    // words.
    val restartScope = bottomBarComposer.w()
    if (restartScope != null) {
        restartScope.a { restartComposer: pq1, restartChanged: Int ->
            bottomBarRestart(
                articleId, articleUrl, model, state, listState, onCommentClick, onPositioned, showExtraAction,
                onExtraAction, onEdit, onDelete, onSelectText, onBlockImages, onMenuExpand, onMenuSelect,
                changed, changed1, restartComposer, restartChanged,
            )
        }
    }
}

fun sheetParameters(link: String, target: ArticleSheetTarget): hr6 {
    return ir6.b(link, target)
}

fun handleEntryClick(model: ArticleDetailViewModel, entry: ContentEntry.ClickableEntry): g0a {
    model.onEntryClick(entry)
    return g0a.a
}

fun getPlaybackState(state: iv8): so4.a? {
    return state.getValue() as so4.a?
}

fun onCommentItemClick(onClick: v14, item: CommentItem.NormalItem): g0a {
    onClick.invoke(item)
    return g0a.a
}

/**
 * Returns null when no bookmark is stored; a value of another type throws ClassCastException.
 */
fun getBookmark(state: iv8): BookmarkData? {
    return state.getValue() as BookmarkData?
}

/**
 * The sheet target is cleared before reload is called, the same order the onDismissAndReload
 * lambda in sheetContent relies on.
 */
fun dismissSheetAndReload(model: ArticleDetailViewModel, state: a96): g0a {
    setSheetTarget(state, null)
    model.reload()
    return g0a.a
}

/**
 * onEntryToggle takes the entry first and the flag second, the reverse of this function's
 * parameter order.
 */
fun handleEntryToggle(model: ArticleDetailViewModel, flag: Boolean, entry: ContentEntry.ToggleableEntry): g0a {
    model.onEntryToggle(entry, flag)
    return g0a.a
}

/**
 * Registers an observer that forwards each source and event, together with state, to
 * onLifecycleEvent, then returns LifecycleObserverDisposable holding owner and observer;
 * effectScope is not read.
 */
fun observeLifecycle(owner: zi5, state: iv8, effectScope: st2): rt2 {
    val observer = androidx.lifecycle.j { source, event -> onLifecycleEvent(state, source, event) }
    owner.getLifecycle().a(observer)
    return LifecycleObserverDisposable(owner, observer)
}

fun bg5.addCommentState(count: Int) {
    // Any count from 0 up is shown as its number plus a fixed suffix, so 3 gives "3" followed by
    // that suffix and 0 is still shown as a number; -1 or lower gives "...".
    val label = if (count > -1) count.toString() + "\uac1c" else "..."
    g(
        "comment_state", "comment_state",
        cm1.b(-1950893257, true,
            { itemScope: sb5, composer: pq1, changed: Int -> commentCountContent(label, itemScope, composer, changed) }),
    )
}

/**
 * Draws one text entry with ContentTexts.ContentText; the modifier goes through jn6.q with kw2.n
 * values 16, 16 and 8 and a 0.0f, and onLinkClick is handed over as it came in.
 */
fun contentEntryItem(
    modifier: f36,
    text: String,
    onLinkClick: v14,
    itemScope: sb5,
    composer: pq1,
    changed: Int,
): g0a {
    // The first argument is false only when (changed and 0x11) equals 16, meaning bit 4 set and
    // bit 0 clear; 16 gives false and 17 gives true.
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
        if (uq1.j()) {
            uq1.m(-1142836221, changed, -1,
                "com.torvolio.slrclub.feature.posts.contentEntries.<anonymous> (ArticleDetailScreen.kt:1463)")
        }
        ContentTexts.ContentText(
            jn6.q(modifier, kw2.n(16.0f), 0.0f, kw2.n(16.0f), kw2.n(8.0f), 2, null),
            text, onLinkClick, composer, 0, 0,
        )
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return g0a.a
}

fun isDeleteConfirmShown(state: a96): Boolean {
    // Non-null cast: a null holder value or a non-Boolean value throws instead of returning false.
    return state.getValue() as Boolean
}

fun dismissSheet(state: a96): g0a {
    setSheetTarget(state, null)
    return g0a.a
}

/**
 * Returns null for an empty holder; a value of any type other than rq6 throws ClassCastException.
 */
fun readTextState(state: a96): rq6? {
    return state.getValue() as rq6?
}
