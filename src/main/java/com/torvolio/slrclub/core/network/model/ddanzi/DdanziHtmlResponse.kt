/*
 * Decodes JSON whose `commentHtml` key is read into the `html` property.
 */
package com.torvolio.slrclub.core.network.model.ddanzi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DdanziHtmlResponse(
    @SerialName("commentHtml") val html: String
)
