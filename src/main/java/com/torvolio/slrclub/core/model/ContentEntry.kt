/*
 * Models content blocks as a closed set of seven data-class variants, so a when expression over
 * ContentEntry needs no else branch when it covers each one. Only Table and Articles are marked
 * for kotlinx serialization.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

sealed interface ContentEntry {
    data class TwitterOEmbed(
        val url: String,
    ) : ContentEntry

    data class Text(
        val text: String,
    ) : ContentEntry

    @Serializable
    data class Table(
        val items: List<String>,
        val columnSize: Int,
        val title: String?,
    ) : ContentEntry

    data class Youtube(
        val videoId: String,
        val startPosition: Int,
    ) : ContentEntry

    data class MediaFile(
        val url: String,
        val referer: String?,
    ) : ContentEntry

    /**
     * Serializing Articles also requires SimpleArticle to be serializable, since it appears inside
     * the articles list.
     */
    @Serializable
    data class Articles(
        val title: String?,
        val articles: List<SimpleArticle>,
    ) : ContentEntry

    data class Link(
        val url: String,
        val name: String?,
        val text: String?,
    ) : ContentEntry
}
