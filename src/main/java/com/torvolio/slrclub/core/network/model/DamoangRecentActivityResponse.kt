/*
 * Holds recent comments and posts from one JSON payload, keyed by the property names.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DamoangRecentActivityResponse(
    val recentComments: List<DamoangRecentComment>,
    val recentPosts: List<DamoangRecentArticle>,
)
