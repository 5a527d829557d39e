/*
 * Serializable user record: id must be non-null, while name, imageUrl and ipAddress may be null.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DbUser(
    val id: String,
    val name: String?,
    val imageUrl: String?,
    val ipAddress: String?,
)
