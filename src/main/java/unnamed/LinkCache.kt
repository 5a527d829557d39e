package unnamed

import com.torvolio.slrclub.core.model.LocalFile

/**
 * What the app asks of the platform it runs on: version and build facts, network and night mode,
 * and handing URLs, text and files to other apps. AndroidPlatform implements it; screens reach it
 * through LocalPlatformActions.
 */
interface LinkCache {
    fun versionCode(): Int

    fun isDebuggable(): Boolean

    /** True only when the active network is Wi-Fi. */
    fun isWifiConnected(): Boolean

    fun isDarkMode(): Boolean

    val type: PlatformType

    val isDesktop: Boolean
        get() = type == PlatformType.Desktop

    /** Opens the URL in whatever app handles it, usually the browser. */
    fun openUrl(url: String)

    fun shareText(title: String, text: String, wrappedCallback: ShareCallback?)

    fun shareFile(localFile: LocalFile, wrappedCallback: ShareCallback?)

    fun openFile(localFile: LocalFile)

    fun sendEmail(recipient: String, subject: String)

    fun copyToClipboard(text: String)

    fun playYoutube(videoId: String, num: Int?)
}
