/*
 * Builds the lower parts of an article detail screen in Jetpack Compose, plus two small HTML text
 * helpers. LinkEntry draws a bordered row whose clickable span hands the link's URL to a callback,
 * and RecentArticles lists articles and hands back the tapped one. The LazyListScope extensions
 * each add one keyed item: a muted placeholder row, or the footer, which passes all its state and
 * callbacks on to ArticleFooter. wrapBracketLabel runs its text through escapeHtml before adding
 * the brackets.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle

@Composable
fun LinkEntry(modifier: Modifier, link: PostElement.Link, onLinkClick: (String) -> Unit) {
    // The primary colour is read once here and reused in the link style built below.
    val linkColor = MaterialTheme.colorScheme.primary
    Box(modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().border(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.15f), MaterialTheme.shapes.small).padding(16.dp, 12.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // The name is optional; when it is null the row holds only the link text.
                link.name?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                val linkStyle = TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline))
                // Keyed on link and onLinkClick, the same listener survives recomposition and is
                // rebuilt only when either of them changes, so a click always reports the current
                // link's URL.
                val listener = remember(link, onLinkClick) { LinkInteractionListener { onLinkClick(link.url) } }
                // The link shows its title, falling back to the raw URL
                Text(buildAnnotatedString {
                    // pushLink opens a clickable annotation that carries the URL, the underline
                    // style and the listener; everything appended until pop() becomes the tappable
                    // span.
                    pushLink(LinkAnnotation.Clickable(link.url, linkStyle, listener))
                    append(link.text ?: link.url)
                    // Closing the annotation here means any text appended later would not be
                    // clickable.
                    pop()
                }, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

fun LazyListScope.blockedComment(modifier: Modifier, key: String) {
    // Compose requires item keys to be unique within one lazy list, so each blocked row needs its
    // own key.
    item(key) {
        Box(modifier.padding(16.dp, 16.dp)) { Text("차단된 사용자", color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)) }
    }
}

fun LazyListScope.addContentFooter(modifier: Modifier, error: Throwable?, showNavigation: Boolean, isBookmarked: Boolean, isCommentEnabled: Boolean, data: SimpleArticle?, nextArticle: SimpleArticle?, toggleBookmark: () -> Unit, sendComment: () -> Unit, onNavigateToArticle: (String) -> Unit) {
    // The key and content type are fixed strings, so a list can hold only one footer item.
    item("content_footer", "content_footer") { ArticleFooter(modifier, error, data, nextArticle, isCommentEnabled, sendComment, isBookmarked, toggleBookmark, showNavigation, onNavigateToArticle) }
}

// The end of the page: a comment-page error with its retry, the bookmark toggle, then the
// previous and next articles of the list.
@Composable
private fun ArticleFooter(modifier: Modifier, error: Throwable?, data: SimpleArticle?, nextArticle: SimpleArticle?, isCommentEnabled: Boolean, sendComment: () -> Unit, isBookmarked: Boolean, toggleBookmark: () -> Unit, showNavigation: Boolean, onNavigateToArticle: (String) -> Unit) {
    Column(modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The message falls back to "error" when the throwable carries none.
        if (error != null) {
            Text(error.message ?: "error", color = MaterialTheme.colorScheme.error)
            // The retry button appears only when commenting is enabled, and a tap calls
            // sendComment.
            if (isCommentEnabled) SlrComponents.textActionButton("\ub2e4\uc2dc \uc2dc\ub3c4", sendComment)
        }
        // The label follows isBookmarked, and the same toggleBookmark callback handles both
        // states.
        SlrComponents.textActionButton(if (isBookmarked) "\ubd81\ub9c8\ud06c \uc0ad\uc81c" else "\ubd81\ub9c8\ud06c", toggleBookmark)
        // With navigation hidden, both article rows are left out even when they have data.
        if (showNavigation) {
            // data fills the first hint row and nextArticle the second; a null value skips only
            // its own row.
            data?.let { HintSimpleArticle("\uc774\uc804\uae00", it) { url -> onNavigateToArticle(url as String) } }
            nextArticle?.let { HintSimpleArticle("\ub2e4\uc74c\uae00", it) { url -> onNavigateToArticle(url as String) } }
        }
    }
}

@Composable
fun RecentArticles(modifier: Modifier = Modifier, title: String?, articles: List<SimpleArticle>, data: (SimpleArticle) -> Unit) {
    Column(modifier.padding(top = 32.dp)) {
        // Without a title, the bordered list starts with no header.
        title?.let { Text(it, Modifier.fillMaxWidth().padding(12.dp, 0.dp, 0.dp, 6.dp), fontStyle = FontStyle.Italic, style = MaterialTheme.typography.bodySmall) }
        Column(Modifier.border(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f), MaterialTheme.shapes.small).padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each row's click hands its own article to the data callback; an empty list leaves
            // only the empty bordered box.
            articles.forEach { article -> SimpleArticleItem(article = article, onClick = { data(article) }) }
        }
    }
}

// Escaped label in brackets, followed by two non-breaking spaces
fun wrapBracketLabel(text: String): String = "[${escapeHtml(text)}]&nbsp;&nbsp;"

// Escapes the HTML special characters of the text
fun escapeHtml(text: String): String {
    // The length is only the starting capacity. The result can grow past it: "a<b" becomes
    // "a&lt;b", 6 characters from 3.
    return buildString(text.length) {
        // Each input character is mapped exactly once, so an existing "&lt;" turns into "&amp;lt;"
        // rather than staying as it was.
        for (c in text) append(when (c) {
            '<' -> "&lt;"
            '>' -> "&gt;"
            '&' -> "&amp;"
            '"' -> "&quot;"
            '\'' -> "&#39;"
            else -> c
        })
    }
}
