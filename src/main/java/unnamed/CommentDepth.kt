package unnamed

import com.fleeksoft.ksoup.nodes.Element

/** Reply depth of a comment element in a page that nests replies in lists. */
object CommentDepth {
    /** 0 for a comment in the outermost list, 1 for a reply in a list inside it, and so on. */
    fun depth(element: Element): Int = (element.parents().count { it.tagName() == "ol" } - 1).coerceAtLeast(0)
}
