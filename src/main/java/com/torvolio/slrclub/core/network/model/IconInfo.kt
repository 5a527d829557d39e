/*
 * Decoded icon record whose four fields all default to null, so absent JSON keys decode without
 * error.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class IconInfo(
    val iconId: Int? = null,
    val iconName: String? = null,
    val iconPath: String? = null,
    val iconMaker: String? = null
)
