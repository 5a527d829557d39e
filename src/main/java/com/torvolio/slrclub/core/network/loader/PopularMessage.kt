/*
 * Groups the status, error and result fields of a reply. Because none of them is nullable or
 * defaulted, kotlinx decoding requires all three to be present.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class PopularMessage(
    val status: String,
    val error: Error,
    val result: PopularResult
)
