/*
 * Top-level wrapper whose required gfyItem key decodes into a GfyItem; decoding fails without it.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GfycatResponse(
    @SerialName("gfyItem")
    val item: GfyItem,
)
