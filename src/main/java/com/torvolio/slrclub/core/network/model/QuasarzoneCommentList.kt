/*
 * Maps the JSON "comments" object onto the paging state for kotlinx.serialization decoding.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuasarzoneCommentList(
    @SerialName("comments") val state: QuasarzoneCommentState
)
