/*
 * Defines kotlinx-serializable records in which a named Header groups a list of Pages, each
 * holding a domain name, page name and URL.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

class SimpleFavorite {
    @Serializable
    data class Header(
        val name: String,
        val pages: List<Page>
    )
    @Serializable
    data class Page(
        val domainName: String,
        val pageName: String,
        val url: String
    )
}
