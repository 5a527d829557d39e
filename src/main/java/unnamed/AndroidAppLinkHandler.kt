package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Starts the app that handles a link; an intent: link is parsed into the intent it describes. */
class AndroidAppLinkHandler(private val context: Context) : AppLinkHandler {
    override fun open(link: String) {
        try {
            val intent = if (link.startsWith("intent:")) {
                // Like a browser, only an activity that opens links, and no chosen component.
                Intent.parseUri(link, Intent.URI_INTENT_SCHEME).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    component = null
                    selector = null
                }
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(link))
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // Nothing handles the link, or it does not parse: logged only.
            Logger.warn(e) { "(open app link) $link" }
        }
    }
}
