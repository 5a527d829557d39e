/*
 * One serializable page of comments with its paging counts, decoded as the data field of
 * DamoangCommentResponse.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DamoangCommentData(
    val comments: List<DamoangComment>,
    val limit: Int,
    val page: Int,
    val total: Int,
    @SerialName("total_pages") val totalPages: Int,
)
