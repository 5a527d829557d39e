/*
 * Decodes a JSON object with kotlinx.serialization, mapping its snake_case keys to camelCase
 * properties. Size limits and counts stay strings, while `error` is the only integer field.
 */
package com.torvolio.slrclub.core.network.model.ddanzi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any listed key is missing from the JSON.
 */
@Serializable
data class DdanziFileListResponse(
    @SerialName("message_type") val messageType: String,
    val files: List<DdanziAttachedFile>,
    @SerialName("editor_sequence") val editorSequence: String,
    @SerialName("upload_target_srl") val uploadTargetSrl: String,
    @SerialName("upload_status") val uploadStatus: String,
    @SerialName("left_size") val leftSize: String,
    @SerialName("attached_size") val attachedSize: String,
    @SerialName("allowed_attach_size") val allowedAttachedSize: String,
    @SerialName("allowed_filesize") val allowedFileSize: String,
    @SerialName("allowed_filetypes") val allowedFileTypes: String,
    val error: Int,
    val message: String,
)
