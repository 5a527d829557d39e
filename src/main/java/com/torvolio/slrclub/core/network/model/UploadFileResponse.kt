/*
 * Decodes an upload reply into two required string fields, error and success.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class UploadFileResponse(
    val error: String,
    val success: String,
)
