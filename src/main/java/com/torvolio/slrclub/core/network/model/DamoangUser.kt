/*
 * Serializable user record carrying an id string, a nickname and an integer level.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DamoangUser(
    val id: String,
    val nickname: String,
    val level: Int
)
