/*
 * Deserializes a YouTube oEmbed reply; both fields default to null, so a missing title or
 * thumbnail_url key still decodes.
 */
package com.torvolio.slrclub.core.network.model.youtube

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class YoutubeOEmbedResponse(
    val title: String? = null,
    @SerialName("thumbnail_url") val thumbnailUrl: String? = null,
)
