/*
 * Decodes cmtidx and cmtpidx into required integers; a missing key fails decoding.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentAttribute(
    @SerialName("cmtidx") val index: Int,
    @SerialName("cmtpidx") val parentIndex: Int,
)
