package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * Visible only in this file; the JSON list must sit under "documents".
 */
@Serializable
private data class ListResponse(
    val documents: List<MukoArticle>
)
