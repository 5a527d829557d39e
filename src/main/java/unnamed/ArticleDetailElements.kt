package unnamed

import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.PostElement
import kotlinx.coroutines.delay
import java.io.File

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
 * A cached video of the body, played inline (ExoPlayer in a PlayerView) under the controls of
 * VideoControlsOverlay. [autoPlay] starts it at once (its controls then stay hidden until a tap);
 * it plays muted while [mute] or the element's own flag is set, and the mute toggle (button or long
 * press) goes to onVideoPlay, which flips that flag. The settings' loop option repeats it. A video
 * whose size could not be read takes a 16:9 box.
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
    val context = LocalContext.current
    val file = element.localFile
    val loop = AppTheme.settings.useVideoLoop
    val player = remember(file.savePath) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.fromFile(File(file.savePath))))
            playWhenReady = autoPlay
            prepare()
        }
    }
    var playing by remember(player) { mutableStateOf(player.playWhenReady) }
    var position by remember(player) { mutableLongStateOf(0L) }
    var duration by remember(player) { mutableLongStateOf(file.duration ?: 0L) }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                playing = player.playWhenReady
                position = player.currentPosition
                if (player.duration != C.TIME_UNSET) duration = player.duration
            }
        }
        player.addListener(listener)
        onDispose { player.release() }
    }
    SideEffect {
        player.volume = if (mute || element.isMute) 0f else 1f
        player.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }
    // The slider follows the playback while it plays.
    LaunchedEffect(player, playing) {
        while (playing) {
            position = player.currentPosition
            delay(500)
        }
    }
    val content: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Black).testTag("video_player")) {
            AndroidView(
                factory = { PlayerView(it).apply { useController = false; this.player = player } },
                modifier = Modifier.matchParentSize(),
            )
            VideoControlsOverlay(
                modifier = Modifier.matchParentSize(),
                isPlaying = playing,
                autoHide = autoPlay,
                progress = ProgressState(duration, position) { player.seekTo(it); position = it },
                showProgressSlider = file.hasAudio,
                showPlayPause = mute || element.isMute,
                showControlsInitially = true,
                onPlayPauseClick = {
                    if (player.playWhenReady) {
                        player.pause()
                    } else {
                        if (player.playbackState == Player.STATE_ENDED) player.seekTo(0)
                        player.play()
                    }
                },
                onSeek = { onVideoPlay(element) },
                onVideoMenuClick = { onVideoAction(file.url) },
                onMuteToggle = { onVideoPlay(element) },
            )
        }
    }
    if (file.width > 0 && file.height > 0) {
        DetailVideo(modifier, file.width, file.height, content = content)
    } else {
        Box(modifier.fillMaxWidth().aspectRatio(16f / 9f)) { content() }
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
