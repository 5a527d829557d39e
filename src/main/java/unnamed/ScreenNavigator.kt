package unnamed

import com.torvolio.slrclub.core.model.Screen
import com.torvolio.slrclub.core.model.ScrollPosition
import com.torvolio.slrclub.core.model.User

/**
 * Forwards every navigation and edit call unchanged to service; only text lookup goes to
 * textResolver.
 */
class ScreenNavigator(
    private val service: DeferMessageHost,
    private val textResolver: RepositoryFactory,
) {
    fun selectTab(index: Int) {
        service.selectTab(index)
    }

    fun launchBlock(block: suspend () -> Unit) {
        // The completion callback passed to service is empty, so nothing runs after the block
        // finishes.
        service.launchBlock(block) {}
    }

    fun openScreen(
        tabIndex: Int,
        screen: Screen,
    ) {
        service.openScreen(tabIndex, screen)
    }

    fun updateFlag(
        tabIndex: Int,
        key: String,
        value: Boolean,
    ) {
        service.updateFlag(tabIndex, key, value)
    }

    fun updateField(
        tabIndex: Int,
        key: String,
        value: String,
    ) {
        service.updateField(tabIndex, key, value)
    }

    fun setName(
        tabIndex: Int,
        name: String,
    ) {
        service.setName(tabIndex, name)
    }

    fun submit(param: ArticleActionParam) {
        service.submit(param)
    }

    fun runCommentAction(
        request: DeleteRequest,
        action: () -> Unit,
    ) {
        service.runCommentAction(request, action)
    }

    fun addUserEntry(
        tabIndex: Int,
        key: String,
        user: User,
        type: MenuItem2,
    ) {
        service.addUserEntry(tabIndex, key, user, type)
    }

    fun requestPage(pageId: String) {
        service.requestPage(pageId)
    }

    fun scrollTo(
        screen: Screen,
        offset: Int,
        selectedIndex: Int,
    ) {
        // Offset and selected index are packed into one ScrollPosition for the given screen.
        service.scrollTo(screen, ScrollPosition(offset, selectedIndex))
    }

    fun resolveText(key: String): String = textResolver.resolveText(key)
}
