/*
 * Serializable holder for optional WebM and MP4 URLs; a missing key decodes as null.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class GfyItem(
    val webmUrl: String? = null,
    val mp4Url: String? = null,
)
