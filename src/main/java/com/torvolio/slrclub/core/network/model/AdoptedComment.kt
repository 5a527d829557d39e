/*
 * Serializable holder of two optional string ids, each null when missing.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class AdoptedComment(
    val commentId: String? = null,
    val qnaId: String? = null,
)
