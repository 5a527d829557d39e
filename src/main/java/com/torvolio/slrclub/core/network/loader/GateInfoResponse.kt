/*
 * Outermost serializable type of this group, wrapping GateInfoMessage under the key message.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class GateInfoResponse(
    val message: GateInfoMessage,
)
