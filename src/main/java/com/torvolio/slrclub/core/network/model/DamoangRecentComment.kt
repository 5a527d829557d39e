/*
 * Decodes one recent comment from JSON, taking the comment text from the preview key; all three
 * keys are required.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DamoangRecentComment(
    @SerialName("preview") val content: String,
    @SerialName("href") val url: String,
    @SerialName("bo_subject") val boardName: String
)
