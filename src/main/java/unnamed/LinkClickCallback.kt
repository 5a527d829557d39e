/*
 * Click handler that, unless blocked, forwards a WebpImage's local file and the element to
 * onClick; other element types throw on an unblocked click.
 */
package unnamed

import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement

class LinkClickCallback(
    private val blocked: Boolean,
    private val onClick: (LocalFile, PostElement) -> Unit,
    private val element: PostElement,
) : () -> Unit {
    override fun invoke() {
        if (!blocked) onClick((element as PostElement.WebpImage).localFile, element)
    }
}
