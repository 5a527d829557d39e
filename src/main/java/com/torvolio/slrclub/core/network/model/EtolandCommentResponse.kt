/*
 * Holds a decoded comment reply with status text, payload and message, all three required.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class EtolandCommentResponse(
    val status: String,
    val data: ResponseData,
    val message: String
)
