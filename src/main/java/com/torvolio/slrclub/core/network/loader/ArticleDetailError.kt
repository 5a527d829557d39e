/*
 * A serializable error record pairing an error code with its reason.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class ArticleDetailError(
    val errorCode: String,
    val reason: String,
)
