/*
 * Serializable comment author; a missing id or memberKey decodes as null, and a missing nick
 * decodes as an empty string.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class CommentWriter(
    val id: String? = null,
    val memberKey: String? = null,
    val nick: String = ""
)
