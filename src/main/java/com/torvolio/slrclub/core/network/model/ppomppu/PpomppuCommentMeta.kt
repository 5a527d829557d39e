/*
 * Holds display metadata for a comment, decoded with kotlinx.serialization; every field has a
 * default, so JSON missing any key still decodes.
 */
package com.torvolio.slrclub.core.network.model.ppomppu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpomppuCommentMeta(
    @SerialName("time_display") val timeDisplay: String? = null,
    @SerialName("ip_display") val ipAddress: String? = null,
    @SerialName("is_self") val isArticleAuthor: Boolean = false,
) {
    companion object
}
