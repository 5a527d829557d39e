package unnamed

/**
 * What the screens and repositories ask of the URL router (UrlRouter): what a link opens, the form
 * of a link the rules expect, whether the app can open it, and the loader of its site.
 */
interface RepositoryFactory {
    /** LIST, CONTENT, one of the app's own pages (app://…), or UNKNOWN. */
    fun resolvePageType(url: String): PageType

    /** The link rewritten to the form the rules and loaders expect (mobile and legacy links), or null if it can't be parsed. */
    fun normalizeUrl(url: String): String?

    /** True unless resolvePageType gives UNKNOWN. */
    fun isSupportedUrl(url: String): Boolean

    /** The loader of the link's site, one per site. */
    fun getLoader(url: String): DefaultDataSource
}
