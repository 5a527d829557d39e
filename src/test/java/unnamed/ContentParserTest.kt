/*
 * Feeds small HTML bodies to ContentParser.parseContent and checks the ContentEntry list it
 * returns. Custom elements, images, embeds and links become their own entries in document order.
 * The prose around them stays in Text entries, whose HTML keeps inline tags and gains anchors for
 * bare URLs.
 */
package unnamed

import com.torvolio.slrclub.core.model.ContentEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentParserTest {
    private val base = "https://site.example/board/1"

    @Test
    fun bodyBecomesTextTableImageYoutubeAndLinkEntries() = runBlocking {
        val html = "<p>Hello <b>world</b></p>" +
            "<my-table title='Seller' column-size='2'><item>Phone</item><item>010</item></my-table>" +
            "<p><img src='/img/cat.jpg'></p>" +
            "<iframe src='https://www.youtube.com/embed/abc123?start=90'></iframe>" +
            "<p><my-link name='Source' url='https://news.example/a' /></p>"

        val entries = ContentParser.parseContent(html, base)

        // In document order; text runs (the paragraph, its line breaks) sit between them.
        assertEquals(listOf("Table", "MediaFile", "Youtube", "Link"), entries.filter { it !is ContentEntry.Text }.map { it::class.simpleName })
        assertTrue((entries[0] as ContentEntry.Text).text.startsWith("Hello <b>world</b>"))
        // The item texts become the cells, column-size '2' becomes the Int 2, and the title
        // attribute fills the last field.
        assertEquals(ContentEntry.Table(listOf("Phone", "010"), 2, "Seller"), entries.first { it is ContentEntry.Table })
        assertEquals(ContentEntry.MediaFile("https://site.example/img/cat.jpg", base), entries.first { it is ContentEntry.MediaFile })
        // Only the id after '/embed/' is kept, and the start query value 90 is read as a number.
        assertEquals(ContentEntry.Youtube("abc123", 90), entries.first { it is ContentEntry.Youtube })
        assertEquals(ContentEntry.Link("https://news.example/a", "Source", null), entries.first { it is ContentEntry.Link })
    }

    @Test
    fun plainUrlsInTextBecomeLinksAndTweetsGetAnEmbed() = runBlocking {
        val entries = ContentParser.parseContent("<p>see https://x.com/someone/status/123 now</p>", base)

        val text = (entries[0] as ContentEntry.Text).text
        assertTrue(text, text.contains("<a href=\"https://x.com/someone/status/123\">https://x.com/someone/status/123</a>"))
        // Besides the anchor inside the text, the status URL yields a second entry right after
        // that text.
        assertEquals(ContentEntry.TwitterOEmbed("https://x.com/someone/status/123"), entries[1])
    }

    @Test
    fun escapedTagsStayTextAndAUrlRightAfterABreakIsLinked() = runBlocking {
        val text = (ContentParser.parseContent("<p>use &lt;b&gt; tags<br>https://a.example/x</p>", base)[0] as ContentEntry.Text).text

        assertTrue(text, text.startsWith("use &lt;b&gt; tags"))
        assertTrue(text, text.contains("<a href=\"https://a.example/x\">"))
    }
}
