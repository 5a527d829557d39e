/*
 * Gives site loaders one base for HTTP work: GET requests that follow a single 3xx Location or a
 * script-only location.href page, POSTs of text, JSON, XML, url-encoded forms or multipart
 * uploads, and selector lookups over parsed HTML. Every request builds its headers through
 * setDefaultHeaders, so the construction-time defaults, the referer and the caller's extra headers
 * are applied in the same order each time. Every response becomes a NetworkResponse through
 * toNetworkResponse, which decodes the body with the Content-Type charset or a fallback. Selector
 * queries are names, resolved through domainSelectors before use.
 */
package com.torvolio.slrclub.core.network.loader

import com.fleeksoft.ksoup.Ksoup
import com.fleeksoft.ksoup.nodes.Document
import com.fleeksoft.ksoup.nodes.Element
import com.fleeksoft.ksoup.select.Elements
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.discardRemaining
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserException
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.parameters
import io.ktor.http.takeFrom
import kotlinx.io.Source
import java.io.IOException
import unnamed.DefaultDataSource
import unnamed.FileSource
import unnamed.Logger
import unnamed.NetworkResponse
import unnamed.ParserConfigContainer
import unnamed.findGroupOrDefault
import unnamed.readText

abstract class HttpLoader(
    private val client: HttpClient,
    private val domainSelectors: ParserConfigContainer,
    configure: RequestDefaults.() -> Unit = {},
) : DefaultDataSource() {
    // Values that setDefaultHeaders and the decoders fall back on; charset is the decoding used
    // when the caller passes none and the response names none.
    class RequestDefaults {
        var userAgent: String =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/151.0.0.0 Safari/537.36"
        /**
         * identity asks the server for an uncompressed body.
         */
        var encoding: String = "identity"
        val charset: String = "utf-8"
        /**
         * Each pair is appended to every request; an empty value removes that header instead.
         */
        var headers: Map<String, String> = mapOf(
            "X-Requested-With" to "XMLHttpRequest",
        )
    }

    // configure runs once, on a fresh RequestDefaults, while the loader is built; for example {
    // encoding = "gzip" } changes Accept-Encoding for every request this instance sends.
    private val defaults = RequestDefaults().apply(configure)

    private companion object {
        // Group 1 is the quoted target, in single or double quotes: <script>location.href =
        // '/board/1';</script> gives /board/1.
        val LOCATION_REDIRECT_REGEX = Regex("location\\.href\\s*=\\s*['\"]([^'\"]+)['\"]")
        // Group 1 runs up to the next whitespace: "text/html; charset=euc-kr" yields euc-kr.
        val CHARSET_REGEX = Regex("charset=(\\S+)")
    }

    protected suspend fun getRequest(
        url: String,
        referer: String? = null,
        charset: String? = null,
        extraHeaders: Map<String, String>? = null,
    ): NetworkResponse {
        // The referer is sent without its query string.
        val queryIndex = referer?.indexOf("?")
        val cleanReferer = if (queryIndex != null && queryIndex > 0) {
            referer?.substring(0, queryIndex)
        } else {
            referer
        }

        val response = client.get(urlString = url) {
            headers {
                setDefaultHeaders(referer = cleanReferer, extraHeaders = extraHeaders)
            }
        }

        // Any status from 301 to 399 counts as a redirect and is followed once; the second
        // response is returned as it is, even if it redirects again. When the Location header is
        // missing, the code falls through to the handling below.
        if (response.status.value in 301..399) {
            val redirectUrl = response.headers["Location"]
            // The first body is read off and discarded, since only its headers are used.
            response.discardRemaining()
            Logger.info { "(getRequest) Redirect to '$redirectUrl'" }

            if (redirectUrl != null) {
                // For this one host an http Location is upgraded to https; any other target is
                // used unchanged.
                val targetUrl = if (redirectUrl.startsWith("http://") && redirectUrl.contains("clien.net")) {
                    redirectUrl.replace("http://", "https://")
                } else {
                    redirectUrl
                }

                return client.get(urlString = URLBuilder(response.request.url).apply { parameters.clear() }.takeFrom(targetUrl).buildString()) {
                    headers {
                        setDefaultHeaders(
                            referer = response.request.url.toString(),
                            extraHeaders = extraHeaders,
                        )
                    }
                }.toNetworkResponse(charset ?: defaults.charset)
            }
        }

        val result = response.toNetworkResponse(charset ?: defaults.charset)

        // Pages that only redirect through a script are followed once more.
        var location = ""
        // Only a body that begins with exactly this text is checked; leading whitespace or any
        // other script returns the page as fetched.
        if (!result.body.startsWith("<script>location.href")) {
            return result
        }

        LOCATION_REDIRECT_REGEX.find(result.body)?.groups?.get(1)?.value?.let {
            location = it
        }

        // When no quoted target is found, the script page itself is returned.
        if (location.isEmpty()) {
            return result
        }

        // Resolved the same way as a 3xx Location, but the referer stays the caller's cleaned one.
        return client.get(urlString = URLBuilder(response.request.url).apply { parameters.clear() }.takeFrom(location).buildString()) {
            headers {
                setDefaultHeaders(referer = cleanReferer, extraHeaders = extraHeaders)
            }
        }.toNetworkResponse(charset ?: defaults.charset)
    }

    // Short names the loaders use for getRequest and formRequest.
    protected suspend fun get(
        url: String,
        referer: String? = null,
        charset: String? = null,
        extraHeaders: Map<String, String>? = null,
    ): NetworkResponse = getRequest(url, referer, charset, extraHeaders)

    protected suspend fun fetchPage(
        url: String,
        referer: String? = null,
        charset: String? = null,
        extraHeaders: Map<String, String>? = null,
    ): NetworkResponse = getRequest(url, referer, charset, extraHeaders)

    // A page to read: an error status (4xx, 5xx) fails the request instead of being parsed as the page.
    protected suspend fun requestPageBody(url: String, referer: String? = null): NetworkResponse =
        getRequest(url, referer).also { if (it.code >= 400) throw IOException("HTTP ${it.code}: ${it.url}") }

    protected suspend fun post(
        url: String,
        form: Map<String, String>,
        origin: String,
        charset: String? = null,
        extraHeaders: Map<String, String> = emptyMap(),
    ): NetworkResponse = formRequest(url, form, origin, charset, extraHeaders)

    // Empty or unparsable strings give null instead of throwing.
    protected fun parseUrl(url: String): Url? = try {
        if (url.isEmpty()) null else Url(url)
    } catch (_: URLParserException) {
        null
    }

    protected suspend fun getAndParse(
        url: String,
        referer: String? = null,
    ): Pair<Document, String> {
        val response = getRequest(
            url = url,
            referer = referer,
        )
        // The final URL, after any followed redirect, is the base for relative links and is
        // returned alongside the document.
        return Ksoup.parse(response.body, response.url) to response.url
    }

    // Maps a query name to the selector stored for the current domain version, using the value of
    // maxCount as the id. A negative id fails with IllegalStateException and an unknown name with
    // IllegalArgumentException.
    protected fun resolveSelector(query: String): String {
        val domainId = maxCount
        if (domainId < 0) {
            error("domainId not found")
        }

        return domainSelectors.versionView(domainId).lookup(query)
            ?: throw IllegalArgumentException("query not found: $query")
    }

    // Every match of the resolved selector, in document order; empty when nothing matches.
    protected fun selectNode(root: Element, query: String): Elements = root.select(resolveSelector(query))

    protected fun selectFirstNode(root: Element, query: String): Element? =
        selectNode(root, query).firstOrNull()

    protected fun findFirstNonEmptyText(root: Element, query: String): String? {
        // The resolved selector is tried one comma-separated part at a time, in order: for
        // "h1.title, .subject", an empty h1.title lets the text of .subject win. Only the first
        // match of each part is checked, and the result is null when no part yields text.
        val selectors = resolveSelector(query).split(",").map { it.trim() }

        for (selector in selectors) {
            val element = root.selectFirst(selector) ?: continue

            val text = element.text()
            if (!text.isNullOrEmpty()) {
                return element.text()
            }
        }

        return null
    }

    // Order matters: the defaults go in first, then User-Agent, Accept-Language, Accept-Encoding
    // and Referer, then extraHeaders. An empty value in either map removes any header of that name
    // added so far, so extraHeaders of X-Requested-With to "" drops the default. A non-empty value
    // for a name already present is appended as a second value, not a replacement.
    private fun HeadersBuilder.setDefaultHeaders(
        referer: String? = null,
        extraHeaders: Map<String, String>? = null,
        userAgent: String = defaults.userAgent,
        encoding: String = defaults.encoding,
    ) {
        defaults.headers.forEach { (key, value) ->
            if (value.isNotEmpty()) {
                append(key, value)
            } else {
                remove(key)
            }
        }

        append(HttpHeaders.UserAgent, userAgent)
        append(HttpHeaders.AcceptLanguage, "ko-KR,ko;q=0.9,en-US;q=0.8,en;q=0.7")
        append(HttpHeaders.AcceptEncoding, encoding)

        if (referer != null) {
            append(HttpHeaders.Referrer, referer)
        }

        if (extraHeaders != null) {
            extraHeaders.forEach { (key, value) ->
                if (value.isNotEmpty()) {
                    append(key, value)
                } else {
                    remove(key)
                }
            }
        }
    }

    protected fun replaceQueryParam(url: Url, key: String, value: String): String {
        // Existing values for key are removed first so exactly one remains: ?page=1&q=a with page
        // set to 2 ends with a single page=2 beside q=a.
        val builder = URLBuilder(url)
        builder.parameters.remove(key)
        builder.parameters.append(key, value)
        return builder.buildString()
    }

    @JvmName("replaceQueryParamOf")
    protected fun Url.replaceQueryParam(key: String, value: String): String = replaceQueryParam(this, key, value)

    // Posts payload as text/plain, with origin sent only as the Referer header. jsonRequest and
    // xmlRequest differ from this only in content type.
    protected suspend fun textRequest(
        url: String,
        payload: String?,
        origin: String,
        charset: String? = null,
        extraHeaders: Map<String, String> = emptyMap(),
    ): NetworkResponse = client.post {
        this.method = HttpMethod.Post
        url(urlString = url)
        contentType(ContentType.Text.Plain)
        setBody(payload)

        headers {
            setDefaultHeaders(
                referer = origin,
                extraHeaders = extraHeaders,
            )
        }
    }.toNetworkResponse(charset ?: defaults.charset)

    protected suspend fun jsonRequest(
        url: String,
        payload: String?,
        origin: String,
        charset: String? = null,
        extraHeaders: Map<String, String> = emptyMap(),
    ): NetworkResponse = client.post {
        this.method = HttpMethod.Post
        url(urlString = url)
        contentType(ContentType.Application.Json)
        setBody(payload)

        headers {
            setDefaultHeaders(
                referer = origin,
                extraHeaders = extraHeaders,
            )
        }
    }.toNetworkResponse(charset ?: defaults.charset)

    protected suspend fun xmlRequest(
        url: String,
        payload: String?,
        origin: String,
        charset: String? = null,
        extraHeaders: Map<String, String> = emptyMap(),
    ): NetworkResponse = client.post {
        this.method = HttpMethod.Post
        url(urlString = url)
        contentType(ContentType.Text.Xml)
        setBody(payload)

        headers {
            setDefaultHeaders(
                referer = origin,
                extraHeaders = extraHeaders,
            )
        }
    }.toNetworkResponse(charset ?: defaults.charset)

    // submitForm sends the map as a url-encoded POST body built by toFormContent, one parameter
    // per key.
    protected suspend fun formRequest(
        url: String,
        form: Map<String, String>,
        origin: String,
        charset: String? = null,
        extraHeaders: Map<String, String> = emptyMap(),
    ): NetworkResponse = client.submitForm(
        url = url,
        formParameters = toFormContent(form),
    ) {
        headers {
            setDefaultHeaders(
                referer = origin,
                extraHeaders = extraHeaders,
            )
        }
    }.toNetworkResponse(charset ?: defaults.charset)

    // Sends textParams as plain parts, then the file as one part named fileParam carrying its MIME
    // type and file name. onBytesSent receives running totals as the body is written.
    protected suspend fun sendMultipartRequest(
        url: String,
        origin: String,
        textParams: Map<String, String>,
        extraHeaders: Map<String, String>,
        fileParam: String,
        file: FileSource,
        onBytesSent: (Long, Long) -> Unit,
    ): NetworkResponse {
        val response = client.post {
            this.method = HttpMethod.Post
            url(urlString = url)

            setBody(
                MultiPartFormDataContent(
                    formData {
                        textParams.forEach { (key, value) ->
                            append(key, value)
                        }

                        append(
                            fileParam,
                            file.body(),
                            Headers.build {
                                append(HttpHeaders.ContentType, file.getMimeType())
                                append(HttpHeaders.ContentDisposition, "filename=\"${file.fileName}\"")
                            },
                        )
                    },
                ),
            )

            headers {
                setDefaultHeaders(
                    referer = origin,
                    extraHeaders = extraHeaders,
                )
            }

            // An unknown content length is reported as -1.
            onUpload { bytesSentTotal, contentLength ->
                onBytesSent(bytesSentTotal, contentLength ?: -1L)
            }
        }

        // No charset is passed here, so decoding falls back to utf-8 rather than defaults.charset.
        return response.toNetworkResponse()
    }

    private fun toFormContent(form: Map<String, String>): Parameters = parameters {
        form.forEach { (key, value) ->
            append(key, value)
        }
    }

    // Copies the entries into a LinkedHashMap so the order entries() yields is kept; each name
    // keeps all of its values.
    private fun Headers.toLinkedMap(): Map<String, List<String>> {
        val map = LinkedHashMap<String, List<String>>()
        for ((key, value) in entries()) {
            map[key] = value
        }
        return map
    }

    // The charset comes from the response Content-Type, and an empty match counts as none, so
    // defaultCharset is used. A failure in either step is rethrown as IllegalStateException
    // carrying the original message. The recorded URL is the request's own, which after a followed
    // redirect is the final one.
    private suspend fun HttpResponse.toNetworkResponse(defaultCharset: String = "utf-8"): NetworkResponse {
        val charset = try {
            contentType()?.let {
                CHARSET_REGEX.findGroupOrDefault(it.toString())
            }?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            throw IllegalStateException("response charset not found: ${e.message}")
        }

        return try {
            NetworkResponse(
                url = request.url.toString(),
                code = status.value,
                headers = headers.toLinkedMap(),
                body = body<Source>().readText(charset ?: defaultCharset),
            )
        } catch (e: Exception) {
            throw IllegalStateException("response body decode failed: ${e.message}")
        }
    }
}
