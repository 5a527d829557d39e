/*
 * Serializable record of one board's ID, name, menu type and board type.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * JSON keys must match these property names exactly.
 */
@Serializable
data class MenuInfo(
    val menuId: Int,
    val menuName: String,
    val menuType: String,
    val boardType: String,
)
