package unnamed

import com.torvolio.slrclub.core.model.PostElement

class ItemClickAction(
    private val onClick: (LocalFile, PostElement) -> Unit,
    private val element: PostElement,
) : () -> Unit {
    override fun invoke() {
        // No blocked check here; a non-SingleImage element throws on invoke.
        onClick((element as PostElement.SingleImage).localFile, element)
    }
}
