/*
 * Holds one attached-file record decoded with kotlinx.serialization, mapping the snake_case JSON
 * keys onto properties.
 */
package com.torvolio.slrclub.core.network.model.ddanzi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so a missing key fails decoding; only cover_image is typed Boolean,
 * while sizes and the download flag stay strings.
 */
@Serializable
data class DdanziAttachedFile(
    @SerialName("file_srl") val fileSrl: String,
    @SerialName("source_filename") val sourceFilename: String,
    @SerialName("file_size") val fileSize: String,
    @SerialName("disp_file_size") val displayFileSize: String,
    @SerialName("download_url") val downloadUrl: String,
    @SerialName("direct_download") val directDownload: String,
    @SerialName("cover_image") val coverImage: Boolean,
)
