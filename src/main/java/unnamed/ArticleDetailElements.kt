package unnamed

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.PostElement

// The article body's pieces the detail screen files call by these names (the Java forms in
// TextsKt.java and ArticleComposablesKt.java can't be built: see the README).

/** An HTML paragraph of an article or comment; a tapped link goes to onLinkClick. */
@Composable
fun PostText(modifier: Modifier, html: String, onLinkClick: (String) -> Unit) {
    val linkColor = AppTheme.colors.primary
    val text = remember(html, linkColor, onLinkClick) {
        AnnotatedString.fromHtml(
            html,
            TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)),
        ) { link -> (link as? LinkAnnotation.Url)?.let { onLinkClick(it.url) } }
    }
    SlrComponents.slrText(text, modifier.testTag("entry_paragraph"), color = AppTheme.colors.text)
}

/** A table of the body (ContentEntry.Table): cells in rows of columnSize, under its title. */
@Composable
fun TableElement(modifier: Modifier, table: PostElement.Table, onLinkClick: (String) -> Unit) {
    val cells = table.items.map { it as String }
    Column(modifier.fillMaxWidth()) {
        table.title?.let { SlrComponents.text(it, Modifier.padding(bottom = 4.dp), style = AppTheme.typography.titleMedium) }
        Column(Modifier.border(1.dp, AppTheme.colors.divider.copy(alpha = 0.3f), AppTheme.shapes.small)) {
            cells.chunked(table.columnSize.coerceAtLeast(1)).forEach { row ->
                Row(Modifier.fillMaxWidth()) {
                    row.forEach { PostText(Modifier.weight(1f).padding(6.dp), it, onLinkClick) }
                }
            }
        }
    }
}

/**
 * A cached video of the body. Video playback (Media3) is not on this build's class path, so the
 * tile hands the file to another app; its menu and mute buttons still work.
 */
@Composable
fun VideoElement(
    element: PostElement.Video,
    onVideoPlay: (PostElement.Video) -> Unit,
    onVideoAction: (String) -> Unit,
    autoPlay: Boolean,
    mute: Boolean,
    modifier: Modifier,
) {
    val platform = LocalPlatformActions.current
    val file = element.localFile
    DetailVideo(modifier, file.width, file.height) {
        Box(Modifier.background(Color.Black).clickable { platform.openFile(file) }) {
            Icon(Icons.Filled.PlayArrow, "Play", Modifier.size(48.dp).align(Alignment.Center), tint = Color.White)
            MediaMenuButton(Modifier.align(Alignment.TopEnd).padding(8.dp)) { onVideoAction(file.url) }
            if (file.hasAudio) MuteButton(Modifier.align(Alignment.BottomEnd).padding(8.dp), element.isMute) { onVideoPlay(element) }
        }
    }
}

/** A tweet embed (oEmbed HTML) in a web view. */
@Composable
fun EmbedElement(modifier: Modifier, html: String) {
    AndroidView(
        factory = { context -> WebView(context).apply { settings.javaScriptEnabled = true } },
        modifier = modifier.aspectRatio(1f),
        update = { it.loadDataWithBaseURL("https://twitter.com", html, "text/html", "utf-8", null) },
    )
}

/** The author's name (with the nickname image when the site has one); the modifier takes the clicks. */
@Composable
fun author(author: Author, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        author.imageUrl?.let { SlrAuthorImage(it, author.id, false, Modifier.size(20.dp)) }
        SlrComponents.text(author.name ?: author.id, color = AppTheme.colors.textPrimary, style = AppTheme.typography.bodySmall)
    }
}

/** The author's IP address as the site shows it; nothing when there is none. */
@Composable
fun authorIpAddress(author: Author, modifier: Modifier = Modifier) {
    author.ipAddress?.let {
        SlrComponents.text(it, modifier, color = AppTheme.colors.text.copy(alpha = 0.6f), style = AppTheme.typography.bodySmall)
    }
}

/** The text of an HTML fragment with its markup (bold, links) as styles. */
fun String.toAnnotatedText(): AnnotatedString = AnnotatedString.fromHtml(this)

/** The plain text of an HTML fragment. */
fun toPlainText(html: String): String = AnnotatedString.fromHtml(html).text

/** A thin line between the sections of the article page. */
@Composable
fun SectionDivider(modifier: Modifier = Modifier, color: Color = AppTheme.colors.divider.copy(alpha = 0.1f)) {
    androidx.compose.material3.HorizontalDivider(modifier, color = color)
}

/** A load error of the article: its message, retry, and opening the page in the browser. */
@Composable
fun ErrorMessage(modifier: Modifier, message: String, onRetry: () -> Unit, onOpenBrowser: () -> Unit) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        SlrComponents.text(message, Modifier.padding(bottom = 16.dp))
        SlrComponents.textActionButton("\ub2e4\uc2dc \uc2dc\ub3c4", onRetry)
        SlrComponents.textActionButton("\ube0c\ub77c\uc6b0\uc800\uc5d0\uc11c \uc5f4\uae30", onOpenBrowser, Modifier.padding(top = 8.dp))
    }
}
