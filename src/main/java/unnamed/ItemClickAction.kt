package unnamed

import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement

class ItemClickAction(
    private val onClick: (LocalFile, PostElement) -> Unit,
    private val element: PostElement,
) : () -> Unit {
    override fun invoke() {
        // No blocked check here; an element without an image file throws on invoke.
        onClick(imageFileOf(element)!!, element)
    }
}
