/*
 * Reads config text from the app's bundled assets on the IO dispatcher, closing each asset stream
 * once it has been read.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AssetConfigLoader(
    private val context: Context
) : ConfigSource {
    override suspend fun loadParserConfig(): String = withContext(Dispatchers.IO) {
        // A missing or unreadable parser file yields "{}", while nav config errors still reach the
        // caller.
        runCatching {
            readAsset("parser.json")
        }.getOrDefault("{}")
    }

    override suspend fun loadNavConfig(): String = withContext(Dispatchers.IO) {
        readAsset("nav.json")
    }

    private fun readAsset(name: String): String {
        return context.assets.open(name).use(FileUtils::readText)
    }

    companion object
}
