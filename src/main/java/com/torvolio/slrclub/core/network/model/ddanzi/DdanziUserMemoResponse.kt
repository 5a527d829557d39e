/*
 * Decodes a JSON reply carrying a message type, numeric error code and message; every key is
 * required.
 */
package com.torvolio.slrclub.core.network.model.ddanzi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DdanziUserMemoResponse(
    @SerialName("message_type")
    val messageType: String,
    @SerialName("error")
    val error: Int,
    @SerialName("message")
    val message: String,
)
