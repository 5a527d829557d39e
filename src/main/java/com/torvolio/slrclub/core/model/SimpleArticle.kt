/*
 * Serializable article record where url and title are required but category and time may be null.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SimpleArticle(
    val url: String,
    val category: String?,
    val title: String,
    val time: String?,
)
