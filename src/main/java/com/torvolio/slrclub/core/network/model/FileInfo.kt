/*
 * Wraps one required string, bfFile, for kotlinx.serialization encoding and decoding.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class FileInfo(
    val bfFile: String
)
