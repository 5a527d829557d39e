/*
 * Serializable writer record: only nick is required, and an absent id or memberKey decodes as
 * null.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class Writer(
    val id: String? = null,
    val memberKey: String? = null,
    val nick: String
)
