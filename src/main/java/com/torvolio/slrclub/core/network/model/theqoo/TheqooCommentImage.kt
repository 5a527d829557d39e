/*
 * Describes one image's file name, extension, type, dimensions, size and error flag, decoded from
 * JSON with kotlinx.serialization.
 */
package com.torvolio.slrclub.core.network.model.theqoo

import kotlinx.serialization.Serializable

@Serializable
internal data class TheqooCommentImage (
    val error: Boolean,
    val ext: String,
    val fileName: String,
    val height: Int,
    val size: Long,
    val type: String,
    val width: Int
)
