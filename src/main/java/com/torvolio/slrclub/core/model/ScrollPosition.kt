/*
 * Holds an index and an offset as a value type that kotlinx.serialization can encode and decode.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ScrollPosition(
    val index: Int,
    val offset: Int,
)
