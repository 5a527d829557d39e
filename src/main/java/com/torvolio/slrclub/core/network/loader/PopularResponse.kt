/*
 * The outermost JSON object, whose single message field nests the status, error and result.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class PopularResponse(
    val message: PopularMessage
)
