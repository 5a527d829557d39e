/*
 * Holds one popular entry as a type string plus its payload, which is kept as raw, undecoded JSON.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class PopularItem(
    val type: String,
    val item: JsonElement
)
