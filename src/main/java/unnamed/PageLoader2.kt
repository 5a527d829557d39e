package unnamed

/**
 * Loads a page the way a browser shows it (scripts run) and gives back its HTML, for sites that
 * don't answer a plain HTTP request with the page. WebPageLoader implements it with an offscreen
 * WebView.
 */
interface PageLoader2 {
    suspend fun load(request: LoadRequest): PageResult2
}
