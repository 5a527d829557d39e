/*
 * Serializable metadata for one attached file; the JSON "url" field fills relativeUrl, which url()
 * turns into a full address.
 */
package com.torvolio.slrclub.core.network.model.clien

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClienAttachedFile(
    val fileSn: Long,
    val fileKey: String,
    val fileSize: Long,
    val originName: String,
    val width: Int,
    val height: Int,
    val orientation: Int,
    @SerialName("url")
    val relativeUrl: String,
    val fileExt: String
) {
    /**
     * Values starting with "http" (https too) pass through unchanged; "/a.jpg" gets the fixed
     * https host prefixed.
     */
    fun url(): String = if (relativeUrl.startsWith("http")) relativeUrl else "https://edgio.clien.net$relativeUrl"
}
