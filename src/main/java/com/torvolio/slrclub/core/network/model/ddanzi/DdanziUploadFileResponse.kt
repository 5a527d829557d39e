/*
 * Decodes the JSON reply to a file upload, mapping snake_case keys onto camelCase properties.
 */
package com.torvolio.slrclub.core.network.model.ddanzi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is absent; only error is read as a
 * number.
 */
@Serializable
internal data class DdanziUploadFileResponse(
    @SerialName("message_type")
    val messageType: String,
    @SerialName("file_srl")
    val fileSrl: String,
    @SerialName("file_size")
    val fileSize: String,
    @SerialName("direct_download")
    val directDownload: String,
    @SerialName("source_filename")
    val sourceFilename: String,
    @SerialName("download_url")
    val downloadUrl: String,
    @SerialName("upload_target_srl")
    val uploadTargetSrl: String,
    val error: Int,
    val message: String,
)
