/*
 * Serializable writer reference: memberKey is required, and a missing nickname decodes as null.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class SearchWriterInfo(
    val memberKey: String,
    val nickname: String? = null
)
