/*
 * Serializable file reference made of fileSn, fileKey and fileExt, all of them required.
 */
package com.torvolio.slrclub.core.network.model.clien

import kotlinx.serialization.Serializable

@Serializable
data class ImageParam(
    val fileSn: Long,
    val fileKey: String,
    val fileExt: String
)
