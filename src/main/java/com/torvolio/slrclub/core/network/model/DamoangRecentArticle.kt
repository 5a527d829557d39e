/*
 * Decodes one recent article from JSON, renaming the keys wr_subject, href and bo_subject; with no
 * defaults, every key must be present.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DamoangRecentArticle(
    @SerialName("wr_subject") val subject: String,
    @SerialName("href") val url: String,
    @SerialName("bo_subject") val boardName: String
)
