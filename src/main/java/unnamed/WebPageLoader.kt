/*
 * Loads a URL in an offscreen WebView on the main looper and suspends the caller until the page
 * HTML is captured, a main-frame error arrives, the timeout expires or the caller cancels. A mutex
 * serialises calls, so each load has its own WebView and local state. After onPageFinished, a
 * delayed JavaScript evaluation reads the document markup, decodes the JSON-quoted value and
 * passes it through the bridge to finishSuccess. That builds the result with the title, final URL,
 * optional cookies and elapsed time. A shared finished flag keeps success, failure and
 * cancellation from resuming twice, and each of those paths detaches the view and destroys it on
 * the main looper.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URI
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import org.json.JSONTokener

/**
 * Loads a page in an offscreen WebView and returns its rendered HTML, title and cookies.
 * Only one page is loaded at a time.
 */
class WebPageLoader(context: Context) : PageLoader2 {

    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The lock is held for the whole load, including the timeout, so a second call waits until the
     * previous load has resumed or been cancelled.
     */
    private val mutex = Mutex()

    override suspend fun load(request: LoadRequest): PageResult2 {
        mutex.withLock {
            // When timeoutMillis runs out, withTimeout cancels the suspended block, which runs the
            // cancellation handler below and throws TimeoutCancellationException to the caller.
            return withTimeout(request.timeoutMillis) {
                suspendCancellableCoroutine { continuation ->
                    val startedAt = SystemClock.elapsedRealtime()
                    // These locals are shared between main-looper callbacks and the cancellation
                    // handler, and the finished check comes before any resume so the continuation
                    // resumes only once.
                    var finished = false
                    var webView: WebView? = null
                    var lastUrl = request.url

                    fun finishSuccess(html: String) {
                        // If failure or cancellation has already cleared the view, this returns
                        // without resuming.
                        val currentView = webView ?: return
                        val title = currentView.title
                        val cookies = if (request.captureCookies) {
                            // Cookies are read for the last URL seen, so after a redirect they
                            // come from the final page rather than the requested one.
                            parseCookies(CookieManager.getInstance().getCookie(lastUrl), lastUrl)
                        } else {
                            emptyList()
                        }
                        val result = PageResult2(
                            requestedUrl = request.url,
                            finalUrl = lastUrl,
                            html = html,
                            title = title,
                            cookies = cookies,
                            loadTimeMillis = SystemClock.elapsedRealtime() - startedAt
                        )
                        if (finished) return
                        finished = true
                        val view = webView
                        webView = null
                        // Destruction is posted to the main looper because WebView methods have to
                        // run on the thread that created the view.
                        mainHandler.post { view?.destroyWebView(stopLoading = false) }
                        continuation.resume(result)
                    }

                    fun finishFailure(error: Throwable) {
                        if (finished) return
                        finished = true
                        val view = webView
                        webView = null
                        mainHandler.post { view?.destroyWebView(stopLoading = false) }
                        continuation.resumeWithException(error)
                    }

                    // On cancellation, including timeout, an in-flight load is stopped before the
                    // view is destroyed, and the continuation is not resumed because the coroutine
                    // is already cancelled.
                    continuation.invokeOnCancellation {
                        if (finished) return@invokeOnCancellation
                        finished = true
                        val view = webView
                        webView = null
                        mainHandler.post { view?.destroyWebView(stopLoading = true) }
                    }

                    // If cancellation ran before this posted block, no WebView is created at all.
                    mainHandler.post {
                        if (finished) return@post
                        val view = WebView(appContext).apply {
                            settings.javaScriptEnabled = request.enableJavaScript
                            settings.domStorageEnabled = true
                            settings.loadsImagesAutomatically = true
                            settings.javaScriptCanOpenWindowsAutomatically = false
                            request.userAgent?.let { settings.userAgentString = it }
                        }
                        webView = view
                        CookieManager.getInstance().setAcceptCookie(true)

                        // Both the JavaScript interface and the evaluateJavascript callback below
                        // call this bridge, so both routes end in finishSuccess.
                        val bridge = JsBridge(callback = { html -> finishSuccess(html) })
                        view.addJavascriptInterface(bridge, INTERFACE_NAME)
                        view.webViewClient = object : WebViewClient() {
                            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                                // Updating this on every navigation start lets redirects set
                                // finalUrl.
                                lastUrl = url ?: lastUrl
                            }

                            override fun onPageFinished(webView: WebView?, url: String?) {
                                if (finished) return
                                lastUrl = url ?: lastUrl
                                val currentView = webView ?: return
                                // Give the page time to settle before capturing its HTML.
                                mainHandler.postDelayed({
                                    if (!finished) {
                                        // evaluateJavascript returns the value JSON-encoded, with
                                        // surrounding quotes and escapes, so it is decoded before
                                        // it is handed to the bridge.
                                        currentView.evaluateJavascript(CAPTURE_HTML) { encoded ->
                                            if (!finished) bridge.onHtml(encoded.decodeJsString())
                                        }
                                    }
                                }, request.settleDelayMillis)
                            }

                            override fun onReceivedError(
                                webView: WebView?,
                                httpRequest: WebResourceRequest?,
                                error: WebResourceError?
                            ) {
                                if (finished) return
                                // Errors for subresources such as images or scripts are ignored,
                                // and only a main-frame failure ends the load.
                                if (httpRequest?.isForMainFrame == true) {
                                    val detail = error?.description?.toString() ?: "unknown error"
                                    finishFailure(LoadException("Android WebView load failed: $detail"))
                                }
                            }

                            // Returning false lets the WebView follow each navigation itself, so
                            // redirects load in this same view.
                            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
                        }

                        // A failure while starting the load resumes the caller at once instead of
                        // leaving it suspended until the timeout.
                        try {
                            view.loadUrl(request.url, request.headers)
                        } catch (error: Throwable) {
                            finishFailure(LoadException("Android WebView load failed to start: ${error.message}", error))
                        }
                    }
                }
            }
        }
    }

    /**
     * A null value or the literal text null gives an empty string. A JSON string is unquoted,
     * while any other JSON value falls back to the raw text, and a parse error is logged and does
     * the same.
     */
    private fun String?.decodeJsString(): String {
        if (this == null || this == "null") return ""
        return runCatching { JSONTokener(this).nextValue() as? String ?: this }
            .onFailure { Logger.e(it) { "(browser page loader) failed to decode javascript value" } }
            .getOrDefault(this)
    }

    /**
     * A header such as "a=1; b=x=y" yields a=1 and b=x=y, and parts with nothing before '=' are
     * dropped. Every cookie gets the URL's host, or null if the host can't be parsed, and the path
     * /.
     */
    private fun parseCookies(cookieHeader: String?, url: String): List<Cookie2> {
        if (cookieHeader.isNullOrBlank()) return emptyList()
        val host = runCatching { URI(url).host }.getOrNull()
        return cookieHeader.split(';').mapNotNull { part ->
            val trimmed = part.trim()
            val separator = trimmed.indexOf('=')
            if (separator <= 0) return@mapNotNull null
            Cookie2(
                name = trimmed.substring(0, separator),
                value = trimmed.substring(separator + 1),
                domain = host,
                path = "/"
            )
        }
    }

    /**
     * The client hook and the JavaScript interface are removed first, and destroy is then delayed
     * by 200 ms with any error swallowed.
     */
    private fun WebView.destroyWebView(stopLoading: Boolean) {
        if (stopLoading) runCatching { this.stopLoading() }
        webChromeClient = null
        removeJavascriptInterface(INTERFACE_NAME)
        mainHandler.postDelayed({ runCatching { destroy() } }, 200L)
    }

    /**
     * A null argument from either caller becomes an empty string.
     */
    class JsBridge(private val callback: (String) -> Unit) {
        @JavascriptInterface
        fun onHtml(html: String?) {
            callback.invoke(html.orEmpty())
        }
    }


    private companion object {

        const val INTERFACE_NAME = "slrclubBrowserPageLoader"

        /**
         * The script returns the full document markup, or an empty string when outerHTML is empty.
         */
        const val CAPTURE_HTML = "(function(){return document.documentElement.outerHTML || '';})()"
    }
}
