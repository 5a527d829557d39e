/*
 * Top-level comment reply that pairs a success flag with one DamoangCommentData page.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DamoangCommentResponse(
    val success: Boolean,
    val data: DamoangCommentData,
)
