/*
 * Serializable video record giving its URL, file name and size as a Long.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DamoangVideo(
    val url: String,
    val filename: String,
    val size: Long
)
