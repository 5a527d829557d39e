/*
 * Kotlinx-serialized comment reply: an HTML fragment, plus an integer error code and a message.
 */
package com.torvolio.slrclub.core.network.model.dogdrip

import kotlinx.serialization.Serializable

@Serializable
internal data class DogdripCommentResponse(
    val html: String,
    val error: Int,
    val message: String
)
