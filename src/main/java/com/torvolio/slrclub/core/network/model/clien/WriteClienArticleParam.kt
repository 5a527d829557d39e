/*
 * Holds a new article's fields as a serializable request body, with defaults for optional
 * settings.
 */
package com.torvolio.slrclub.core.network.model.clien

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
data class WriteClienArticleParam(
    @EncodeDefault
    val commentAlarmYn: Boolean = true,
    val content: String,
    @EncodeDefault
    val files: List<String> = emptyList(),
    val images: List<ClienAttachedFile>,
    @EncodeDefault
    val imageLocation: String = "IN",
    @EncodeDefault
    val htmlYn: Boolean = true,
    val subject: String,
    @EncodeDefault
    val imgUrl: String = "",
    val category: String,
    @EncodeDefault
    val ccl: String = "",
    val source: String,
    val link1: String,
)
