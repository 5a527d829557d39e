/*
 * Serializable emoji record; every field defaults to null, so missing keys still decode.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class EmojiItem(
    val id: Int? = null,
    val etoconId: Int? = null,
    val path: String? = null,
    val order: Int? = null
)
