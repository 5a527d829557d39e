/*
 * Builds the article detail screen's UI pieces: a zoom wrapper for images, the screen body with
 * its sheets and dialogs, a comment header row, and small helpers that read or change the state
 * holders these pieces share. applyZoomable reads the viewer settings and wraps a modifier in one
 * of three zoom gestures, routing taps and long presses to onTap according to the menu type.
 * ArticleDetailScreenBody draws ArticleDetailContent first and then adds each overlay whose a96
 * holder currently holds a value; each overlay's dismiss lambda hands that same holder to a
 * dismiss helper. The one-line helpers read or write those holders, and the restart functions call
 * their composable again with the same arguments. CommentHeaderContent nests a row inside a box
 * and places the more button in the box after the row is closed.
 */
package unnamed

import com.torvolio.slrclub.core.model.LinkedPost
import com.torvolio.slrclub.core.model.LocalFile
import unnamed.Statistics
import kotlinx.coroutines.CoroutineScope

// Wraps the modifier with the zoom gesture chosen in the viewer settings. In the long-tap menu
// mode onTap runs on a long press, otherwise on a plain tap.
fun applyZoomable(modifier: f36, onTap: () -> Unit, composer: pq1, changed: Int): f36 {
    if (uq1.j()) {
        uq1.m(439451764, changed, -1, "com.torvolio.slrclub.feature.posts.applyZoomable (ArticleDetailScreen.kt:1847)")
    }
    // The settings object supplies three things used below: menuType decides the long-tap flag,
    // and isFreeZoom and isSnapBackZoom pick the gesture branch.
    val settings = AppTheme.current(composer, AppTheme.stable)
    // zoomState is passed to every branch, and its r() value is compared with 1.0f at the end to
    // choose the returned modifier.
    val zoomState = xta.a(0.0f, 0L, null, 0.0f, composer, 0, 15)
    val menuType = settings.menuType
    // The long-tap flag is recomputed only when the ordinal check on menuType reports a change or
    // the stored value equals the pq1.a_4.a() sentinel. Otherwise the stored Boolean is reused;
    // for example, switching menuType to LONG_TAP yields true on the next pass.
    val menuTypeChanged = composer.h(menuType.ordinal)
    var cachedLongTap = composer.f()
    if (menuTypeChanged || cachedLongTap == pq1.a_4.a()) {
        cachedLongTap = menuType == MediaMenuType.LONG_TAP
        composer.K(cachedLongTap)
    }
    val isLongTap = cachedLongTap as Boolean
    val zoomed: f36
    // The branches are checked in order, so isFreeZoom wins when both flags are true, and the
    // third branch runs when neither is set.
    if (settings.isFreeZoom) {
        composer.U(647545477)
        val tapKeyChanged = composer.c(isLongTap)
        // Worked masks: with changed = 0x20, (0x20 xor 0x30) = 0x10 is not above 32, so
        // composer.T(onTap) is skipped, but (changed and 0x30) == 32 marks the handler as changed.
        // With changed = 0x40 or 0, the xor gives 0x70 or 0x30, both above 32, so
        // composer.T(onTap) is consulted.
        val onTapMask = (changed and 0x70) xor 0x30
        val tapChanged = tapKeyChanged or ((onTapMask > 32 && composer.T(onTap)) || (changed and 0x30) == 32)
        var tapHandler = composer.f()
        if (tapChanged || tapHandler == pq1.a_4.a()) {
            // The lambda captures both isLongTap and onTap, which is why both take part in the
            // change check above; otherwise a stale closure would keep the old mode or callback.
            tapHandler = { offset: ih6 -> onZoomTap(isLongTap, onTap, offset) }
            composer.K(tapHandler)
        }
        val onTapHandler = tapHandler as (ih6) -> Unit
        // The long-press handler repeats the same change test on its own, so it is rebuilt on
        // exactly the same inputs as the tap handler.
        val longPressChanged = composer.c(isLongTap) or ((onTapMask > 32 && composer.T(onTap)) || (changed and 0x30) == 32)
        var longPressHandler = composer.f()
        if (longPressChanged || longPressHandler == pq1.a_4.a()) {
            longPressHandler = { offset: ih6 -> onZoomLongPress(isLongTap, onTap, offset) }
            composer.K(longPressHandler)
        }
        // Free zoom goes through zta.b, while the other two modes go through zta.f; every mode
        // receives the same zoomState and a matching pair of tap and long-press handlers.
        zoomed = zta.b(modifier, zoomState, false, onTapHandler, null, longPressHandler as (ih6) -> Unit, 10, null)
        composer.J()
    } else if (settings.isSnapBackZoom) {
        composer.U(647816448)
        val tapKeyChanged = composer.c(isLongTap)
        val onTapMask = (changed and 0x70) xor 0x30
        val tapChanged = tapKeyChanged or ((onTapMask > 32 && composer.T(onTap)) || (changed and 0x30) == 32)
        var tapHandler = composer.f()
        if (tapChanged || tapHandler == pq1.a_4.a()) {
            tapHandler = { offset: ih6 -> onSnapBackZoomTap(isLongTap, onTap, offset) }
            composer.K(tapHandler)
        }
        val onTapHandler = tapHandler as (ih6) -> Unit
        val longPressChanged = composer.c(isLongTap) or ((onTapMask > 32 && composer.T(onTap)) || (changed and 0x30) == 32)
        var longPressHandler = composer.f()
        if (longPressChanged || longPressHandler == pq1.a_4.a()) {
            longPressHandler = { offset: ih6 -> onSnapBackZoomLongPress(isLongTap, onTap, offset) }
            composer.K(longPressHandler)
        }
        // This call differs from the default branch only in its handlers and in the trailing
        // integer, 170 here versus 138 below.
        zoomed = zta.f(modifier, zoomState, false, false, null, onTapHandler, null, longPressHandler as (ih6) -> Unit, null, 170, null)
        composer.J()
    } else {
        composer.U(648103260)
        val tapKeyChanged = composer.c(isLongTap)
        val onTapMask = (changed and 0x70) xor 0x30
        val tapChanged = tapKeyChanged or ((onTapMask > 32 && composer.T(onTap)) || (changed and 0x30) == 32)
        var tapHandler = composer.f()
        if (tapChanged || tapHandler == pq1.a_4.a()) {
            tapHandler = { offset: ih6 -> onDefaultZoomTap(isLongTap, onTap, offset) }
            composer.K(tapHandler)
        }
        val onTapHandler = tapHandler as (ih6) -> Unit
        val longPressChanged = composer.c(isLongTap) or ((onTapMask > 32 && composer.T(onTap)) || (changed and 0x30) == 32)
        var longPressHandler = composer.f()
        if (longPressChanged || longPressHandler == pq1.a_4.a()) {
            longPressHandler = { offset: ih6 -> onDefaultZoomLongPress(isLongTap, onTap, offset) }
            composer.K(longPressHandler)
        }
        zoomed = zta.f(modifier, zoomState, false, false, null, onTapHandler, null, longPressHandler as (ih6) -> Unit, null, 138, null)
        composer.J()
    }
    // While zoomed in, the image is drawn above its neighbours.
    val result = zoomed.c(if (zoomState.r() > 1.0f) ita.a(f36.a_4, 1.0f) else f36.a_4)
    if (uq1.j()) {
        uq1.l()
    }
    // Each of the three branches assigns zoomed, so result always starts from the gesture modifier
    // of the chosen mode.
    return result
}

/**
 * Draws ArticleDetailContent, then checks eight state holders in a fixed order: opened post,
 * preview, report target, action sheet, selected post, selected comment, info dialog and notice.
 * An overlay is composed for each holder that is set. Many overlays can be active at once, and the
 * later ones are composed after the earlier ones.
 */
fun ArticleDetailScreenBody(
    title: String, loading: Boolean, url: String, isRefreshing: Boolean, viewModel: ArticleViewModel, onBack: () -> Unit,
    repository: ArticleRepository2, onRetry: () -> Unit, onMenu: (Any?) -> Unit, selectedPostState: a96<LinkedPost?>,
    selectedCommentState: a96<CommentItem?>, scope: CoroutineScope, reportState: a96<ReportTarget?>, onShare: (Any?) -> Unit,
    onLinkClick: (Int, String) -> Unit, index: Int, onImageClick: (Int, String) -> Unit, noticeState: a96<String?>,
    openedPostState: a96<LinkedPost?>, previewState: a96<String?>, actionSheetState: a96<Boolean>, infoDialogState: a96<Boolean>,
    actionSheetItemsState: a96<Any?>, resultState: iv8<Result2>, onNavigate: (Any?) -> Unit, onCompose: (Any?, Any?, Any?, Any?) -> Unit,
    actionSheetExtraState: a96<Any?>, onAction: (Any?) -> Unit, onCommentAction: (Any?, Any?) -> Unit, boxScope: cw0,
    padding: mn6, composer: pq1, changed: Int
): Unit {
    var dirty = changed
    // When bits 0x30 of dirty are clear, padding decides them: 32 if composer.T(padding) reports
    // true, else 16. For example, changed = 0 becomes 0x20 or 0x10.
    if ((dirty and 0x30) == 0) {
        dirty = dirty or if (composer.T(padding)) 32 else 16
    }
    // With dirty = 0x90, (dirty and 0x91) equals 144, so the first argument to composer.D is
    // false. Which branch then runs is left to composer.D: either the body below or composer.B()
    // at the end.
    if (composer.D((dirty and 0x91) != 144, dirty and 1)) {
        if (uq1.j()) {
            uq1.m(761450844, dirty, -1,
                "com.torvolio.slrclub.feature.posts.ArticleDetailScreen.<anonymous> (ArticleDetailScreen.kt:282)")
        }
        // Every callback handed to ArticleDetailContent follows one pattern: it is rebuilt only
        // when a check on its captured inputs reports true or the stored value is the sentinel;
        // otherwise the stored lambda is reused.
        val selectedPostChanged = composer.T(selectedPostState)
        var selectPostHandler = composer.f()
        if (selectedPostChanged || selectPostHandler == pq1.a_4.a()) {
            selectPostHandler = { post: LinkedPost -> selectPost(selectedPostState, post) }
            composer.K(selectPostHandler)
        }
        val onPostSelected = selectPostHandler as (LinkedPost) -> Unit
        val selectedCommentChanged = composer.T(selectedCommentState)
        var selectCommentHandler = composer.f()
        if (selectedCommentChanged || selectCommentHandler == pq1.a_4.a()) {
            selectCommentHandler = { comment: CommentItem -> selectComment(selectedCommentState, comment) }
            composer.K(selectCommentHandler)
        }
        val onCommentSelected = selectCommentHandler as (CommentItem) -> Unit
        // The report handler captures scope, viewModel and reportState, so all three are checked;
        // a change in any of them replaces the lambda.
        val reportChanged = composer.k(scope) or composer.k(viewModel) or composer.T(reportState)
        var reportHandler = composer.f()
        if (reportChanged || reportHandler == pq1.a_4.a()) {
            reportHandler = { requestReport(scope, viewModel, reportState) }
            composer.K(reportHandler)
        }
        val onReport = reportHandler as () -> Unit
        // index is checked with composer.h because it is an Int. The link and image handlers pass
        // index together with the clicked string.
        val linkChanged = composer.T(onLinkClick) or composer.h(index)
        var linkHandler = composer.f()
        if (linkChanged || linkHandler == pq1.a_4.a()) {
            linkHandler = { link: String -> handleLinkClick(onLinkClick, index, link) }
            composer.K(linkHandler)
        }
        val onLink = linkHandler as (String) -> Unit
        val imageChanged = composer.T(onImageClick) or composer.h(index)
        var imageHandler = composer.f()
        if (imageChanged || imageHandler == pq1.a_4.a()) {
            imageHandler = { image: String -> handleImageClick(onImageClick, index, image) }
            composer.K(imageHandler)
        }
        val onImage = imageHandler as (String) -> Unit
        val noticeChanged = composer.T(noticeState)
        var noticeHandler = composer.f()
        if (noticeChanged || noticeHandler == pq1.a_4.a()) {
            noticeHandler = { notice: String -> showNotice(noticeState, notice) }
            composer.K(noticeHandler)
        }
        // The content receives the wrapped handlers rather than the raw callbacks. The last
        // argument shifts dirty: for dirty = 0x20, (0x20 shl 15) and 0x380000 = 0x100000.
        ArticleDetailContent(title, loading, url, isRefreshing, viewModel, onBack, repository, onRetry, onMenu, onPostSelected,
            onCommentSelected, onReport, onShare, onLink, onImage, noticeHandler as (String) -> Unit, padding, composer, 0,
            (dirty shl 15) and 0x380000)
        // Each overlay keeps a composer.U/composer.J pair in both branches, even when nothing is
        // drawn, so the calls stay balanced whichever branch runs.
        if (getOpenedPost(openedPostState) != null) {
            composer.U(-1634026538)
            val stateChanged = composer.T(openedPostState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == pq1.a_4.a()) {
                dismiss = { dismissOpenedPost(openedPostState) }
                composer.K(dismiss)
            }
            // The sheet lambda receives a close callback from BottomSheet and renders
            // OpenedPostSheetContent with the screen url and the same openedPostState.
            ArticleSheets.BottomSheet(null, dismiss as () -> Unit,
                cm1.d(-1405526151, true,
                    { close: () -> Unit, sheetComposer: pq1, sheetChanged: Int ->
                        OpenedPostSheetContent(url, openedPostState, close, sheetComposer, sheetChanged)
                    }, composer, 54), composer, 384, 1)
            composer.J()
        } else {
            composer.U(-1633426874)
            composer.J()
        }
        if (getPreviewTarget(previewState) != null) {
            composer.U(-1633374019)
            val stateChanged = composer.T(previewState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == pq1.a_4.a()) {
                dismiss = { dismissPreviewDialog(previewState) }
                composer.K(dismiss)
            }
            // This is the only dialog here given an eq2 object as its second argument; the report,
            // info and notice dialogs pass null.
            ii.a(dismiss as () -> Unit, eq2(false, false, false, 5, null),
                cm1.d(-1515033595, true,
                    { dialogComposer: pq1, dialogChanged: Int ->
                        renderPreviewDialog(previewState, dialogComposer, dialogChanged)
                    }, composer, 54), composer, 432, 0)
            composer.J()
        } else {
            composer.U(-1632965594)
            composer.J()
        }
        // reportTarget is read once and captured by the dialog lambda, so ReportDialogContent gets
        // this value along with reportState and viewModel.
        val reportTarget = getReportTarget(reportState)
        if (reportTarget == null) {
            composer.U(-1632920304)
            composer.J()
        } else {
            composer.U(-1632920303)
            val stateChanged = composer.T(reportState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == pq1.a_4.a()) {
                dismiss = { dismissReportTarget(reportState) }
                composer.K(dismiss)
            }
            ii.a(dismiss as () -> Unit, null,
                cm1.d(-994500071, true,
                    { dialogComposer: pq1, dialogChanged: Int ->
                        ReportDialogContent(url, reportTarget, reportState, viewModel, dialogComposer, dialogChanged)
                    }, composer, 54), composer, 384, 2)
            composer.J()
        }
        // Unlike the other overlays, the action sheet is gated by a Boolean holder rather than a
        // nullable value.
        if (isActionSheetVisible(actionSheetState)) {
            composer.U(-1632244162)
            val stateChanged = composer.T(actionSheetState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == pq1.a_4.a()) {
                dismiss = { hideActionSheet(actionSheetState) }
                composer.K(dismiss)
            }
            ArticleSheets.BottomSheet(null, dismiss as () -> Unit,
                cm1.d(864715697, true,
                    { close: () -> Unit, sheetComposer: pq1, sheetChanged: Int ->
                        ActionSheetContent(actionSheetItemsState, actionSheetState, resultState, onNavigate, url, openedPostState,
                            onCompose, index, actionSheetExtraState, onAction, close, sheetComposer, sheetChanged)
                    }, composer, 54), composer, 384, 1)
            composer.J()
        } else {
            composer.U(-1629069018)
            composer.J()
        }
        val selectedPost = getSelectedPost(selectedPostState)
        if (selectedPost == null) {
            composer.U(-1628983769)
            composer.J()
        } else {
            composer.U(-1628983768)
            // listState is created once from cc1.p() with no key check, so it is kept for as long
            // as this branch stays composed, even when selectedPost changes.
            var cachedList = composer.f()
            val empty = pq1.a_4
            if (cachedList == empty.a()) {
                cachedList = pq8.i(cc1.p(), null, 2, null)
                composer.K(cachedList)
            }
            val listState = cachedList as a96<Any?>
            // The effect is rebuilt when scope, viewModel, the selected post or its holder
            // changes. e43.e also takes selectedPost as its first argument.
            val effectChanged = composer.k(scope) or composer.k(viewModel) or composer.k(selectedPost) or composer.T(selectedPostState)
            var effect = composer.f()
            if (effectChanged || effect == empty.a()) {
                // SelectedPostEffect receives listState and selectedPostState, the same two
                // holders the sheet below reads.
                val postEffect = SelectedPostEffect(scope, viewModel, selectedPost, listState, selectedPostState, null)
                composer.K(postEffect)
                effect = postEffect
            }
            e43.e(selectedPost, effect as (Any?, Any?) -> Any?, composer, 0)
            val stateChanged = composer.T(selectedPostState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == empty.a()) {
                dismiss = { dismissSelectedPost(selectedPostState) }
                composer.K(dismiss)
            }
            ArticleSheets.BottomSheet(null, dismiss as () -> Unit,
                cm1.d(23168093, true,
                    { close: () -> Unit, sheetComposer: pq1, sheetChanged: Int ->
                        SelectedPostSheetContent(listState, selectedPostState, onNavigate, url, selectedPost, openedPostState,
                            onCompose, index, close, sheetComposer, sheetChanged)
                    }, composer, 54), composer, 384, 1)
            composer.J()
        }
        // CommentSheetContent gets scope, viewModel and reportState, the same trio the report
        // handler uses, plus the navigation and compose callbacks.
        val selectedComment = getSelectedComment(selectedCommentState)
        if (selectedComment == null) {
            composer.U(-1626907296)
            composer.J()
        } else {
            composer.U(-1626907295)
            val stateChanged = composer.T(selectedCommentState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == pq1.a_4.a()) {
                dismiss = { dismissSelectedComment(selectedCommentState) }
                composer.K(dismiss)
            }
            ArticleSheets.BottomSheet(null, dismiss as () -> Unit,
                cm1.d(1402508480, true,
                    { close: () -> Unit, sheetComposer: pq1, sheetChanged: Int ->
                        CommentSheetContent(selectedComment, scope, viewModel, selectedCommentState, onNavigate, url,
                            openedPostState, onCompose, index, reportState, onCommentAction, close, sheetComposer, sheetChanged)
                    }, composer, 54), composer, 384, 1)
            composer.J()
        }
        if (isInfoDialogVisible(infoDialogState)) {
            composer.U(-1622348280)
            val stateChanged = composer.T(infoDialogState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == pq1.a_4.a()) {
                dismiss = { hideInfoDialog(infoDialogState) }
                composer.K(dismiss)
            }
            ii.a(dismiss as () -> Unit, null,
                cm1.d(-1350226425, true,
                    { dialogComposer: pq1, dialogChanged: Int ->
                        InfoDialogContent(infoDialogState, dialogComposer, dialogChanged)
                    }, composer, 54), composer, 384, 2)
            composer.J()
        } else {
            composer.U(-1621273882)
            composer.J()
        }
        // The notice text is captured when read and passed to NoticeDialogContent together with
        // its holder for dismissal.
        val notice = getNotice(noticeState)
        if (notice == null) {
            composer.U(-1621190121)
            composer.J()
        } else {
            composer.U(-1621190120)
            val stateChanged = composer.T(noticeState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == pq1.a_4.a()) {
                dismiss = { dismissNotice(noticeState) }
                composer.K(dismiss)
            }
            ii.a(dismiss as () -> Unit, null,
                cm1.d(585910048, true,
                    { dialogComposer: pq1, dialogChanged: Int ->
                        NoticeDialogContent(notice, noticeState, dialogComposer, dialogChanged)
                    }, composer, 54), composer, 384, 2)
            composer.J()
        }
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return Unit
}

/**
 * Delegates straight to playVideo; the result is Unit.
 */
fun onVideoClick(video: LocalFile.Video): Unit {
    return playVideo(video)
}

/**
 * Returns whatever the holder has now, and null when no download state is set.
 */
fun getDownloadState(downloadState: a96<DownloadState?>): DownloadState? {
    return downloadState.value
}

/**
 * Clears the preview holder through setPreviewTarget; closePreview below has the same effect.
 */
fun dismissPreviewDialog(previewState: a96<String?>): Unit {
    setPreviewTarget(previewState, null)
    return Unit
}

fun getPickerLauncher(launcherState: a96<MediaPicker.Launcher?>): MediaPicker.Launcher? {
    return launcherState.value
}

/**
 * offset is ignored. onTap runs only when the long-tap mode is off, which pairs with
 * onLongPressIfLongTap so that, for a given mode, only one of the two gestures fires onTap.
 */
fun onTapIfNotLongTap(isLongTap: Boolean, onTap: () -> Unit, offset: ih6): Unit {
    if (!isLongTap) {
        onTap.invoke()
    }
    return Unit
}

// Restarts ArticleDetailPane with the same arguments when its scope is invalidated.
fun restartArticleDetailPane(
    index: Int, url: String, viewModel: ArticleViewModel, result: Result2, repository: ArticleRepository2, onBack: () -> Unit,
    onMenu: (Any?) -> Unit, isRefreshing: Boolean, onRetry: () -> Unit, onCommentClick: (Any?) -> Unit, onAuthorClick: (Any?) -> Unit,
    onLoadMore: () -> Unit, onScrollTop: () -> Unit, onLinkClick: (Any?) -> Unit, onImageClick: (Any?) -> Unit, changed: Int,
    changed1: Int, composer: pq1, force: Int
): Unit {
    // changed is ORed with 1 before ki7.a (for example 0x10 becomes 0x11), while changed1 is
    // passed through ki7.a as it is.
    ArticleDetailPane(index, url, viewModel, result, repository, onBack, onMenu, isRefreshing, onRetry, onCommentClick, onAuthorClick,
        onLoadMore, onScrollTop, onLinkClick, onImageClick, composer, ki7.a(changed or 1), ki7.a(changed1))
    return Unit
}

fun setDownloadState(downloadState: a96<DownloadState?>, state: DownloadState?): Unit {
    downloadState.value = state
    return Unit
}

/**
 * Draws nothing when the preview holder is null. Otherwise it shows PreviewContent with a dismiss
 * lambda that calls closePreview, and that lambda is rebuilt only when the holder check reports a
 * change.
 */
fun PreviewDialogContent(previewState: a96<String?>, composer: pq1, changed: Int): Unit {
    if (composer.D((changed and 3) != 2, changed and 1)) {
        if (uq1.j()) {
            uq1.m(-1515033595, changed, -1,
                "com.torvolio.slrclub.feature.posts.ArticleDetailScreen.<anonymous>.<anonymous> (ArticleDetailScreen.kt:333)")
        }
        val target = getPreviewTarget(previewState)
        if (target == null) {
            composer.U(1445526560)
            composer.J()
        } else {
            composer.U(1445526561)
            val stateChanged = composer.T(previewState)
            var dismiss = composer.f()
            if (stateChanged || dismiss == pq1.a_4.a()) {
                dismiss = { closePreview(previewState) }
                composer.K(dismiss)
            }
            PreviewScreens.PreviewContent(target, dismiss as () -> Unit, composer, 0)
            composer.J()
        }
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return Unit
}

/**
 * Does nothing when no launcher is stored; launchPickerFromMenu below follows the same logic.
 */
fun launchPicker(launcherState: a96<MediaPicker.Launcher?>): Unit {
    val launcher = getPickerLauncher(launcherState)
    if (launcher != null) {
        launcher.start()
    }
    return Unit
}

/**
 * The counterpart of onTapIfNotLongTap: onTap runs on a long press only when the long-tap mode is
 * on.
 */
fun onLongPressIfLongTap(isLongTap: Boolean, onTap: () -> Unit, offset: ih6): Unit {
    if (isLongTap) {
        onTap.invoke()
    }
    return Unit
}

fun renderArticleActionButton(state: a96<Any?>, onClick: (Any?) -> Unit, text: String, onAction: () -> Unit, composer: pq1, changed: Int): Unit {
    return ArticleActionButton(state, onClick, text, onAction, composer, changed)
}

// Asks for confirmation only when files or images are attached.
fun confirmIfAttachments(filesState: a96<List<Any?>>, imagesState: a96<List<Any?>>, confirmState: a96<Boolean>): Unit {
    // With both lists empty nothing happens. If either list has an entry, the confirm flag is set
    // to true; this method never sets it to false.
    if (!getAttachedFiles(filesState).isEmpty() || !getAttachedImages(imagesState).isEmpty()) {
        setConfirmVisible(confirmState, true)
    }
    return Unit
}

fun closePreview(previewState: a96<String?>): Unit {
    setPreviewTarget(previewState, null)
    return Unit
}

fun invokeWithText(onText: (String) -> Unit, text: String): Unit {
    onText.invoke(text)
    return Unit
}

/**
 * Same rule as onTapIfNotLongTap, kept as a separate function for the snap-back mode.
 */
fun onTapIfNotLongTapSnapBack(isLongTap: Boolean, onTap: () -> Unit, offset: ih6): Unit {
    if (!isLongTap) {
        onTap.invoke()
    }
    return Unit
}

// Restarts ImageAttachmentItem with the same arguments when its scope is invalidated.
fun restartImageAttachmentItem(
    modifier: f36, postId: String, position: Int, title: String, caption: String, image: LocalFile.Image,
    onClick: (Any?, Any?) -> Unit, changed: Int, defaults: Int, composer: pq1, force: Int
): Unit {
    // changed is ORed with 1 before ki7.a, and defaults is passed unchanged.
    ImageAttachmentItem(modifier, postId, position, title, caption, image, onClick, composer, ki7.a(changed or 1), defaults)
    return Unit
}

/**
 * Setting a non-null target is what makes ArticleDetailScreenBody show the preview dialog on the
 * next pass.
 */
fun onPreviewTargetChosen(previewState: a96<String?>, target: String): Unit {
    setPreviewTarget(previewState, target)
    return Unit
}

/**
 * Reads the current Result2 held by the iv8 holder.
 */
fun readResult(resultState: iv8<Result2>): Result2 {
    return resultState.value
}

fun launchPickerFromMenu(launcherState: a96<MediaPicker.Launcher?>): Unit {
    val launcher = getPickerLauncher(launcherState)
    if (launcher != null) {
        launcher.start()
    }
    return Unit
}

/**
 * Snap-back counterpart of onLongPressIfLongTap: onTap runs only in the long-tap mode.
 */
fun onLongPressIfLongTapSnapBack(isLongTap: Boolean, onTap: () -> Unit, offset: ih6): Unit {
    if (isLongTap) {
        onTap.invoke()
    }
    return Unit
}

fun onStatisticsEntry(viewModel: ArticleViewModel, enabled: Boolean, entry: Statistics.Entry): Unit {
    return applyStatisticsEntry(viewModel, enabled, entry)
}

// Header row of a comment: avatar, author name, optional meta texts and a trailing more button.
fun CommentHeaderContent(
    modifier: f36, onMore: (CommentItem.NormalItem) -> Unit, item: CommentItem.NormalItem,
    onAvatarClick: (CommentItem.NormalItem) -> Unit, meta: CommentMeta?, columnScope: sb5, composer: pq1, changed: Int
): Unit {
    // The body runs based on composer.D; the other path calls composer.B() at the end. For
    // example, changed = 0x10 gives (changed and 0x11) = 16, so the first argument to composer.D
    // is false.
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
        if (uq1.j()) {
            uq1.m(-1095026055, changed, -1,
                "com.torvolio.slrclub.feature.posts.commentHeader.<anonymous> (ArticleDetailScreen.kt:1959)")
        }
        val alignment = cc.a_4
        // The box node is set up in a fixed sequence: policy, locals, key hash, the node.a() step,
        // then the modifier. The row below repeats the same sequence for its own node.
        val boxPolicy = vv0.h(alignment.o(), false)
        val boxKeyHash = kp1.b(composer, 0).hashCode()
        val boxLocals = composer.G()
        val boxModifier = oq1.e(composer, modifier)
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
        r1a.e(boxUpdater, boxModifier, node.e())
        val boxScope = dw0.a
        val modifierCompanion = f36.a_4
        // The end padding of kw2.n(48.0f) applies to the row, while the more button is later added
        // to the box, not the row.
        val rowModifier = jn6.q(jn6.q(fj8.e(modifierCompanion, 0.0f, 1, null), 0.0f, kw2.n(10.0f), 0.0f, kw2.n(6.0f), 5, null),
            kw2.n(10.0f), 0.0f, kw2.n(48.0f), 0.0f, 10, null)
        val rowPolicy = ys7.b(dz.a.o(kw2.n(8.0f)), alignment.i(), composer, 54)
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
        val rowScope = ct7.a
        val clipped = v91.a(modifierCompanion, ps7.c(kw2.n(6.0f)))
        // The avatar handler captures onAvatarClick and item, so it is rebuilt when either
        // changes.
        val avatarChanged = composer.T(onAvatarClick) or composer.k(item)
        var avatarHandler = composer.f()
        if (avatarChanged || avatarHandler == pq1.a_4.a()) {
            avatarHandler = { onCommentAvatarClick(onAvatarClick, item) }
            composer.K(avatarHandler)
        }
        val avatarModifier = jn6.n(v81.n(clipped, false, null, null, null, avatarHandler as () -> Unit, 15, null),
            kw2.n(6.0f), kw2.n(2.0f))
        CommentComponents.CommentAuthorAvatar(item.author, false, avatarModifier, composer, 0, 2)
        CommentComponents.CommentAuthorName(null, item.author, composer, 0, 1)
        ks8.a(bt7.b(rowScope, modifierCompanion, 1.0f, false, 2, null), composer, 0)
        // The meta block is skipped when meta is null or both its texts are null. With only
        // primaryText set, just the primary meta is drawn.
        if ((if (meta != null) meta.primaryText else null) == null && (if (meta != null) meta.secondaryText else null) == null) {
            composer.U(-1603176097)
            composer.J()
        } else {
            composer.U(-1603543199)
            // meta cannot be null here: a null meta makes both tests above null and takes the
            // first branch.
            val primaryText = meta!!.primaryText
            if (primaryText == null) {
                composer.U(-1603507240)
                composer.J()
            } else {
                composer.U(-1603507239)
                CommentComponents.CommentPrimaryMeta(primaryText, false, null, composer, 0, 6)
                composer.J()
            }
            val secondaryText = meta.secondaryText
            if (secondaryText == null) {
                composer.U(-1603328494)
                composer.J()
            } else {
                composer.U(-1603328493)
                CommentComponents.CommentSecondaryMeta(secondaryText, false, null, composer, 0, 6)
                composer.J()
            }
            composer.J()
        }
        // This closes the row, so the more button below is composed with boxScope inside the outer
        // box.
        composer.R()
        // The more handler captures onMore and item, so it is rebuilt when either changes.
        val moreChanged = composer.T(onMore) or composer.k(item)
        var moreHandler = composer.f()
        if (moreChanged || moreHandler == pq1.a_4.a()) {
            moreHandler = { onCommentMoreClick(onMore, item) }
            composer.K(moreHandler)
        }
        HorizontalMoreButton(boxScope, moreHandler as () -> Unit, composer, 6)
        // Closes the outer box opened at the start of the body.
        composer.R()
        if (uq1.j()) {
            uq1.l()
        }
    } else {
        composer.B()
    }
    return Unit
}
