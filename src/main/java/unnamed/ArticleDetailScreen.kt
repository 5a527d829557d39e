/*
 * Builds the pieces of an article detail screen: a header with title, subtitle, statistic chips,
 * author row and memos; a block menu; a delete dialog; a loading box; and a dismissible message
 * row. Each UI function takes a pq1 composer plus bit-packed changed ints and checks them through
 * composer.D. Depending on that check, it either lays out nodes or calls composer.B. Every layout
 * node is opened with the same sequence of policy, key hash, locals and materialized modifier,
 * then five r1a updater writes, and is closed with composer.R. The remaining one-line helpers
 * read, write or cast the value of an a96 holder, or forward their arguments to another function
 * so lambdas can capture them.
 */
package unnamed

import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.ScrollPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Forwards every argument to ArticleDetailScreen, with composer placed before the two changed ints
 * as that call expects; changed is forced to have bit 0 set before ki7.a, so 6 becomes 7, while
 * changed1 goes through ki7.a unchanged.
 */
fun articleDetailScreenRestart(
    boardId: String,
    articleId: Int,
    title: String,
    listState: lg5,
    isLoggedIn: Boolean,
    showComments: Boolean,
    position: ScrollPosition,
    onNavigate: v14,
    viewModel: z50,
    onBack: () -> g0a,
    onOpenUser: v14,
    onOpenLink: v14,
    onReply: j24,
    onEditComment: j24,
    onDeleteComment: v14,
    onBlockUser: v14,
    onOpenImage: v14,
    onShare: v14,
    onReport: j24,
    onVote: m24,
    changed: Int,
    changed1: Int,
    composer: pq1,
    ignored: Int,
): g0a {
    ArticleDetailScreen(
        boardId, articleId, title, listState, isLoggedIn, showComments, position, onNavigate, viewModel, onBack,
        onOpenUser, onOpenLink, onReply, onEditComment, onDeleteComment, onBlockUser, onOpenImage, onShare, onReport,
        onVote, composer, ki7.a(changed or 1), ki7.a(changed1),
    )
    return g0a.a
}

/**
 * Lays out a column with 6.0f spacing holding an optional title, the subtitle, a chip row shown
 * only when a statistic exists, and an author column with its memos.
 */
fun contentHeaderItem(
    title: String?,
    subtitle: String,
    statistics: ot2,
    author: Author,
    onClick: v14,
    scope: sb5,
    composer: pq1,
    changed: Int,
): g0a {
    // composer.D gets whether the 0x11 bits of changed differ from 16, plus bit 0; with changed =
    // 16 the first argument is false, and on a false result only composer.B runs.
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
        if (uq1.j()) {
            uq1.m(
                -1364507523, changed, -1,
                "com.torvolio.slrclub.feature.posts.contentHeader.<anonymous> (ArticleDetailScreen.kt:1346)",
            )
        }
        val arrangement = dz.a
        val columnArrangement = arrangement.o(kw2.n(6.0f))
        val modifierCompanion = f36.a_4
        val alignment = cc.a_4
        val columnPolicy = jh1.a(columnArrangement, alignment.k(), composer, 6)
        val columnKeyHash = kp1.b(composer, 0).hashCode()
        val columnLocals = composer.G()
        val columnModifier = oq1.e(composer, modifierCompanion)
        val node = hq1.J
        val columnFactory = node.b()
        // kp1.d is called only when composer.t() returns null, before any node is opened; the same
        // guard precedes every node in this file.
        if (composer.t() == null) {
            kp1.d()
        }
        composer.q()
        // The factory from node.b() is handed to composer.x only on the composer.l() branch;
        // otherwise composer.I runs and the factory is not used.
        if (composer.l()) {
            composer.x(columnFactory)
        } else {
            composer.I()
        }
        // These five writes run in the same order for every node here (policy, locals, key hash,
        // node.a() through r1a.d, then modifier) and must come before the node's children are
        // emitted.
        val columnUpdater = r1a.b(composer)
        r1a.e(columnUpdater, columnPolicy, node.d())
        r1a.e(columnUpdater, columnLocals, node.f())
        r1a.e(columnUpdater, columnKeyHash, node.c())
        r1a.d(columnUpdater, node.a())
        r1a.e(columnUpdater, columnModifier, node.e())
        // Each branch opens composer.U with its own key and closes with composer.J, so the null
        // and non-null title cases always have a matching open and close pair.
        if (title == null) {
            composer.U(1167380983)
            composer.J()
        } else {
            composer.U(1167380984)
            // The same jn6.o call with 16.0f is used for the title, the subtitle and the chip row,
            // which keeps the three lined up with each other.
            val titleModifier = jn6.o(modifierCompanion, kw2.n(16.0f), 0.0f, 2, null)
            val theme = jo8.a
            val themeKey = jo8.b
            // The title color is the theme's s() color passed through qc1.a with 0.7f; the close
            // icon in DownloaderMessage uses the same color.
            ao8.x1(
                title, titleModifier, qc1.a(theme.a(composer, themeKey).s(), 0.7f), 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, theme.d(composer, themeKey).q(), composer, 48, 0, 65528,
            )
            composer.J()
        }
        ao8.x1(
            subtitle, jn6.o(modifierCompanion, kw2.n(16.0f), 0.0f, 2, null), 0L, 0L, null, null, null, 0L, null, null,
            0L, 0, false, 0, 0, null, jo8.a.d(composer, jo8.b).x(), composer, 48, 0, 65532,
        )
        // The chip row appears when at least one statistic is non-null; for example, if b() is
        // null and a() is not, the row holds only the second chip.
        if (statistics.b() == null && statistics.a() == null) {
            composer.U(1168414927)
            composer.J()
        } else {
            composer.U(1167941681)
            val rowModifier = jn6.o(modifierCompanion, kw2.n(16.0f), 0.0f, 2, null)
            // The row places its chips 4.0f apart and aligns them with alignment.i().
            val rowPolicy = ys7.b(arrangement.o(kw2.n(4.0f)), alignment.i(), composer, 54)
            val rowKeyHash = kp1.b(composer, 0).hashCode()
            val rowLocals = composer.G()
            val rowMaterialized = oq1.e(composer, rowModifier)
            val rowFactory = node.b()
            if (composer.t() == null) {
                kp1.d()
            }
            composer.q()
            if (composer.l()) {
                composer.x(rowFactory)
            } else {
                composer.I()
            }
            val rowUpdater = r1a.b(composer)
            r1a.e(rowUpdater, rowPolicy, node.d())
            r1a.e(rowUpdater, rowLocals, node.f())
            r1a.e(rowUpdater, rowKeyHash, node.c())
            r1a.d(rowUpdater, node.a())
            r1a.e(rowUpdater, rowMaterialized, node.e())
            val firstChip = statistics.b()
            if (firstChip == null) {
                composer.U(-1820816949)
                composer.J()
            } else {
                composer.U(-1820816948)
                // The first statistic is drawn with sa0.q and the second with sa0.p, each inside
                // its own keyed group so one can be absent without shifting the other.
                sa0.q(firstChip, false, null, composer, 0, 6)
                composer.J()
            }
            val secondChip = statistics.a()
            if (secondChip == null) {
                composer.U(-1820703768)
                composer.J()
            } else {
                composer.U(-1820703767)
                sa0.p(secondChip, false, null, composer, 0, 6)
                composer.J()
            }
            // composer.R closes the row node before composer.J closes the group that wraps it.
            composer.R()
            composer.J()
        }
        // The author column gets separate values of 10.0f, 16.0f and 6.0f through jn6.q, unlike
        // the single 16.0f used above it.
        val authorModifier = jn6.q(modifierCompanion, kw2.n(10.0f), 0.0f, kw2.n(16.0f), kw2.n(6.0f), 2, null)
        val authorPolicy = jh1.a(arrangement.o(kw2.n(4.0f)), alignment.k(), composer, 6)
        val authorKeyHash = kp1.b(composer, 0).hashCode()
        val authorLocals = composer.G()
        val authorMaterialized = oq1.e(composer, authorModifier)
        val authorFactory = node.b()
        if (composer.t() == null) {
            kp1.d()
        }
        composer.q()
        if (composer.l()) {
            composer.x(authorFactory)
        } else {
            composer.I()
        }
        val authorUpdater = r1a.b(composer)
        r1a.e(authorUpdater, authorPolicy, node.d())
        r1a.e(authorUpdater, authorLocals, node.f())
        r1a.e(authorUpdater, authorKeyHash, node.c())
        r1a.d(authorUpdater, node.a())
        r1a.e(authorUpdater, authorMaterialized, node.e())
        // The author row body is passed as a cm1.d lambda with a fixed key, and it calls
        // authorRowContent with the same onClick, author and statistics on each invocation.
        ao8.g1(
            null, alignment.i(), kw2.n(4.0f),
            cm1.d(
                1376344134, true,
                { rowComposer: pq1, rowChanged: Int -> authorRowContent(onClick, author, statistics, rowComposer, rowChanged) },
                composer, 54,
            ),
            composer, 3504, 1,
        )
        // The local memo and the remote memo are checked independently, so none, one or both memo
        // chips can appear, with the local one always first.
        val localMemo = author.localMemo?.content
        if (localMemo == null) {
            composer.U(-1851240260)
            composer.J()
        } else {
            composer.U(-1851240259)
            sa0.t(localMemo, false, jn6.o(modifierCompanion, kw2.n(6.0f), 0.0f, 2, null), composer, 384, 2)
            composer.J()
        }
        val remoteMemo = author.remoteMemo?.content
        if (remoteMemo == null) {
            composer.U(-1851005156)
            composer.J()
        } else {
            composer.U(-1851005155)
            sa0.t(remoteMemo, false, jn6.o(modifierCompanion, kw2.n(6.0f), 0.0f, 2, null), composer, 384, 2)
            composer.J()
        }
        // The first composer.R closes the author column and the second closes the outer column
        // opened at the top.
        composer.R()
        composer.R()
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return g0a.a
}

/**
 * A value that is neither null nor an Author makes this cast throw ClassCastException.
 */
fun getAuthor(state: a96): Author? = state.value as Author?

fun clearSelectedText(state: a96): g0a {
    setSelectedText(state, null)
    return g0a.a
}

/**
 * Fills a box with a single gz5.A entry whose confirm lambda is kept in the composer slot.
 */
fun blockMenuContent(
    blockTarget: a96,
    onBlock: v14,
    userId: String,
    dismiss: () -> g0a,
    composer: pq1,
    changed: Int,
): g0a {
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
        if (uq1.j()) {
            uq1.m(
                -1615160102, changed, -1,
                "com.torvolio.slrclub.feature.posts.ArticleDetailScreen.<anonymous>.<anonymous> (ArticleDetailScreen.kt:1320)",
            )
        }
        val boxModifier = ao8.Q1(fj8.g(f36.a_4, 0.0f, 1, null), composer, 6)
        val boxPolicy = vv0.h(cc.a_4.e(), false)
        val boxKeyHash = kp1.b(composer, 0).hashCode()
        val boxLocals = composer.G()
        val boxMaterialized = oq1.e(composer, boxModifier)
        val node = hq1.J
        val boxFactory = node.b()
        if (composer.t() == null) {
            kp1.d()
        }
        composer.q()
        if (composer.l()) {
            composer.x(boxFactory)
        } else {
            composer.I()
        }
        val boxUpdater = r1a.b(composer)
        r1a.e(boxUpdater, boxPolicy, node.d())
        r1a.e(boxUpdater, boxLocals, node.f())
        r1a.e(boxUpdater, boxKeyHash, node.c())
        r1a.d(boxUpdater, node.a())
        r1a.e(boxUpdater, boxMaterialized, node.e())
        // Kotlin's `or` on Booleans does not short-circuit, so all three composer.T checks run on
        // every pass even when an earlier one is already true.
        val invalid = composer.T(blockTarget) or composer.T(onBlock) or composer.T(userId)
        var onConfirm = composer.f()
        // The lambda is rebuilt and stored with composer.K when any input check reports true or
        // when the slot still holds pq1.a_4.a(); otherwise the stored lambda is reused.
        if (invalid || onConfirm == pq1.a_4.a()) {
            onConfirm = { confirmBlock(onBlock, userId, blockTarget) }
            composer.K(onConfirm)
        }
        gz5.A("\ucc28\ub2e8", false, onConfirm as () -> g0a, composer, 6, 2)
        composer.R()
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return g0a.a
}

/**
 * Exposes setLoadResult under another name for callers that only hold state and result.
 */
fun callSetLoadResult(state: a96, result: so4.a) {
    setLoadResult(state, result)
}

fun onEnabledEventLambda(enabled: Boolean, action: () -> g0a, event: ih6): g0a {
    return onEnabledEvent(enabled, action, event)
}

fun authorMenuContentLambda(
    menuState: a96,
    targetState: a96,
    onSelect: v14,
    userId: String,
    author: Author,
    dialogState: a96,
    onAction: m24,
    index: Int,
    dismiss: () -> g0a,
    composer: pq1,
    changed: Int,
): g0a {
    return authorMenuContent(menuState, targetState, onSelect, userId, author, dialogState, onAction, index, dismiss, composer, changed)
}

fun selectedIndexContentLambda(state: a96, composer: pq1, changed: Int): g0a {
    return selectedIndexContent(state, composer, changed)
}

fun setAuthor(state: a96, author: Author?) {
    state.value = author
}

/**
 * Casts the options entry at the stored index to hq0 and hands it to target.b before clearing the
 * selected text; if the index is out of range or the cast fails, the call throws and the text
 * stays set.
 */
fun applySelectedOption(target: br0, options: List<*>, selectedIndex: a96, selectedText: a96): g0a {
    target.b(options[getSelectedIndex(selectedIndex)] as hq0)
    setSelectedText(selectedText, null)
    return g0a.a
}

/**
 * The block target is cleared before onBlock receives userId, so the holder is already null while
 * the callback runs.
 */
fun confirmBlock(onBlock: v14, userId: String, blockTarget: a96): g0a {
    setBlockTarget(blockTarget, null)
    onBlock.invoke(userId)
    return g0a.a
}

fun callMapItem(item: iv8): ll5 {
    return mapItem(item)
}

/**
 * Builds the delete dialog through ao8.F0 with a confirm lambda and a cancel lambda, both held in
 * composer slots.
 */
fun deleteDialogContent(
    options: op2,
    onDelete: v14,
    index: Int,
    dialogState: a96,
    dismiss: () -> g0a,
    composer: pq1,
    changed: Int,
): g0a {
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
        if (uq1.j()) {
            uq1.m(
                1248138265, changed, -1,
                "com.torvolio.slrclub.feature.posts.ArticleDetailBottomBar.<anonymous> (ArticleDetailScreen.kt:845)",
            )
        }
        // The confirm lambda depends on options through composer.k, onDelete through composer.T
        // and index through composer.h; `or` evaluates all three checks.
        val invalid = composer.k(options) or composer.T(onDelete) or composer.h(index)
        var onConfirm = composer.f()
        if (invalid || onConfirm == pq1.a_4.a()) {
            onConfirm = { confirmDelete(options, onDelete, index) }
            composer.K(onConfirm)
        }
        val confirmAction = onConfirm as () -> g0a
        // The cancel lambda is created only while the slot holds pq1.a_4.a(), so later dialogState
        // arguments do not replace the holder it captured first.
        var onCancel = composer.f()
        if (onCancel == pq1.a_4.a()) {
            onCancel = { dismissDeleteDialog(dialogState) }
            composer.K(onCancel)
        }
        ao8.F0("\uc0ad\uc81c", confirmAction, onCancel as () -> g0a, composer, 390)
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return g0a.a
}

/**
 * The held value is returned cast to roa, or null; any other type throws ClassCastException.
 */
fun getViewState(state: a96): roa? = state.value as roa?

fun launchArticleJob(scope: CoroutineScope, viewModel: z50, state: a96): g0a {
    // scope.launch returns at once without waiting, and ArticleDetailJob runs as the coroutine
    // body with viewModel, state and a null third argument.
    scope.launch(block = ArticleDetailJob(viewModel, state, null))
    return g0a.a
}

fun setItems(state: a96, items: List<*>) {
    state.value = items
}

fun callLinkElement(modifier: f36, link: PostElement.Link, onClick: v14, composer: pq1, changed: Int) {
    LinkElement(modifier, link, onClick, composer, changed)
}

fun onFileSelectedLambda(onDone: () -> g0a, state: a96, file: LocalFile): g0a {
    return onFileSelected(onDone, state, file)
}

fun setViewState(state: a96, value: roa) {
    state.value = value
}

/**
 * Passes index and text straight to the callback and returns g0a.a; invokeIndexedText below does
 * the same.
 */
fun invokeIndexed(callback: j24, index: Int, text: String): g0a {
    callback.invoke(index, text)
    return g0a.a
}

/**
 * The held value must be a non-null Boolean, otherwise the cast throws; isDialogShown reads its
 * holder the same way.
 */
fun isExpanded(state: a96): Boolean = state.value as Boolean

fun callOptionList(
    modifier: f36,
    title: String,
    options: List<*>,
    onSelect: v14,
    composer: pq1,
    changed: Int,
    defaults: Int,
) {
    OptionList(modifier, title, options, onSelect, composer, changed, defaults)
}

/**
 * Sets bit 0 of changed before calling DetailLoading, for example turning 0 into 1, in the same
 * way as articleDetailScreenRestart.
 */
fun detailLoadingRestart(changed: Int, composer: pq1, ignored: Int): g0a {
    DetailLoading(composer, ki7.a(changed or 1))
    return g0a.a
}

fun getItems(state: a96): List<*>? = state.value as List<*>?

fun invokeIndexedText(callback: j24, index: Int, text: String): g0a {
    callback.invoke(index, text)
    return g0a.a
}

/**
 * Shows a box built with fj8.e and containing ao8.E0, placed with dw0.a.a and alignment.e().
 */
fun DetailLoading(composer: pq1, changed: Int) {
    val composer2 = composer.o(1575664144)
    // Unlike the functions with parameters, the skip check here takes only whether changed is
    // non-zero, plus bit 0.
    if (composer2.D(changed != 0, changed and 1)) {
        if (uq1.j()) {
            uq1.m(1575664144, changed, -1, "com.torvolio.slrclub.feature.posts.DetailLoading (ArticleDetailScreen.kt:976)")
        }
        val modifierCompanion = f36.a_4
        val boxModifier = fj8.e(modifierCompanion, 0.0f, 1, null)
        val alignment = cc.a_4
        val boxPolicy = vv0.h(alignment.o(), false)
        val boxKeyHash = kp1.b(composer2, 0).hashCode()
        val boxLocals = composer2.G()
        val boxMaterialized = oq1.e(composer2, boxModifier)
        val node = hq1.J
        val boxFactory = node.b()
        if (composer2.t() == null) {
            kp1.d()
        }
        composer2.q()
        if (composer2.l()) {
            composer2.x(boxFactory)
        } else {
            composer2.I()
        }
        val boxUpdater = r1a.b(composer2)
        r1a.e(boxUpdater, boxPolicy, node.d())
        r1a.e(boxUpdater, boxLocals, node.f())
        r1a.e(boxUpdater, boxKeyHash, node.c())
        r1a.d(boxUpdater, node.a())
        r1a.e(boxUpdater, boxMaterialized, node.e())
        ao8.E0(dw0.a.a(modifierCompanion, alignment.e()), 0L, 0.0f, composer2, 0, 6)
        composer2.R()
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer2.B()
    }
    // When composer2.w() returns a scope, it stores a lambda that calls detailLoadingRestart with
    // the original changed; the restartChanged value arrives there as the ignored parameter.
    val updateScope = composer2.w()
    if (updateScope != null) {
        updateScope.a { restartComposer: pq1, restartChanged: Int -> detailLoadingRestart(changed, restartComposer, restartChanged) }
    }
}

fun callLabelText(modifier: f36, text: String, composer: pq1, changed: Int) {
    LabelText(modifier, text, composer, changed)
}

fun onTextChangedLambda(state: a96, text: String): g0a {
    return onTextChanged(state, text)
}

fun selectAuthorLambda(state: a96, author: Author): g0a {
    return selectAuthor(state, author)
}

fun isDialogShown(state: a96): Boolean = state.value as Boolean

fun selectText(state: a96, text: String): g0a {
    setSelectedText(state, text)
    return g0a.a
}

/**
 * Shows a row holding a message area that takes the remaining width and runs onClick, followed by
 * a 48.0f box whose icon runs onDismiss.
 */
fun DownloaderMessage(
    modifier: f36?,
    message: String,
    onClick: () -> g0a,
    onDismiss: () -> g0a,
    composer: pq1,
    changed: Int,
    defaults: Int,
) {
    var dirty = changed
    val composer2 = composer.o(1006345631)
    // Bit 0 of defaults marks the modifier as defaulted; dirty then gets 6 without a check, and
    // the f36.a_4 default is set only inside the body.
    val modifierDefaulted = defaults and 1
    var actualModifier: f36?
    if (modifierDefaulted != 0) {
        dirty = changed or 6
        actualModifier = modifier
    } else if ((changed and 6) == 0) {
        actualModifier = modifier
        dirty = (if (composer2.T(modifier)) 4 else 2) or changed
    } else {
        actualModifier = modifier
    }
    // Each parameter has a slot in dirty (6, 0x30, 0x180, 0xc00), and a slot is filled only when
    // the caller left it zero, using the higher value when the check returns true.
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer2.T(message)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer2.k(onClick)) 256 else 128
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or if (composer2.k(onDismiss)) 2048 else 1024
    }
    // With every check false, dirty = 2|16|128|1024 = 1170 and dirty and 0x493 equals 1170, so the
    // first argument is false; with modifier and onClick true, dirty = 1300, the masked value is
    // 1040 and the argument is true.
    if (composer2.D((dirty and 0x493) != 1170, dirty and 1)) {
        if (modifierDefaulted != 0) {
            actualModifier = f36.a_4
        }
        if (uq1.j()) {
            uq1.m(1006345631, dirty, -1, "com.torvolio.slrclub.feature.posts.DownloaderMessage (ArticleDetailScreen.kt:2339)")
        }
        val rowArrangement = dz.a.o(kw2.n(8.0f))
        val alignment = cc.a_4
        val rowPolicy = ys7.b(rowArrangement, alignment.l(), composer2, 6)
        val rowKeyHash = kp1.b(composer2, 0).hashCode()
        val rowLocals = composer2.G()
        val rowMaterialized = oq1.e(composer2, actualModifier)
        val node = hq1.J
        val rowFactory = node.b()
        if (composer2.t() == null) {
            kp1.d()
        }
        composer2.q()
        if (composer2.l()) {
            composer2.x(rowFactory)
        } else {
            composer2.I()
        }
        val rowUpdater = r1a.b(composer2)
        r1a.e(rowUpdater, rowPolicy, node.d())
        r1a.e(rowUpdater, rowLocals, node.f())
        r1a.e(rowUpdater, rowKeyHash, node.c())
        r1a.d(rowUpdater, node.a())
        r1a.e(rowUpdater, rowMaterialized, node.e())
        val rowScope = ct7.a
        val modifierCompanion = f36.a_4
        // bt7.b gives the message box a weight of 1.0f in the row scope, so it takes the width the
        // close box leaves free.
        val messageModifier = fj8.c(bt7.b(rowScope, modifierCompanion, 1.0f, false, 2, null), 0.0f, 1, null)
        // This holds only when the onClick slot was filled with 256, for example dirty = 1300
        // masked by 0x380 gives 256; a 128 there reuses the stored handler.
        val clickChanged = (dirty and 0x380) == 256
        var clickHandler = composer2.f()
        if (clickChanged || clickHandler == pq1.a_4.a()) {
            clickHandler = { invokeClick(onClick) }
            composer2.K(clickHandler)
        }
        val messageBoxModifier = v81.n(messageModifier, false, null, null, null, clickHandler as () -> g0a, 15, null)
        val messageBoxPolicy = vv0.h(alignment.o(), false)
        val messageBoxKeyHash = kp1.b(composer2, 0).hashCode()
        val messageBoxLocals = composer2.G()
        val messageBoxMaterialized = oq1.e(composer2, messageBoxModifier)
        val messageBoxFactory = node.b()
        if (composer2.t() == null) {
            kp1.d()
        }
        composer2.q()
        if (composer2.l()) {
            composer2.x(messageBoxFactory)
        } else {
            composer2.I()
        }
        val messageBoxUpdater = r1a.b(composer2)
        r1a.e(messageBoxUpdater, messageBoxPolicy, node.d())
        r1a.e(messageBoxUpdater, messageBoxLocals, node.f())
        r1a.e(messageBoxUpdater, messageBoxKeyHash, node.c())
        r1a.d(messageBoxUpdater, node.a())
        r1a.e(messageBoxUpdater, messageBoxMaterialized, node.e())
        val boxScope: cw0 = dw0.a
        // The message's dirty slot is shifted into the text call's first slot; with 32 set, 32 shr
        // 3 = 4 and 4 and 0xe = 4.
        ao8.x1(
            message, boxScope.a(modifierCompanion, alignment.e()), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer2, (dirty shr 3) and 0xe, 0, 131068,
        )
        composer2.R()
        // fj8.r with 48.0f sizes the close box, and fj8.c is applied on top of it, the same call
        // the message area uses.
        val closeModifier = fj8.c(fj8.r(modifierCompanion, kw2.n(48.0f)), 0.0f, 1, null)
        // The dismiss handler is rebuilt only when the onDismiss slot holds 2048 or the composer
        // slot still holds pq1.a_4.a().
        val dismissChanged = (dirty and 0x1c00) == 2048
        var dismissHandler = composer2.f()
        if (dismissChanged || dismissHandler == pq1.a_4.a()) {
            dismissHandler = { invokeDismiss(onDismiss) }
            composer2.K(dismissHandler)
        }
        val closeBoxModifier = v81.n(closeModifier, false, null, null, null, dismissHandler as () -> g0a, 15, null)
        val closeBoxPolicy = vv0.h(alignment.o(), false)
        val closeBoxKeyHash = kp1.b(composer2, 0).hashCode()
        val closeBoxLocals = composer2.G()
        val closeBoxMaterialized = oq1.e(composer2, closeBoxModifier)
        val closeBoxFactory = node.b()
        if (composer2.t() == null) {
            kp1.d()
        }
        composer2.q()
        if (composer2.l()) {
            composer2.x(closeBoxFactory)
        } else {
            composer2.I()
        }
        val closeBoxUpdater = r1a.b(composer2)
        r1a.e(closeBoxUpdater, closeBoxPolicy, node.d())
        r1a.e(closeBoxUpdater, closeBoxLocals, node.f())
        r1a.e(closeBoxUpdater, closeBoxKeyHash, node.c())
        r1a.d(closeBoxUpdater, node.a())
        r1a.e(closeBoxUpdater, closeBoxMaterialized, node.e())
        val iconModifier = boxScope.a(modifierCompanion, alignment.e())
        bn4.b(f46.b(bo8.a), null, iconModifier, qc1.a(jo8.a.a(composer2, jo8.b).s(), 0.7f), composer2, 48, 0)
        composer2.R()
        // The first composer.R closes the close box and the second closes the row.
        composer2.R()
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer2.B()
    }
    // The restart lambda captures actualModifier, which is f36.a_4 when defaulted, together with
    // the original changed and defaults rather than dirty.
    val updateScope = composer2.w()
    if (updateScope != null) {
        val restartModifier = actualModifier
        updateScope.a { restartComposer: pq1, restartChanged: Int ->
            downloaderMessageRestart(restartModifier, message, onClick, onDismiss, changed, defaults, restartComposer, restartChanged)
        }
    }
}

fun callImageElement(
    modifier: f36,
    d: String,
    index: Int,
    b: String,
    url: String,
    image: LocalFile.Image?,
    onAction: j24,
    composer: pq1,
    changed: Int,
    defaults: Int,
) {
    ImageElement(modifier, d, index, b, url, image, onAction, composer, changed, defaults)
}

/**
 * Each of these small wrappers forwards its arguments unchanged and returns the callee's result,
 * so lambdas elsewhere can call them with captured values.
 */
fun updateSelectionLambda(state: a96, selection: cg8): g0a {
    return updateSelection(state, selection)
}

fun indexedTextContentLambda(text: String, state: a96, composer: pq1, changed: Int): g0a {
    return indexedTextContent(text, state, composer, changed)
}

fun onLinkEventLambda(onOpen: v14, link: zn2, event: o75): g0a {
    return onLinkEvent(onOpen, link, event)
}

fun setDialogShown(state: a96, shown: Boolean) {
    state.value = shown
}

/**
 * Writes null through setAuthor, after which getAuthor on the same holder returns null.
 */
fun clearAuthor(state: a96): g0a {
    setAuthor(state, null)
    return g0a.a
}

/**
 * Calls onClick and returns g0a.a; DownloaderMessage wraps this in its stored click handler.
 */
fun invokeClick(onClick: () -> g0a): g0a {
    onClick.invoke()
    return g0a.a
}
