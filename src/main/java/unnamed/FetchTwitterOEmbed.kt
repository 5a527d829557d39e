package unnamed

import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.TweetOEmbedResponse
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json

class FetchTwitterOEmbed @Inject constructor(
    private val json: Json,
    private val httpFetcher: HttpFetcher,
    private val oEmbedStore: CommentRepository
) {
    suspend operator fun invoke(
        request: PostElement.TwitterOEmbed,
        isDarkMode: Boolean
    ) {
        try {
            val theme = if (isDarkMode) "dark" else "light"

            // Dark mode selects the embed's dark theme; anything else gets the light theme.
            val url = "https://publish.twitter.com/oembed?url=${request.url}&theme=${theme}&dnt=true&lang=ko&maxwidth=640"

            // Nothing to store when the fetch yields no body
            val responseText = httpFetcher.fetch(url) ?: return

            json.decodeFromString<TweetOEmbedResponse>(responseText).let {
                oEmbedStore.saveTranslation(request, it.html)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Any failure in fetching, decoding or storing is logged and swallowed, so the caller
            // never sees an exception other than cancellation.
            Logger.i(error) {
                "FetchTwitter Failed."
            }
        }
    }

    companion object
}
