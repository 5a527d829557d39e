/*
 * Serializable wrapper around a list of CafeComment items; items has no default, so it must be
 * present when decoding.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class Comments(
    val items: List<CafeComment>
)
