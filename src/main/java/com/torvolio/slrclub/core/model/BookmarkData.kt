/*
 * Serializable bookmark entry holding an id, domain and article identifiers, a URL, a title and a
 * checked flag.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookmarkData(
    val id: Long,
    @SerialName("domain_id")
    val domainId: Int,
    @SerialName("article_id")
    val articleId: String,
    val url: String,
    val title: String,
    val checked: Boolean,
)
