/*
 * Decodes an upload reply holding a success flag and a nested DamoangFileData, both required.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DamoangUploadFileResponse(
    val success: Boolean,
    val data: DamoangFileData
)
