/*
 * Serializable comment reply; both fields lack defaults, so decoding fails if either key is
 * missing.
 */
package com.torvolio.slrclub.core.network.model.ruliweb

import kotlinx.serialization.Serializable

@Serializable
data class CommentResponse(
    val success: Boolean,
    val view: String
)
