package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * The JSON list must sit under "documents".
 */
@Serializable
internal data class ListResponse(
    val documents: List<MukoArticle>
)
