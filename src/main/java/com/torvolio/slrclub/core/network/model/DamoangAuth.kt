/*
 * Serializable holder for an optional user, access token and CSRF token, each defaulting to null.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DamoangAuth(
    val user: DamoangUser? = null,
    val accessToken: String? = null,
    val csrfToken: String? = null,
) {
    companion object
}
