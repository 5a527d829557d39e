/*
 * Forwards navigation and article actions from the UI to ScreenStackViewModel, and URL
 * normalization to RepositoryFactory, holding no state of its own. Each method makes one
 * delegating call, so what a tab shows or how an action runs is decided in those two classes, and
 * the method names here do not always match the service calls they make.
 */
package unnamed

import com.torvolio.slrclub.core.model.Screen
import com.torvolio.slrclub.core.model.ScrollPosition
import com.torvolio.slrclub.core.model.User

class ScreenNavigator(
    private val service: ScreenStackViewModel,
    private val textResolver: RepositoryFactory,
) {
    fun deleteArticle(index: Int) {
        service.deleteArticle(index)
    }

    fun enqueueDeferred(block: suspend () -> String) {
        // The second argument is an empty lambda, so nothing runs when showDeferMessage invokes
        // it.
        service.showDeferMessage(block) {}
    }

    fun push(
        tabIndex: Int,
        screen: Screen,
    ) {
        service.setScreen(tabIndex, screen)
    }

    fun navigate(
        tabIndex: Int,
        key: String,
        value: Boolean,
    ) {
        service.openDetail(tabIndex, key, value)
    }

    fun openBoard(
        tabIndex: Int,
        key: String,
        value: String,
    ) {
        service.openList(tabIndex, key, value)
    }

    fun replaceDetail(
        tabIndex: Int,
        name: String,
    ) {
        // Maps to popTo on the service, with name picking the screen to return to.
        service.popTo(tabIndex, name)
    }

    fun runArticleAction(param: ArticleActionParam) {
        service.viewArticle(param)
    }

    fun runCommentAction(
        request: CommentAction,
        action: () -> Unit,
    ) {
        service.submitAction(request) { action() }
    }

    fun runUserAction(
        tabIndex: Int,
        key: String,
        user: User,
        type: MenuItem2,
    ) {
        service.runAction(tabIndex, key, user, type)
    }

    fun showMessage(pageId: String) {
        service.showError(pageId)
    }

    fun updateScrollPosition(
        screen: Screen,
        offset: Int,
        selectedIndex: Int,
    ) {
        // offset and selectedIndex are stored together as one ScrollPosition for the given screen.
        service.updateScrollPosition(screen, ScrollPosition(offset, selectedIndex))
    }

    fun resolveDetailUrl(key: String): String? = textResolver.normalizeUrl(key)
}
